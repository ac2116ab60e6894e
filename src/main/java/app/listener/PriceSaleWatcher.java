/*
 * Refreshes the goods edit screen's descriptions while the sale price is typed.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.ui.GoodsModActivity;

/**
 * Updates the goods edit descriptions on every change to the sale price.
 */
public class PriceSaleWatcher implements TextWatcher {
    public final GoodsModActivity activity;

    public PriceSaleWatcher(GoodsModActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke, including deleting the whole price, triggers a refresh; the two empty
        // hooks leave all the work here.
        activity.updateDescriptions();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
