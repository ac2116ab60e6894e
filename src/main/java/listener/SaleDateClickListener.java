/*
 * Click handler that opens a date picker starting at today. It writes the chosen date to the sale
 * fragment's date label as a zero-padded year-month-day string and reloads that day's sale info
 * with the same string. The daily-sales employee picker later reads this label's text back and
 * passes it to the same loader, so the label always holds the format the loader receives.
 */
package listener;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

import java.util.Calendar;

public class SaleDateClickListener implements View.OnClickListener {

    public final SaleFragment fragment;

    public SaleDateClickListener(SaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The picker always opens on the current date, not on the date already shown in the label.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        StringBuilder dateStr = new StringBuilder();
                        dateStr.append(selectedYear);
                        dateStr.append("-");
                        // DatePicker months are zero-based, so one is added before padding:
                        // selectedMonth 2 becomes "03", while selectedMonth 10 becomes "11" with
                        // no padding.
                        if (selectedMonth + 1 < 10) {
                            dateStr.append("0");
                        }
                        dateStr.append(selectedMonth + 1);
                        dateStr.append("-");
                        // The day is already one-based and is only padded, so 5 becomes "05" and
                        // 15 stays "15".
                        if (selectedDay < 10) {
                            dateStr.append("0");
                        }
                        dateStr.append(selectedDay);

                        // 更新显示的日期
                        fragment.dateView.setText(dateStr.toString());

                        // 重新加载选中日期的销售数据
                        fragment.loadDailySaleInfo(dateStr.toString());
                    }
                },
                year, month, day);

        datePickerDialog.show();
    }
}
