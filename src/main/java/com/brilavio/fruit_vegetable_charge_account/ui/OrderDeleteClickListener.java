/*
 * Confirmation handler that deletes the shown order on the server, passing the current merchant id
 * and order id as strings. On success it toasts, notifies the static order-change listener if one
 * is set, and finishes the detail screen. On failure it only toasts, and the screen stays open.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;

import app.support.MchInfoStore;
import util.ToastUtil;
import com.brilavio.fruit_vegetable_charge_account.api.Api;

public class OrderDeleteClickListener implements DialogInterface.OnClickListener {

    public final OrderDetailActivity activity;
    public OrderDeleteClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        String orderId = String.valueOf(this.activity.order.id);
        new Api().deleteOrder(mchId, orderId, new Api.Callback<Object>(){
            @Override public void onFial(int code, String msg) {ToastUtil.show(msg);}
            @Override public void onSuccess(Object data) {
                ToastUtil.show("该订单已删除");
                // The static listener is copied to a local first, so the value that passed the
                // null check is the one that gets called.
                OrderDetailActivity.OrderDetailListener orderChangeListener = OrderDetailActivity.orderChangeListener; if(orderChangeListener != null){orderChangeListener.onOrderChanged();}
                activity.finish();
            }
        });
    }
}
