/*
 * Maps the commission-type radio buttons on the employee edit page to the employee's
 * salary_percent_type: the profit button sets 1 and the sale button sets 2.
 */
package app.listener;

import android.widget.RadioGroup;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.EmployeeModActivity;

/**
 * SalaryPercentTypeListener 负责在提成方式单选组切换时，
 * 把当前选中的提成方式同步到员工资料中。
 */
public class SalaryPercentTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final EmployeeModActivity activity;

    public SalaryPercentTypeListener(EmployeeModActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The change is only written to the employee object in memory; nothing is sent until the
        // page saves.
        if (checkedId == R.id.rb_salary_percent_type_profit) {
            activity.employee.salary_percent_type = 1;
        } else if (checkedId == R.id.rb_salary_percent_type_sale) {
            // Any other checked id, including -1 when the group is cleared, leaves the value as it
            // was.
            activity.employee.salary_percent_type = 2;
        }
    }
}
