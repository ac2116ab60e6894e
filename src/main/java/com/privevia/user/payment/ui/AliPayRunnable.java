/*
 * Runs the Alipay checkout for one order string on a ThreadUtil pool thread, then reports the
 * result back to the owning PayActivity. Status 9000 means success and 8000 only shows a wait
 * toast. Every other status, including a missing one, counts as failure.
 */
package com.privevia.user.payment.ui;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import util.ToastUtil;

public class AliPayRunnable implements Runnable {

    public final PayActivity owner;
    public final String orderInfo;

    public AliPayRunnable(PayActivity owner, String orderInfo) {
        this.owner = owner;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(owner.activity2);
        // payV2 blocks until the Alipay flow returns, so this must not run on the main thread.
        Map<String, String> result = alipay.payV2(orderInfo, true);

        String resultStatus = result.get("resultStatus");
        if (TextUtils.equals(resultStatus, "9000")) {
            //支付成功
            owner.handlePayResult(true);

        } else
        {

            // 支付中/支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
                // Pending is neither success nor failure, so handlePayResult is not called and the
                // listener hears nothing.
                ToastUtil
                        .show("正在支付请稍后!");
            }
            else {
                //支付失败
                owner.handlePayResult(false);
            }

        }
    }
}
