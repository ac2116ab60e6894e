/*
 * On a long press of the update item on the settings page, shows a confirm dialog. Choosing 升级
 * opens the address returned by b_2.l("update_url") through an ACTION_VIEW intent, and 取消 only
 * closes the dialog.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.SettingActivity;
import dialog.ConfirmDialog;

/**
 * SettingUpdateLongClickListener 负责在“设置”页的更新项被长按时弹出升级确认对话框，
 * 用户确认后跳转到升级地址。
 */
public class SettingUpdateLongClickListener implements View.OnLongClickListener {
    public final SettingActivity activity;

    public SettingUpdateLongClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // 弹出对话框让用户选择是否升级到最新版本
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.activity);
        confirmDialog.title = "版本升级";
        confirmDialog.message = "是否升级到最新版本？";
        confirmDialog.positiveText = "升级";
        // The positive button first closes the dialog, then starts the view intent from the
        // settings activity.
        confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                // ACTION_VIEW with a parsed Uri lets the system choose an app that can open it.
                it.setData(Uri.parse(com.blankj.utilcode.util.b_2.l("update_url")));
                activity.startActivity(it);
            }
        };
        confirmDialog.negativeText = "取消";
        confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // cancelable is set to false, so the dialog is meant to be closed only through one of its
        // two buttons.
        confirmDialog.cancelable = false;
        confirmDialog.show();
        // Returning true consumes the long press, so no normal click is also triggered.
        return true;
    }
}
