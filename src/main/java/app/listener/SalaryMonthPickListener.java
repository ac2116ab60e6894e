/*
 * Handles a month picked on the employee salary page: it builds a yyyy-MM key from the date, puts
 * it in the title, shows the salary layout, stores the key and loads that month's salary.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.EmployeeSalaryActivity;
import picker.DatePickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * SalaryMonthPickListener 负责在员工工资表页收到月份选择回调时，
 * 将对应月份写入标题与状态字段，并加载该月的工资数据。
 */
public final class SalaryMonthPickListener implements DatePickListener {
    public final EmployeeSalaryActivity activity;

    public SalaryMonthPickListener(EmployeeSalaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSelected(Date date, View view) {
        EmployeeSalaryActivity activity = this.activity;
        int defaultCode = EmployeeSalaryActivity.DEFAULT_CODE;
        Objects.requireNonNull(activity);

        // 获取选中的年月
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so September gives 8 here and adding 1 makes it 9.
        int month = calendar.get(Calendar.MONTH) + 1;
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        // Months below 10 get a leading zero, so 9 becomes 09 and the key always has two month
        // digits.
        if (month < 10) sb.append("0");
        sb.append(month);
        String yearMonth = sb.toString();

        // 设置标题
        activity.title.setText(yearMonth + "月工资表");

        // 显示工资列表布局
        activity.salaryLayout.setVisibility(View.VISIBLE);

        // 加载工资数据
        activity.selectedMonth = yearMonth;
        // selectedMonth is set before loadSalary, so the stored key matches the month being
        // loaded.
        activity.loadSalary(yearMonth);
    }
}
