/*
 * Pay-desk API callback that shows the failure message as a toast and takes no action on success.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import util.ToastUtil;

public class PayDeskNoopCallback implements Api.Callback<Object> {

    public PayDeskNoopCallback(PayDeskActivity.PayClickListener holder) {
    }

    @Override
    public void onFial(int code, String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(Object arg) {
    }
}
