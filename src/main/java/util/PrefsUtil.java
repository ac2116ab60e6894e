package util;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PreferenceCrypto;

/**
 * Plain SharedPreferences access by file name and key, over the app context held in
 * {@link PreferenceCrypto#appContext}. Before that context is set, reads give the default and
 * writes are dropped. Writes are committed at once: the crash handler writes just before the
 * process dies.
 */
public class PrefsUtil {

    private static SharedPreferences prefs(String file) {
        Context context = PreferenceCrypto.appContext;
        if (context == null) {
            return null;
        }
        // MODE_PRIVATE: only this app reads the file, and each file name is a separate preferences
        // file.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key, String defValue) {
        SharedPreferences sp = prefs(file);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        SharedPreferences sp = prefs(file);
        if (sp != null) {
            // commit() writes synchronously, unlike apply(), so the value is on disk before a
            // dying process exits.
            sp.edit().putString(key, value).commit();
        }
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        SharedPreferences sp = prefs(file);
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        SharedPreferences sp = prefs(file);
        if (sp != null) {
            sp.edit().putBoolean(key, value).commit();
        }
    }

    public static void remove(String file, String key) {
        SharedPreferences sp = prefs(file);
        if (sp != null) {
            sp.edit().remove(key).commit();
        }
    }
}
