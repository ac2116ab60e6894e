/*
 * Builds one comma-separated line of key:value pairs from the Build constants and, when a context
 * is given, the screen's pixel size and density.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * One line describing the device, sent with logins and crash reports, e.g.
 * "brand:Xiaomi,model:M2012K11AC,android:13,sdk:33,screen:1080x2400,density:2.75".
 */
public class DeviceInfoUtil {

    public static String getDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("brand:").append(Build.BRAND);
        sb.append(",model:").append(Build.MODEL);
        sb.append(",android:").append(Build.VERSION.RELEASE);
        sb.append(",sdk:").append(Build.VERSION.SDK_INT);
        // With a null context the screen and density parts are left out, so the line ends after
        // the sdk value.
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            sb.append(",screen:").append(dm.widthPixels).append('x').append(dm.heightPixels);
            sb.append(",density:").append(dm.density);
        }
        return sb.toString();
    }
}
