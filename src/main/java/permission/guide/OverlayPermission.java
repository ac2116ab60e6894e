/*
 * Reports whether the app may draw over other apps, and opens the system settings screen where the
 * user can grant it.
 */
package permission.guide;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OverlayPermission {
    /**
     * 判断是否有悬浮窗权限
     */
    public static boolean canDrawOverlays(Context caller) {
        Context context = caller.getApplicationContext();
        // Below API 23 there is no Settings.canDrawOverlays, so the hidden checkOpNoThrow is
        // looked up by reflection and called with op code 24, the calling uid and this package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = AppOpsManager.class;
                Method method = clazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                method.setAccessible(true);
                Integer value = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                return value == AppOpsManager.MODE_ALLOWED;
            } catch (NoSuchMethodException | InvocationTargetException | ClassCastException e) {
                e.printStackTrace();
                // Any reflection failure is treated as permission granted, so callers on those
                // versions may get true without a real check.
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 开启悬浮窗权限设置
     */
    public static void openOverlaySettings(Context caller) {
        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package: URI narrows the settings screen to this app's entry.
        i.setData(Uri.parse("package:" + caller.getPackageName()));
        caller.startActivity(i);
    }
}
