/*
 * Refreshes the goods edit screen's descriptions while the size is typed.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.ui.GoodsModActivity;

/**
 * Updates the goods edit descriptions on every change to the size.
 */
public class SizeWatcher implements TextWatcher {
    public final GoodsModActivity activity;

    public SizeWatcher(GoodsModActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The call is the same one PriceSaleWatcher makes, so edits to either field lead to the
        // same refresh.
        activity.updateDescriptions();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
