package listener;

import android.content.DialogInterface;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;

/**
 * "取消" of the delete prompt: only closes the prompt, the order stays.
 */
public class OrderDeleteCancelListener implements DialogInterface.OnClickListener {

    public final OrderDetailActivity activity;

    public OrderDeleteCancelListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only dismisses the prompt. No reload follows, because the order was neither deleted
        // nor changed.
        dialog.dismiss();
    }
}
