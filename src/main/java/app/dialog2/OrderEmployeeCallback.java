/*
 * Fills the order filter dialog's employee list from an API reply and re-marks the employee
 * already named in the dialog's filter. A failed call or a null or empty list hides the employee
 * section.
 */
package app.dialog2;

import android.text.TextUtils;
import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;

import java.util.List;

public class OrderEmployeeCallback implements Api.Callback {

    public final OrderFilterDialog dialog;

    public OrderEmployeeCallback(OrderFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        this.dialog.employeeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object data) {
        List<MchEmployeeDO> results = (List<MchEmployeeDO>) data;
        if (results != null && results.size() > 0) {
            this.dialog.employeeAdapter.setItems(results);
            // With no employee id in the filter, the list stays as delivered. Otherwise the items
            // whose id equals the parsed id are selected and all others cleared, before the rows
            // and the label are refreshed.
            if (!TextUtils.isEmpty(this.dialog.filter.employee_id)) {
                OrderFilterDialog.EmployeeAdapter adapter = this.dialog.employeeAdapter;
                int employee_id = Integer.parseInt(this.dialog.filter.employee_id);
                for (MchEmployeeDO i : adapter.items) {
                    if (employee_id == i.id) {
                        i.isSelect = true;
                    } else {
                        i.isSelect = false;
                    }
                }
                adapter.notifyDataSetChanged();
                adapter.updateSelectedText();
            }
        } else {
            this.dialog.employeeLayout.setVisibility(View.GONE);
        }
    }

}
