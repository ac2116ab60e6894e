/*
 * Asks for confirmation before settling all credit orders of the current customer: the message
 * names the customer, and the buttons are handed to PayAllDebtClickListener and
 * OrderListDismissListener.
 */
package app.listener;

import android.view.View;

import dialog.ConfirmDialog;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderListOfCustomerActivity;

/**
 * 点击“一键结算”客户所有赊销单的监听器
 */
public class SettleAllOrdersClickListener implements View.OnClickListener {

    public final OrderListOfCustomerActivity activity;

    public SettleAllOrdersClickListener(OrderListOfCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 弹出确认弹窗，确认结算
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.activity);
        confirmDialog.title = "结算所有订单";
        // The customer name is placed between 【 and 】 so the user can see which customer's orders
        // will be settled.
        confirmDialog.message = android.support.v4.media.d_2.d("确定要一键结清【").append(activity.customer.getName()).append("】的所有赊欠订单吗？").toString();
        // 设置“确定”按钮
        confirmDialog.positiveText = "确定";
        // Settlement is only triggered from the confirm button, never by the click itself.
        confirmDialog.positiveListener = new PayAllDebtClickListener(activity);
        // 设置“取消”按钮
        confirmDialog.negativeText = "取消";
        // The cancel button is given its own listener, built with the same activity.
        confirmDialog.negativeListener = new OrderListDismissListener(activity);
        confirmDialog.show();
    }
}
