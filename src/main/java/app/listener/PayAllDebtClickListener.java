/*
 * Confirms paying all debt orders shown in the customer order list. After closing the prompt it
 * creates a loading dialog, obtains an Api from d_2.a with that dialog, and calls payAllDebtOrder
 * with the merchant id and the filter's employee and customer ids. OrderListRefreshCallback
 * receives the reply, dismisses the loading dialog and reloads the list.
 */
package app.listener;

import android.content.DialogInterface;
import android.support.v4.media.d_2;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.OrderFilterDO;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderListOfCustomerActivity;

import app.support.MchInfoStore;
import loading.LoadingDialog;

public class PayAllDebtClickListener implements DialogInterface.OnClickListener {

    public final OrderListOfCustomerActivity activity;

    public PayAllDebtClickListener(OrderListOfCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The confirmation prompt is closed before the request starts, so only the loading dialog
        // stays on screen.
        dialog.dismiss();
        LoadingDialog loadingDialog = new LoadingDialog(activity.activity);
        Api api = d_2.a(loadingDialog);
        String mchId = MchInfoStore.getMchId();
        // Read at click time, so the ids sent are the filter's values at that moment.
        OrderFilterDO filter = activity.filter;
        api.payAllDebtOrder(mchId, filter.employee_id, filter.customer_id, new OrderListRefreshCallback(activity, loadingDialog));
    }
}
