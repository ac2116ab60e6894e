/*
 * Finishes the order detail poster page when its close button is clicked, with no check or
 * confirmation.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailPosterActivity;

/**
 * OrderDetailPosterCloseListener 负责在“订单详情海报”页的关闭按钮被点击时直接结束当前页。
 */
public class OrderDetailPosterCloseListener implements View.OnClickListener {
    public final OrderDetailPosterActivity activity;

    public OrderDetailPosterCloseListener(OrderDetailPosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved or shared when the page closes.
        activity.finish();
    }
}
