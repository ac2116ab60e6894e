package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderSearchActivity;

/**
 * Starts a fresh search from the first page when the keyboard search or enter action fires.
 */
public class OrderSearchEditorActionListener implements TextView.OnEditorActionListener {

    public final OrderSearchActivity activity;

    public OrderSearchEditorActionListener(OrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event is rejected, so the IME search button only runs a search when it delivers a
        // key event.
        if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
            activity.pageIndex = 0;
            activity.loadOrders();
            return true;
        }
        return false;
    }
}
