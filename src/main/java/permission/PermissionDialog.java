package permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dialog.ConfirmDialog;

/**
 * Asks for runtime permissions after saying why. When every permission is already granted the
 * callback hears onGranted at once and nothing is shown. Otherwise the message is shown with
 * 取消 (onDenied) and 去授权, which asks the system; onGranted follows only when all are granted.
 * The system request runs through a small headless fragment, so the screen needs to be a
 * FragmentActivity; from any other context the request counts as denied.
 */
public class PermissionDialog extends ConfirmDialog {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private static final String FRAGMENT_TAG = "permission_dialog_request";

    public String[] permissions;
    public PermissionCallback callback;

    private final Context context;

    public PermissionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void show() {
        // Set permissions and callback before show(). Null permissions count as granted, so
        // nothing is shown.
        if (allGranted(context, permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        title = "权限申请";
        // Not cancelable, so closing is meant to go through the two buttons and their callbacks.
        cancelable = false;
        negativeText = "取消";
        negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onDenied();
                }
            }
        };
        positiveText = "去授权";
        positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed first, so the system prompt does not appear over this dialog.
                dialog.dismiss();
                request();
            }
        };
        super.show();
    }

    private void request() {
        if (!(context instanceof FragmentActivity)) {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitNow attaches the fragment synchronously; start() calls requestPermissions, which
        // needs the fragment attached.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.start();
    }

    static boolean allGranted(Context context, String[] permissions) {
        // Null means there is nothing to ask for and counts as granted. An empty array passes the
        // loop the same way.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that makes the system request and hands the answer to the callback. */
    public static class RequestFragment extends Fragment {
        /**
         * Checked in the result, so only this fragment's own request is answered.
         */
        private static final int REQUEST_CODE = 7001;

        String[] permissions;
        PermissionCallback callback;

        @SuppressWarnings("deprecation")
        void start() {
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, as from an interrupted request, counts as denied rather than
            // granted.
            boolean granted = results.length > 0;
            for (int result : results) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The fragment removes itself before the callback, so each request adds one fragment
            // and removes it again.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The callback may be null when the dialog was shown without one; the fragment is
            // removed either way.
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
