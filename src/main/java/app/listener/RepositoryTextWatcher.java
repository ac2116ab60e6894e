/*
 * Reruns the repository screen's goods filtering on every edit of the search box, handing the
 * activity to the static RepositoryActivity.filterGoods.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.ui.RepositoryActivity;

/**
 * Filters the repository screen's goods by name on every change of the search box.
 */
public class RepositoryTextWatcher implements TextWatcher {
    public final RepositoryActivity activity;

    public RepositoryTextWatcher(RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This fires for each typed or deleted character, including when the box is cleared; only
        // the activity is passed, never the changed text.
        RepositoryActivity.filterGoods(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
