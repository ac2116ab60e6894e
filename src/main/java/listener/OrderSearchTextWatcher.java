package listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFilterFragment;

/**
 * Reloads the filtered order list from the first page whenever the search text changes; the
 * fragment reads the keyword from the edit box itself.
 */
public class OrderSearchTextWatcher implements TextWatcher {

    public final OrderFilterFragment fragment;

    public OrderSearchTextWatcher(OrderFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A new keyword gives a new result set, so paging starts again at page 0.
        fragment.pageIndex = 0;
        // This fires on every typed or deleted character, so each keystroke starts a load,
        // including clearing the box.
        fragment.loadOrders(false);
    }
}
