/*
 * API callback for a debt action that closes the holder's dialog on either outcome. It then toasts
 * the server message on failure or a fixed success text on success, and it does not refresh the
 * screen.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import util.ToastUtil;

public class DebtDetailCallback implements Api.Callback<Object> {

    public final MyDebtDetailActivity.DebtActionListener holder;
    public DebtDetailCallback(MyDebtDetailActivity.DebtActionListener holder) {
        this.holder = holder;
    }

    @Override
    public void onFial(int code, String msg) {
        holder.dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object arg) {
        holder.dialog.dismiss();
        ToastUtil.show("操作成功");
    }
}
