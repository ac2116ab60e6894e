/*
 * Reruns the sale picker's goods filtering on every edit of the search box, calling the same
 * static GoodsSelectActivity.filterGoods that GoodsSelectClickListener calls on a tap, with only
 * the activity passed.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.ui.GoodsSelectActivity;

/**
 * Filters the goods to sell by name on every change of the search box.
 */
public class GoodsSelectTextWatcher implements TextWatcher {
    public final GoodsSelectActivity activity;

    public GoodsSelectTextWatcher(GoodsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This fires once per typed or deleted character, including when the box is cleared; the
        // two empty hooks leave all the work here.
        GoodsSelectActivity.filterGoods(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
