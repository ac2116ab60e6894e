package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import dialog.ConfirmDialog;

/**
 * Shown where a feature needs a VIP merchant and the merchant is not one: says so and offers the
 * VIP centre, where membership is bought.
 */
public class LoginPromptDialog extends ConfirmDialog {

    /** The VIP centre screen (ui.VipCenterActivity), opened by name. */
    private static final String VIP_CENTER = "com.brilavio.fruit_vegetable_charge_account.ui.VipCenterActivity";

    public LoginPromptDialog(final Context context) {
        super(context);
        title = "开通会员";
        message = "该功能为会员专享，开通会员后即可使用全部功能。";
        negativeText = "以后再说";
        positiveText = "去开通";
        positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent().setClassName(context, VIP_CENTER);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        };
    }
}
