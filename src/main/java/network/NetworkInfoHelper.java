/*
 * Reads the device's Wi-Fi MAC address once into a lazily created shared instance. A separate
 * static method maps the active connection to a constant of type i.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alipay.sdk.m.y.i;

import common.DensityUtil;

/**
 * Helps with network info.
 */
public class NetworkInfoHelper {

    public static NetworkInfoHelper instance;

    public String macAddress;

    /**
     * Any exception, such as a missing Wi-Fi service, goes to DensityUtil.handleError; the finally
     * block then puts a fixed placeholder address in place of an empty or unread one.
     */
    public NetworkInfoHelper(Context context) {
        try {
            final WifiManager wm = (WifiManager)
                    context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
            this.macAddress = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            DensityUtil.handleError(e);
        } finally {
            if (TextUtils.isEmpty(this.macAddress)) {
                this.macAddress = "00:00:00:00:00:00";
            }
        }
    }

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their context.
     */
    public static NetworkInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkInfoHelper(context);
        }

        return instance;
    }

    /**
     * Type 0 (mobile) is mapped through i.a from the subtype, and type 1 is Wi-Fi. Any other type
     * or no active network keeps NONE, and an exception in the try keeps whatever value was set
     * before it.
     */
    public static i getNetworkType(Context mContext) {
        final ConnectivityManager manager = (ConnectivityManager)
                mContext.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        i result = i.valueOf("NONE");
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if ((info != null) && (info.getType() == 0)) {
                result = i.a(info.getSubtype());
            } else if ((info != null) && (info.getType() == 1)) {
                result = i.valueOf("WIFI");
            }
        } catch (Exception localException) {
        }

        return result;
    }
}
