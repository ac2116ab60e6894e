/*
 * Click handler that shows or hides the filter fragment's search panel on each tap.
 */
package listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFilterFragment;

public class OrderFilterToggleListener implements View.OnClickListener {

    public final OrderFilterFragment fragment;

    public OrderFilterToggleListener(OrderFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden here, so a panel that is INVISIBLE gets set to GONE rather
        // than shown.
        if (fragment.searchLayout.getVisibility() == View.GONE) {
            fragment.searchLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.searchLayout.setVisibility(View.GONE);
        }
    }
}
