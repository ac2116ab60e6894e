package listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.RepositoryActivity;

/**
 * Applies the goods search of the repository screen on an explicit tap.
 */
public class SearchClickListener implements View.OnClickListener {
    public final RepositoryActivity activity;

    public SearchClickListener(RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is ignored; filterGoods receives the whole activity.
        RepositoryActivity.filterGoods(activity);
    }
}
