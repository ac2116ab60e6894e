package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Runtime permission checks and requests without a rationale dialog (PermissionDialog says why
 * first). A request from a screen that is not a FragmentActivity counts as denied.
 */
public class DensityUtil {

    private static final String FRAGMENT_TAG = "density_util_request";

    public static boolean checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        return PermissionDialog.allGranted(context, permissions);
    }

    /**
     * Asks the system for the permissions not yet granted; the callback hears onGranted when all
     * are granted (at once if they already are), onDenied otherwise.
     */
    public static void requestPermissions(Context context, PermissionDialog.PermissionCallback callback,
                                          String... permissions) {
        // Null permissions count as all granted, so onGranted fires without any request.
        if (PermissionDialog.allGranted(context, permissions)) {
            callback.onGranted();
            return;
        }
        // Any other context is denied at once, because the answer can only arrive through an
        // attached fragment.
        if (!(context instanceof FragmentActivity)) {
            callback.onDenied();
            return;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        PermissionDialog.RequestFragment fragment = new PermissionDialog.RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitNow attaches the fragment before start() asks the system. Allowing state loss lets
        // a request made after onSaveInstanceState still go through.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.start();
    }
}
