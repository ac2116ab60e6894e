/*
 * Closes the dialog it is attached to when its button is pressed. The activity given to the
 * constructor is not kept.
 */
package app.listener;

import android.content.DialogInterface;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderListOfCustomerActivity;

public class OrderListDismissListener implements DialogInterface.OnClickListener {
    public OrderListDismissListener(OrderListOfCustomerActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
