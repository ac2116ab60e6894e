/*
 * Back button of the repository list screen.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.RepositoryManageActivity;

/**
 * Closes the repository list.
 */
public class RepositoryManageCloseListener implements View.OnClickListener {
    public final RepositoryManageActivity activity;

    public RepositoryManageCloseListener(RepositoryManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing returns to whichever screen opened the list, without saving anything.
        activity.finish();
    }
}
