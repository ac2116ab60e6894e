/*
 * Fills the order filter dialog's customer list from an API reply and restores any customer
 * already chosen in the dialog's filter. A failed call or a null or empty list hides the whole
 * customer section instead.
 */
package app.dialog2;

import android.text.TextUtils;
import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;

import java.util.List;

public class OrderCustomerCallback implements Api.Callback {

    public final OrderFilterDialog dialog;

    public OrderCustomerCallback(OrderFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        this.dialog.customerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object data) {
        List<MchCustomerDO> customers = (List<MchCustomerDO>) data;
        if (customers != null && customers.size() > 0) {
            this.dialog.customerAdapter.setItems(customers);
            // Preselection runs only when the filter already holds a customer id. For example,
            // customer_id "7" marks the item whose id is 7 and clears every other item, then the
            // rows and the selected-name label are refreshed.
            if (!TextUtils.isEmpty(this.dialog.filter.customer_id)) {
                OrderFilterDialog.CustomerAdapter adapter = this.dialog.customerAdapter;
                int customer_id = Integer.parseInt(this.dialog.filter.customer_id);
                for (MchCustomerDO i : adapter.items) {
                    if (customer_id == i.id.intValue()) {
                        i.isSelect = true;
                    } else {
                        i.isSelect = false;
                    }
                }
                adapter.notifyDataSetChanged();
                adapter.updateSelectedText();
            }
        } else {
            this.dialog.customerLayout.setVisibility(View.GONE);
        }
    }

}
