package listener;

import android.app.Activity;
import android.view.View;

/**
 * A back button: a click closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity given at construction, whichever view was clicked.
        activity.finish();
    }
}
