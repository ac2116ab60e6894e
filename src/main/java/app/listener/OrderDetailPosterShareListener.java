/*
 * Lets the user share the order poster only when MchInfoStore reports VIP status; otherwise a
 * prompt dialog is shown and nothing is shared.
 */
package app.listener;

import android.view.View;

import app.dialog2.LoginPromptDialog;
import app.support.MchInfoStore;
import app.support.OrderPosterShare;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailPosterActivity;

/**
 * OrderDetailPosterShareListener 负责在“订单详情海报”页的分享按钮被点击时，
 * 先做校验，未通过则弹出提示对话框，否则分享订单海报。
 */
public class OrderDetailPosterShareListener implements View.OnClickListener {
    public final OrderDetailPosterActivity activity;

    public OrderDetailPosterShareListener(OrderDetailPosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check runs on every click, so a change in status takes effect without reopening the
        // page.
        if (!MchInfoStore.isVip()) {
            new LoginPromptDialog(activity.activity).show();
            // The early return ensures that sharing never runs for a non-VIP account.
            return;
        }

        // 分享订单海报
        OrderPosterShare.shareView(activity.activity, activity.llContent, MchInfoStore.getMchInfo().getMchModel().name, activity.order.no);
    }
}
