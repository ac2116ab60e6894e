/*
 * Finishes the sales statistics page when its close button is clicked, with no check or
 * confirmation.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.SaleStatisticsActivity;

/**
 * SaleStatisticsCloseListener 负责在“销售统计”页关闭按钮被点击时直接结束当前页。
 */
public class SaleStatisticsCloseListener implements View.OnClickListener {
    public final SaleStatisticsActivity activity;

    public SaleStatisticsCloseListener(SaleStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so any view wired to this listener closes the page.
        activity.finish();
    }
}
