package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.CustomerSelectActivity;

/**
 * Back button of the customer picker: closes it without a choice.
 */
public class CustomerSelectCloseListener implements View.OnClickListener {

    public final CustomerSelectActivity activity;

    public CustomerSelectCloseListener(CustomerSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult hands the caller RESULT_CANCELED, so no customer counts as
        // chosen.
        activity.finish();
    }
}
