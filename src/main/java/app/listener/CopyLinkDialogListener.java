/*
 * Copies the download link when the user picks the second button of the prompt that
 * SalaryPayCallback builds. It closes the dialog, puts the link on the clipboard using the context
 * of the activity held by the callback, and shows a toast telling the user to paste it into a
 * browser.
 */
package app.listener;

import android.content.DialogInterface;

import util.ClipboardUtil;
import util.ToastUtil;

public class CopyLinkDialogListener implements DialogInterface.OnClickListener {

    /**
     * Held only so the activity's context can be reached.
     */
    public final SalaryPayCallback callback;
    public final String link;

    public CopyLinkDialogListener(SalaryPayCallback callback, String link) {
        this.callback = callback;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ClipboardUtil.copy(callback.activity.context, link);
        ToastUtil.show("已复制下载链接，请粘贴到浏览器地址栏中下载");
    }
}
