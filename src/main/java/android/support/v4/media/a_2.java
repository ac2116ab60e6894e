package android.support.v4.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shared helper (kept under its shrunk name): opens a screen.
 */
public class a_2 {

    /** Starts the activity class; from a context that is not an Activity it opens in a new task. */
    public static void g(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
