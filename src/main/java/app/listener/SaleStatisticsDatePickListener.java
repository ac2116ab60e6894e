/*
 * Opens a date picker on the sales statistics page that starts at today. The chosen year and month
 * are turned into a yyyy-MM string, which is written to tvMonth and used to reload the statistics.
 * The day is ignored.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import app.dialog2.CompactDatePickerDialog;

import com.brilavio.fruit_vegetable_charge_account.ui.SaleStatisticsActivity;

import java.util.Calendar;

/**
 * 销售单统计月份选择监听
 */
public class SaleStatisticsDatePickListener implements View.OnClickListener {
    public final SaleStatisticsActivity activity;

    public SaleStatisticsDatePickListener(SaleStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The current date only sets where the picker starts; it does not limit the choice.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        CompactDatePickerDialog datePickerDialog = new CompactDatePickerDialog(activity.activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(year);
                        sb.append("-");
                        // The callback month counts from 0, so month+1 is used: 0 becomes 01 and
                        // 11 becomes 12.
                        if (month+1 < 10) sb.append("0");
                        sb.append(month+1);
                        String date = sb.toString();
                        // tvMonth is filled before loading because EmployeePickClickListener later
                        // reads the month back from this text.
                        activity.tvMonth.setText(date);
                        activity.loadOrderStatistics(date);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }
}
