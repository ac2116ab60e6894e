/*
 * Dialog button listener that dismisses the dialog and then opens the system settings screen for
 * granting all-files access.
 */
package app.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.privevia.biz_base.ui.PermissionManageActivity;

public class ManageFilesPermissionListener implements DialogInterface.OnClickListener
{
    public final PermissionManageActivity activity;

    public ManageFilesPermissionListener(PermissionManageActivity activity)
    {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
        // The intent carries no package data, so the general all-files access list opens rather
        // than this app's own entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        activity.startActivity(intent);
    }
}
