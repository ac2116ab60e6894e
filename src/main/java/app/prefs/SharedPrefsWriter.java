/*
 * Writes every name/value pair of a map as strings into one named private SharedPreferences file
 * through a single editor. Because all puts are gathered before one synchronous commit, the
 * entries are applied together rather than one at a time.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Logic for atomic writes to {@link android.content.SharedPreferences}.
 *
 */
public final class SharedPrefsWriter {


    public static void putAll(
            Context context,
            String preferenceName,
            Map<String, String> nameValPair) {

        SharedPreferences prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        if (prefsEditor != null) {
            for (String key : nameValPair.keySet()) {
                String value = nameValPair.get(key);
                prefsEditor.putString(key, value);
            }

            prefsEditor.commit();
        }
    }
}
