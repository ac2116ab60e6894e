package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.GoodsSelectActivity;

/**
 * Applies the goods search of the sale picker on an explicit tap.
 */
public class GoodsSelectClickListener implements View.OnClickListener {
    public final GoodsSelectActivity activity;

    public GoodsSelectClickListener(GoodsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same filter as the search box watcher; a tap reapplies it even when the text has not
        // changed.
        GoodsSelectActivity.filterGoods(activity);
    }
}
