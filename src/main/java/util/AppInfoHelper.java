package util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.util.List;
import java.util.Locale;

/**
 * Facts about the installed app (package, name, version, channel, icon) and the device city, plus
 * opening WeChat. Lookups that fail give an empty text (or 0 / null) rather than throwing.
 */
public class AppInfoHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static String getPackageName(Context context) {
        // Only this getter and getCurrentCity check for a null context; openWechat throws on one.
        return context == null ? "" : context.getPackageName();
    }

    /** The launcher label of the app. */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure, a null context included, gives empty text.
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package and a null versionName both give empty text.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0L;
        }
        // getLongVersionCode exists only from API 28 (P); earlier releases read the int
        // versionCode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /** The distribution channel: the manifest meta-data "channel_name", empty when not set. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                String channel = appInfo.metaData.getString("channel_name");
                return channel == null ? "" : channel;
            }
        } catch (Exception ignored) {
            // no channel
        }
        return "";
    }

    /** The app icon drawn into a bitmap, or null when it cannot be read. */
    public static Bitmap getAppIcon(Context context) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
            // A bitmap drawable is returned as it is, without drawing it again.
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            // Drawables without an intrinsic size report -1; clamping to 1 keeps createBitmap from
            // throwing on a zero or negative size.
            int w = Math.max(icon.getIntrinsicWidth(), 1);
            int h = Math.max(icon.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The city of the device's last known position, found with the Geocoder. Empty when location
     * permission is missing, no position is known or the Geocoder finds nothing.
     */
    public static String getCurrentCity(Context context) {
        if (context == null) {
            return "";
        }
        // Either fine or coarse permission is enough to go on.
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return "";
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Only enabled providers are asked; the newest fix among them wins, not the most
            // accurate one.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // isPresent is false on devices without a geocoding backend, where getFromLocation
            // cannot answer.
            if (best == null || !Geocoder.isPresent()) {
                return "";
            }
            // Locale.CHINA asks for the locality in Chinese; only one result is requested.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception ignored) {
            // no city
        }
        return "";
    }

    /** Opens WeChat; when it is not installed the user is told so. */
    public static void openWechat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastUtil.show("未安装微信");
            return;
        }
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0: only the version fields are needed. Any failure, a null context included,
            // gives null, which the callers turn into empty text or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
