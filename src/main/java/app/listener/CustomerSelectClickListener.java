/*
 * Routes clicks on the customer select page to the static CustomerSelectActivity.filter, passing
 * the activity it was built with.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.CustomerSelectActivity;

/**
 * 客户选择页的点击监听器
 */
public class CustomerSelectClickListener implements View.OnClickListener {

    public final CustomerSelectActivity activity;

    public CustomerSelectClickListener(CustomerSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view that was clicked is ignored, so every view wired to this listener triggers the
        // same filtering.
        CustomerSelectActivity.filter(activity);
    }
}
