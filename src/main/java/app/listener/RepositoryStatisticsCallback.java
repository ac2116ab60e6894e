/*
 * Fills the repository statistics screen from one server answer: the loading dialog is closed, the
 * answer is kept on the activity, and each figure is copied into its own text view.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryStatisticsDO;
import com.brilavio.fruit_vegetable_charge_account.ui.RepositoryStatisticsActivity;

import loading.LoadingDialog;
import util.ToastUtil;

/**
 * Shows the repository figures: goods counts, then cost and sale money of the whole stock, of what
 * was sold and of what is left.
 */
public class RepositoryStatisticsCallback implements Api.Callback<MchRepositoryStatisticsDO> {
    public final RepositoryStatisticsActivity activity;
    public final LoadingDialog dialog;

    public RepositoryStatisticsCallback(RepositoryStatisticsActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFial(int code, String msg) {
        // On failure the views keep whatever they showed before, and only the server's message
        // appears.
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(MchRepositoryStatisticsDO data) {
        dialog.dismiss();
        // The full answer is kept on the activity as well as shown, so the activity holds the same
        // figures the views display.
        activity.statistics = data;
        // String.valueOf prints each value as Java renders it, with no rounding, grouping or
        // currency sign applied here.
        activity.tvCount.setText(String.valueOf(data.count));
        activity.tvStockLeftCount.setText(String.valueOf(data.stock_left_count));
        // The count_sanzhuang and count_dingzhuang values feed tvCountSanzhuang and
        // tvCountCustomized in that order, so swapping these two lines swaps the figures on
        // screen.
        activity.tvCountSanzhuang.setText(String.valueOf(data.count_sanzhuang));
        activity.tvCountCustomized.setText(String.valueOf(data.count_dingzhuang));
        // The cost and sale pairs follow the same order for the whole stock, the sold part and the
        // part left. Each view receives the data field with the matching prefix.
        activity.tvTotalMoneyCost.setText(String.valueOf(data.respository_money_cost));
        activity.tvTotalMoneySale.setText(String.valueOf(data.respository_money_sale));
        activity.tvSoldMoneyCost.setText(String.valueOf(data.respository_saled_money_cost));
        activity.tvSoldMoneySale.setText(String.valueOf(data.respository_saled_money_sale));
        activity.tvLeftMoneyCost.setText(String.valueOf(data.respository_left_money_cost));
        activity.tvLeftMoneySale.setText(String.valueOf(data.respository_left_money_sale));
    }
}
