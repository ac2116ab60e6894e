package com.brilavio.fruit_vegetable_charge_account.ui;

import android.os.Bundle;
import android.support.v4.media.d_2;

import com.alibaba.fastjson.JSON;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

/**
 * 收银台 for the single order being sold, the cart in SaleFragment.currentOrder. Discount or
 * surcharge, real amount, pay type, customer and comment work as on the batch cash desk; "收银" or
 * "赊账" sends the cart through Api.createOrder. A cart taken over from an existing order by
 * "重新收银" (isReOrder) replaces that order: the new one is created first, then the old one is
 * deleted, which gives its stock back. Afterwards the cart is empty and finishListener is told.
 */
public class PayDeskActivity extends BatchPayDeskActivity {

    public interface OnFinishListener {
        void onOk();
    }

    /**
     * Set by the cart screen right after it starts this screen; told once the order is stored.
     */
    public static OnFinishListener finishListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The desk's fields all work on currentOrder, which here is the sale cart itself, so the
        // customer and comment picked on this screen stay on the cart.
        currentOrder = SaleFragment.currentOrder;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createOrder() {
        MchOrderDO order = currentOrder;
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        d_2.a(loadingDialog).createOrder(JSON.toJSONString(order), new PayClickListener(order, loadingDialog));
    }

    /**
     * The answer to a pay click: the order as stored by the server, or why it was refused.
     */
    public class PayClickListener implements Api.Callback<MchOrderDO> {

        public final MchOrderDO order;
        public final LoadingDialog loadingDialog;

        public PayClickListener(MchOrderDO order, LoadingDialog loadingDialog) {
            this.order = order;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onFial(int code, String msg) {
            loadingDialog.dismiss();
            ToastUtil.show(msg);
        }

        @Override
        public void onSuccess(MchOrderDO data) {
            loadingDialog.dismiss();
            ToastUtil.show("操作成功");
            // The replaced order goes only after its successor is stored, so a refused payment
            // leaves it untouched.
            if (order.isReOrder && order.id != null) {
                new Api().deleteOrder(MchInfoStore.getMchId(), String.valueOf(order.id), new PayDeskNoopCallback(this));
            }
            SaleFragment.currentOrder = new MchOrderDO();
            currentOrder = null;
            if (finishListener != null) {
                finishListener.onOk();
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            finishListener = null;
        }
    }
}
