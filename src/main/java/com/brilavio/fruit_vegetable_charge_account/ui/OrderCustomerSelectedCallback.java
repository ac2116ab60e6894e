/*
 * Takes the customer picked for an order and writes its id into the order held by the order-detail
 * activity. It then saves the order through the API: on success the order is reloaded, and on
 * failure a toast shows the message.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import util.ToastUtil;

public class OrderCustomerSelectedCallback implements CustomerSelectActivity.SelectListener {

    public final OrderDetailCustomerPicker picker;
    public OrderCustomerSelectedCallback(OrderDetailCustomerPicker picker) {this.picker = picker;}

    @Override public void onSelect(MchCustomerDO customer) {
        // A null customer leaves the order untouched and makes no API call.
        if(customer == null){return;}
        // The local order is changed before the save, so it keeps the new id even if the save
        // fails.
        picker.activity.order.customer_id = customer.id;
        new Api().modMchOrder(picker.activity.order, new Api.Callback<Object>(){
            @Override public void onFial(int code, String msg) {ToastUtil.show(msg);}
            @Override public void onSuccess(Object data) {
                ToastUtil.show("操作成功");
                picker.activity.loadOrder(); // 订单信息变化，刷新订单信息
            }
        });
    }
}
