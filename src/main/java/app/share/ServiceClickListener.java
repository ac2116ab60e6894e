/*
 * Opens a confirm dialog that shows the after-sales contact from b_2.m(). Its positive button
 * copies that contact to the clipboard, shows a notice and opens the chat app through
 * AppInfoHelper. Its negative button opens the phone dialer with the contact filled in.
 */
package app.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privevia.user.share.ShareAppFragment;

import dialog.ConfirmDialog;
import util.AppInfoHelper;
import util.ClipboardUtil;
import util.ToastUtil;

/**
 * 推荐页的“客服”：显示客服电话（同微信），可复制微信号并打开微信，或拨打电话。
 */
public class ServiceClickListener implements View.OnClickListener {
    public final ShareAppFragment fragment;

    public ServiceClickListener(ShareAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The contact is read once per click, and both button listeners capture this same value,
        // so they act on exactly what the message shows.
        final String phone = com.blankj.utilcode.util.b_2.m();
        ConfirmDialog dialog = new ConfirmDialog(fragment.getContext());
        dialog.title = "联系客服";
        dialog.message = "客服电话（同微信）：" + phone + "，推荐、提现有任何问题都可咨询我们！";
        dialog.positiveText = "复制微信号";
        dialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ClipboardUtil.copy(fragment.getContext(), phone);
                ToastUtil.showNotice("微信号已复制，请打开微信APP进行添加好友");
                AppInfoHelper.openWechat(fragment.getContext());
            }
        };
        dialog.negativeText = "拨打电话";
        dialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in and leaves the call
                // to the user, so no call permission is needed.
                fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        };
        dialog.show();
    }
}
