/*
 * Finishes the debt poster activity when the view it is attached to is clicked.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtDetailPosterActivity;

public class PosterCloseClickListener implements View.OnClickListener {

    public final MyDebtDetailPosterActivity activity;

    public PosterCloseClickListener(MyDebtDetailPosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
