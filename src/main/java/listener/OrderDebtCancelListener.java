/*
 * The picker passed in is only held; a tap dismisses the dialog it came from and changes nothing
 * else.
 */
package listener;

import android.content.DialogInterface;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailCustomerPicker;

/**
 * "取消" of the back-to-credit prompt: only closes the prompt.
 */
public class OrderDebtCancelListener implements DialogInterface.OnClickListener {

    public final OrderDetailCustomerPicker picker;

    public OrderDebtCancelListener(OrderDetailCustomerPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
