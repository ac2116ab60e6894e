/*
 * Dialog button handler that closes the dialog, copies the export download URL to the clipboard
 * using the export callback's activity, and shows a toast telling the user to paste it into a
 * browser address bar.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;

import util.ClipboardUtil;
import util.ToastUtil;

public class CopyDownloadLinkClickListener implements DialogInterface.OnClickListener {

    public final OrderListOfPullActivity.ExportCallback holder;
    public final String url;
    public CopyDownloadLinkClickListener(OrderListOfPullActivity.ExportCallback holder, String url) {
        this.url = url;
        this.holder = holder;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ClipboardUtil.copy(this.holder.activity.activity, this.url);
        ToastUtil.show("已复制下载链接，请粘贴到浏览器地址栏中下载");
    }
}
