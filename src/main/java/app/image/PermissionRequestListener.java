/*
 * Dialog button handler that, when clicked, requests one runtime permission for the given activity
 * and request code, whichever button or dialog fired it.
 */
package app.image;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String permission;
    public final int requestCode;

    public PermissionRequestListener(Activity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this.activity, new String[]{permission}, requestCode);
    }
}
