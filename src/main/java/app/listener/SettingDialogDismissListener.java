package app.listener;

import android.content.DialogInterface;

import com.brilavio.fruit_vegetable_charge_account.ui.SettingActivity;

/**
 * Dialog button handler for the settings page that only closes the dialog it was clicked on.
 */
public class SettingDialogDismissListener implements DialogInterface.OnClickListener
{

    public SettingDialogDismissListener(SettingActivity wDialogHost)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button index is not checked, so every button wired to this listener just closes the
        // dialog.
        dialog.dismiss();
    }
}
