/*
 * Click handler that picks the employee for the monthly sales statistics. It shows the chosen
 * name, or the placeholder, on the fragment and reloads the statistics for the month shown in the
 * month label.
 */
package listener;

import android.view.View;

import app.dialog2.SelectEmployeeDialog;

import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

public class SaleEmployeeFilterListener implements View.OnClickListener {

    public final SaleFragment fragment;

    public SaleEmployeeFilterListener(SaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelectEmployeeDialog dialog = new SelectEmployeeDialog(fragment.getContext());
        dialog.listener = new SelectEmployeeDialog.EmployeeSelectListener() {

            @Override
            public void onEmployeeSelected(MchEmployeeDO employee) {
                // Kept in statisticsEmployee, separate from the saleEmployee field used by the
                // daily view, so the two selections are independent.
                fragment.statisticsEmployee = employee;
                // A null selection is stored as it is, and the label falls back to the placeholder
                // text.
                if (employee != null) {
                    fragment.selectStatisticsEmployeeView.setText(employee.getName());
                } else {
                    fragment.selectStatisticsEmployeeView.setText("选择员工");
                }
                // 重新加载统计数据
                String monthStr = fragment.monthView.getText().toString();
                // Reloads with whatever text the month label holds, which the month picker writes
                // in year-month form.
                fragment.loadSaleStatistics(monthStr);
            }
        };
        dialog.show();
    }
}
