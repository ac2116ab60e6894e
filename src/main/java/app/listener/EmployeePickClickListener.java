/*
 * Opens the employee picker on the sales statistics page and, once a choice comes back, stores it,
 * updates the selector label and reloads the statistics.
 */
package app.listener;

import android.view.View;

import app.dialog2.SelectEmployeeDialog;

import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.ui.SaleStatisticsActivity;

/**
 * 点击“选择员工”筛选触发器的监听器
 */
public class EmployeePickClickListener implements View.OnClickListener {

    public final SaleStatisticsActivity activity;

    public EmployeePickClickListener(SaleStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 弹出员工选择对话框
        SelectEmployeeDialog selectEmployeeDialog = new SelectEmployeeDialog(activity.activity);
        // The listener is assigned before show(), so it is in place before any selection can be
        // made.
        selectEmployeeDialog.listener = new SelectEmployeeDialog.EmployeeSelectListener() {
            @Override
            public void onEmployeeSelected(MchEmployeeDO employee) {
                // A null employee is stored too, which clears the employee filter.
                activity.selectedEmployee = employee;
                if (employee != null) {
                    activity.tvEmployeeSelector.setText(employee.getName());
                } else {
                    // With no employee the label goes back to its default prompt text.
                    activity.tvEmployeeSelector.setText("选择员工");
                }
                // The month is read back from tvMonth, which SaleStatisticsDatePickListener fills
                // in yyyy-MM form, so the employee filter and the month stay combined.
                activity.loadOrderStatistics(activity.tvMonth.getText().toString());
            }
        };
        selectEmployeeDialog.show();
    }
}
