package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.BatchGoodsSelectActivity;

/**
 * Applies the goods search of the batch picker on an explicit tap.
 */
public class BatchGoodsClickListener implements View.OnClickListener {
    public final BatchGoodsSelectActivity activity;

    public BatchGoodsClickListener(BatchGoodsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is the same static filter the search box's watcher runs, so a tap and typing give
        // one result.
        BatchGoodsSelectActivity.filterGoods(activity);
    }
}
