/*
 * Starts a new order search when the enter key or the search action fires in the field. It resets
 * pageIndex to 0, calls loadOrders and reports the action as handled. Every other action returns
 * false, so the default editor handling still runs.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderSearchActivity;

public class OrderSearchEditorActionListener implements TextView.OnEditorActionListener {

    public final OrderSearchActivity activity;

    public OrderSearchEditorActionListener(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The enter key comes with a key event; the soft keyboard's search key comes with none.
        if ((actionId == EditorInfo.IME_NULL && event != null) || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Resetting first makes a new search begin at page 0 even if the user had paged to
            // page 3.
            activity.pageIndex = 0;
            activity.loadOrders();
            return true;
        }
        return false;
    }
}
