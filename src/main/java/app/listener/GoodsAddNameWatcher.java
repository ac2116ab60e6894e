/*
 * Hooks a text field to the goods-add screen: every change triggers refreshDescriptions on the
 * activity. The arguments describing the edit are unused, and the before and after callbacks do
 * nothing.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.ui.GoodsAddActivity;

public class GoodsAddNameWatcher implements TextWatcher {
    public final GoodsAddActivity activity;
    public GoodsAddNameWatcher(GoodsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke, so whatever refreshDescriptions builds follows the current
        // input.
        activity.refreshDescriptions();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
