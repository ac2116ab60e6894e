/*
 * Click handler that picks the employee for the daily sales view. It shows the chosen name, or the
 * placeholder, and reloads the sale info for the date shown in the date label.
 */
package listener;

import android.view.View;

import app.dialog2.SelectEmployeeDialog;

import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

public class SaleEmployeePickListener implements View.OnClickListener {

    public final SaleFragment fragment;

    public SaleEmployeePickListener(SaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelectEmployeeDialog dialog = new SelectEmployeeDialog(fragment.getContext());
        dialog.listener = new SelectEmployeeDialog.EmployeeSelectListener() {
            @Override
            public void onEmployeeSelected(MchEmployeeDO employee) {
                // Stored in saleEmployee, separate from statisticsEmployee, so this choice does
                // not change the monthly statistics selection.
                fragment.saleEmployee = employee;
                // A null selection falls back to the placeholder text.
                if (employee != null) {
                    fragment.selectSaleEmployeeView.setText(employee.getName());
                } else {
                    fragment.selectSaleEmployeeView.setText("选择员工");
                }
                // 重新加载当日销售数据
                String dateStr = fragment.dateView.getText().toString();
                // Reuses the date label's text, which the date picker writes in zero-padded
                // year-month-day form.
                fragment.loadDailySaleInfo(dateStr);
            }
        };
        dialog.show();
    }
}
