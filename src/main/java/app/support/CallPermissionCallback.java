/*
 * Permission result handler for phone calls. On grant it starts a VIEW activity for a tel: URI
 * built from the stored number, using the stored context. On denial it toasts a hint to enable the
 * permission in settings.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import util.ToastUtil;

import permission.PermissionDialog;

public class CallPermissionCallback implements PermissionDialog.PermissionCallback {
    public final String number;
    public final Context context;

    public CallPermissionCallback(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    @Override
    public void onDenied() {
        ToastUtil.showLong("拨打电话的权限被拒绝，请在设置中打开");
    }

    @Override
    public void onGranted() {
        Context ctx = this.context;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("tel:" + this.number));
        ctx.startActivity(intent);
    }
}
