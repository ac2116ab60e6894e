/*
 * Handles the reply of a salary request whose data is a download link. The loading dialog is
 * dismissed either way, and a failure toasts the message. A success shows a ConfirmDialog with the
 * link as its message, a download button and a copy-link button, each given a listener that holds
 * this callback and the link.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.EmployeeSalaryActivity;

import util.ToastUtil;
import dialog.ConfirmDialog;
import loading.LoadingDialog;

public class SalaryPayCallback implements Api.Callback {

    public final LoadingDialog dialog;
    public final EmployeeSalaryActivity activity;

    public SalaryPayCallback(EmployeeSalaryActivity activity, LoadingDialog dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onFial(int code, String msg) {
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object data) {
        // The callback is raw-typed, so the data arrives as Object and is cast to the link text
        // here.
        String link = (String) data;
        dialog.dismiss();
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.context);
        confirmDialog.title = "下载提示";
        confirmDialog.message = link;
        confirmDialog.positiveText = "立即下载";
        // Passing this callback lets both listeners reach activity.context after this method has
        // returned.
        confirmDialog.positiveListener = new DownloadClickListener(this, link);
        confirmDialog.negativeText = "复制链接";
        confirmDialog.negativeListener = new CopyLinkDialogListener(this, link);
        confirmDialog.show();
    }

}
