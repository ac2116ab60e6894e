/*
 * Checks one runtime permission and, when it is missing, starts the request, showing a rationale
 * dialog first if the system says one is due.
 */
package app.image;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * 检查权限,如果没权限会弹窗询问权限
     */
    public static boolean checkAndRequestPermission(Activity activity, String permission,
                                                    String tip, int requestCode) {
        //如果大于23要动态申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            // A granted permission, or any device below API 23, returns true. Otherwise the call
            // returns false at once, and the outcome arrives later through the activity's
            // onRequestPermissionsResult with requestCode.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Because the dialog is not cancelable, back presses and outside taps do not
                    // close it. Its positive button makes the request through
                    // PermissionRequestListener.
                    builder.setCancelable(false);
                    builder.setTitle("授权对话框");
                    builder.setMessage(tip);
                    builder.setPositiveButton(android.R.string.yes, new PermissionRequestListener(activity, permission, requestCode));
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                }
                return false;
            }
        }
        return true;

    }
}
