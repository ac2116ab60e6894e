/*
 * Editor action handler for the order search box. When the keyboard submits, it opens the order
 * search screen with the same arguments as the search button.
 */
package listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderSearchActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFragment;

public class OrderSearchEditorListener implements TextView.OnEditorActionListener {

    public final OrderFragment fragment;

    public OrderSearchEditorListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions other than these two fall through and return false.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A key-triggered action comes with a KeyEvent; the soft keyboard's search action
            // delivers a null event and is handled too.
            if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchText = fragment.searchEdit.getText().toString();
                OrderSearchActivity.start(fragment.getContext(), searchText, fragment.employee);
                // Returning true consumes the action; a false return leaves the default handling
                // of the action to the framework.
                return true;
            }
        }
        return false;
    }
}
