/*
 * Closes the delete-account dialog without sending any request, so the account and the login
 * session stay as they were.
 */
package personal;

import android.content.DialogInterface;

import com.privevia.user.login.ui.PersonalInfoActivity;

/**
 * "取消" of the delete-account dialog: only closes it.
 */
public class DeleteAccountCancelListener implements DialogInterface.OnClickListener {
    public final PersonalInfoActivity activity;

    public DeleteAccountCancelListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; the pressed button is not checked.
        dialog.dismiss();
    }
}
