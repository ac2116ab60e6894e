/*
 * Lets the user pick an employee to filter the order search. A click opens SelectEmployeeDialog;
 * its selection callback stores the choice on the activity, shows the employee's name or a
 * placeholder prompt, and reruns the search from the first page.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderSearchActivity;

import app.dialog2.SelectEmployeeDialog;

public class OrderSearchEmployeeClickListener implements View.OnClickListener {

    public final OrderSearchActivity activity;

    public OrderSearchEmployeeClickListener(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectEmployeeDialog dialog = new SelectEmployeeDialog(activity.activity);
        dialog.listener = new SelectEmployeeDialog.EmployeeSelectListener() {
            @Override
            public void onEmployeeSelected(MchEmployeeDO employeeDO) {
                // Stored before loadOrders so the new search can use it; a null choice is stored
                // too, clearing the previous employee.
                activity.employee = employeeDO;
                if (employeeDO!=null){
                    activity.tvEmployeeName.setText(employeeDO.getName());
                }else {
                    // With no employee chosen, the prompt text replaces the old name.
                    activity.tvEmployeeName.setText("选择员工");
                }
                // Another employee gives another result set, so the search reruns from page 0.
                activity.pageIndex = 0;
                activity.loadOrders();
            }
        };
        dialog.show();
    }
}
