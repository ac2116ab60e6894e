/*
 * Click handler that opens the order search screen with the text now in the fragment's search box
 * and the employee now picked on the order screen, which may be null.
 */
package listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.OrderSearchActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFragment;

public class OrderSearchClickListener implements View.OnClickListener {

    public final OrderFragment fragment;

    public OrderSearchClickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String searchText = fragment.searchEdit.getText().toString();
        OrderSearchActivity.start(fragment.getContext(), searchText, fragment.employee);
    }
}
