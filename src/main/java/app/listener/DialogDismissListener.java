package app.listener;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog it was clicked on.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener
{

    public DialogDismissListener(DialogCallbackAdapter adapter)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Both the button index and the adapter are ignored, so any button closes the dialog.
        dialog.dismiss();
    }
}
