/*
 * Stores and reads string preferences in encrypted form. putEncryptedPreference encrypts a value
 * with Cipher and hands a one-entry map to SharedPrefsWriter. getEncryptedPreference reads the
 * stored string from private SharedPreferences and decrypts it with the same key call. Both lock
 * on the class object, so a write and a read never overlap within this process. The class also
 * computes a chart fill baseline and acts as a pass-through Encryptable.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import crypto.Cipher;

import com.github.mikephil.charting.data.LineData;

import chart.dataset.ChartEntry;

import function.Encryptable;

import java.util.HashMap;

import model.Job2;

/**
 * Allows encrypting/decrypting of some values in
 * non-volatile application's {@link SharedPreferences}
 */
public class PreferenceCrypto implements Encryptable<Job2, Job2> {

    public static boolean initialized;
    public static String publicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+" +
                    "I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg" +
                    "+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vF" +
                    "lVGXjnuLs+FI2hg4QIDAQAB";

    public static Context appContext;
    public static final PreferenceCrypto INSTANCE = new PreferenceCrypto();

    /**
     * Returns the y position the area under the line is filled to.
     */
    public float computeYBaseline(ChartEntry entry, LineDataProvider chart) {
        float yChartMax = chart.getYChartMax();
        float yChartMin = chart.getYChartMin();
        LineData lineData = chart.getLineData();
        float entryMax = entry.getYMax();
        float baseline = 0.0F;
        // Entries spanning zero (max above 0 and min below 0) keep the baseline at 0; otherwise an
        // all-non-negative entry fills to min and a negative one to max. Example: entry min 2,
        // chart min 1, data min 2 gives baseline 1, but data min -3 gives 0.
        if (!(entryMax > 0.0F) || !(entry.getYMin() < 0.0F)) {
            float max = lineData.getYMax() > 0.0F ? 0.0F : yChartMax;
            float min = lineData.getYMin() < 0.0F ? 0.0F : yChartMin;
            baseline = entry.getYMin() >= 0.0F ? min : max;
        }

        return baseline;
    }

    public static void putEncryptedPreference(
            Context context,
            String preferenceName,
            String prefKey,
            String prefValue) {

        synchronized (PreferenceCrypto.class) {

            // Empty names or keys, or a missing context, make the call return silently with
            // nothing written.
            if (AppConfigUtil.isEmpty(preferenceName)
                    || AppConfigUtil.isEmpty(prefKey)
                    || context == null)
                return;

            try {
                String encVal = Cipher.encrypt(Cipher.getKey(), prefValue);
                HashMap<String, String> newValue = new HashMap<>();
                newValue.put(prefKey, encVal);
                SharedPrefsWriter.putAll(context, preferenceName, newValue);
            } catch (Throwable e) {
                // Write failures are ignored.
            }
        }
    }

    public static String getEncryptedPreference(
            Context context,
            String preferenceName,
            String prefKey) {

        synchronized (PreferenceCrypto.class) {

            if (context == null
                    || AppConfigUtil.isEmpty(preferenceName)
                    || AppConfigUtil.isEmpty(prefKey))
                return null;

            // Stays null unless a stored value passes the isEmpty check and decrypts without
            // throwing, so bad input, absent data and corrupt data all look the same.
            String result = null;

            try {
                SharedPreferences prefs = context
                        .getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                String encryptedValue = prefs.getString(prefKey, "");

                if (!AppConfigUtil.isEmpty(encryptedValue)) {
                    result = Cipher.decrypt(Cipher.getKey(), encryptedValue);
                }

            } catch (Throwable e) {
                // Unreadable values are treated as missing.
            }

            return result;
        }
    }

    /**
     * Returns the job unchanged.
     */
    @Override public Job2 apply(Job2 job) {
        return job;
    }
}
