/*
 * Click handler that opens a compact date picker starting at today and turns the chosen date into
 * a zero-padded year-month string, dropping the day. It writes that string to the sale fragment's
 * month label and uses it to reload that month's employee sales statistics. The statistics
 * employee picker reads the same label later, so both loads receive the same format.
 */
package listener;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import app.dialog2.CompactDatePickerDialog;

import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

import java.util.Calendar;

public class SaleMonthPickListener implements View.OnClickListener {

    public final SaleFragment fragment;

    public SaleMonthPickListener(SaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The day is used only to set the picker's starting position; selectedDay is ignored in
        // the result.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        CompactDatePickerDialog datePickerDialog = new CompactDatePickerDialog(fragment.getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        StringBuilder dateStr = new StringBuilder();
                        dateStr.append(selectedYear);
                        dateStr.append("-");
                        // Months are zero-based, so one is added and the result padded:
                        // selectedMonth 8 becomes "09", and 11 becomes "12".
                        if (selectedMonth + 1 < 10) {
                            dateStr.append("0");
                        }
                        dateStr.append(selectedMonth + 1);

                        // 更新显示的月份
                        fragment.monthView.setText(dateStr.toString());

                        // 重新加载选中月份的员工销售统计
                        fragment.loadSaleStatistics(dateStr.toString());
                    }
                },
                year, month, day);
        datePickerDialog.show();
    }
}
