/*
 * Click handler that lets the user pick an employee on the order screen. It stores the choice on
 * the order fragment, shows the employee's name, and reloads the order tab currently on screen
 * from its first page. It reads currentTab, which the page-change listener sets, and both places
 * map tabs 0, 1 and 2 to the all, yiJieQing and sheQian child fragments.
 */
package listener;

import android.view.View;

import app.dialog2.SelectEmployeeDialog;

import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFragment;

public class OrderEmployeePickListener implements View.OnClickListener {

    public final OrderFragment fragment;

    public OrderEmployeePickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelectEmployeeDialog dialog = new SelectEmployeeDialog(fragment.getContext());
        dialog.listener = new SelectEmployeeDialog.EmployeeSelectListener() {
            @Override
            public void onEmployeeSelected(MchEmployeeDO employee) {
                // A null selection is stored as it is, and the label falls back to the placeholder
                // text.
                fragment.employee = employee;
                // 更新员工显示
                if (employee != null) {
                    fragment.employeeNameView.setText(employee.getName());
                } else {
                    fragment.employeeNameView.setText("选择员工");
                }
                // 更新订单数据
                if (fragment.currentTab == 0) {
                    fragment.allFragment.pageIndex = 0;
                    fragment.allFragment.loadOrders(false);
                } else if (fragment.currentTab == 1) {
                    fragment.yiJieQingFragment.pageIndex = 0;
                    fragment.yiJieQingFragment.loadOrders(false);
                } else if (fragment.currentTab == 2) {
                    fragment.sheQianFragment.pageIndex = 0;
                    fragment.sheQianFragment.loadOrders(false);
                }
            }
        };
        dialog.show();
    }
}
