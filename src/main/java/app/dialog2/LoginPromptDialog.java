package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;

import com.brilavio.fruit_vegetable_charge_account.ui.VipCenterActivity;

import dialog.ConfirmDialog;

/**
 * Shown where a feature needs a VIP merchant and the merchant is not one: says so and offers the
 * VIP centre, where membership is bought.
 */
public class LoginPromptDialog extends ConfirmDialog {

    /**
     * The context is final so the button's listener can start the VIP centre with it.
     */
    public LoginPromptDialog(final Context context) {
        super(context);
        title = "开通会员";
        message = "该功能为会员专享，开通会员后即可使用全部功能。";
        negativeText = "以后再说";
        positiveText = "去开通";
        positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the VIP centre opens, so it is gone when the user
                // comes back.
                dialog.dismiss();
                VipCenterActivity.start(context);
            }
        };
    }
}
