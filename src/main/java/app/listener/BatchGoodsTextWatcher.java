package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.ui.BatchGoodsSelectActivity;

/**
 * Filters the goods of the batch picker by name on every change of the search box.
 */
public class BatchGoodsTextWatcher implements TextWatcher {
    public final BatchGoodsSelectActivity activity;

    public BatchGoodsTextWatcher(BatchGoodsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change, including text set in code, so filterGoods must not set the
        // search text itself or it would call back here.
        BatchGoodsSelectActivity.filterGoods(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
