/*
 * API callback that closes the loading dialog and toasts the result. On success it also reaches
 * through the comment-edit callback's long-click listener to that listener's activity and redraws
 * its views, so the change shows.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import loading.LoadingDialog;
import util.ToastUtil;

public class DebtDetailRefreshCallback implements Api.Callback<Object> {

    public final CommentEditCallback holder;
    public final LoadingDialog dialog;
    public DebtDetailRefreshCallback(CommentEditCallback holder, LoadingDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        this.dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object arg) {
        ToastUtil.show("操作成功");
        this.dialog.dismiss();
        // The redraw runs only on success and only after the dialog is dismissed.
        this.holder.longClickListener.activity.refreshViews();
    }
}
