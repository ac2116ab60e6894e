/*
 * Click handler that opens the order filter dialog holding the fragment's current filter. When the
 * user confirms, it replaces that filter with the dialog's result and reloads the orders from the
 * first page.
 */
package listener;

import android.view.View;

import app.dialog2.OrderFilterDialog;
import com.brilavio.fruit_vegetable_charge_account.api.OrderFilterDO;

import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFilterFragment;

public class OrderFilterDialogListener implements View.OnClickListener {

    public final OrderFilterFragment fragment;

    public OrderFilterDialogListener(OrderFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OrderFilterDialog dialog = new OrderFilterDialog(fragment.getContext());
        // The current filter is handed to the dialog before show() is called.
        dialog.filter = fragment.filter;
        dialog.confirmListener = new OrderFilterDialog.FilterConfirmListener() {
            @Override
            public void onConfirm(OrderFilterDO filter) {
                fragment.filter = filter;
                // The page index is reset first so that the reload starts at page 0 under the new
                // filter.
                fragment.pageIndex = 0;
                fragment.loadOrders(false);
            }
        };

        dialog.show();
    }
}
