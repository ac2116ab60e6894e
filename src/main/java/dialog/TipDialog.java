package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A notice with a single button: a {@link ConfirmDialog} whose only button is the one given here.
 */
public class TipDialog extends ConfirmDialog {

    public String buttonText;
    public DialogInterface.OnClickListener buttonListener;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Copied in onCreate, so buttonText and buttonListener must be set before show().
        positiveText = buttonText;
        positiveListener = buttonListener;
        // Keeps a single button. With neither text nor listener the dialog has none.
        negativeText = null;
        super.onCreate(savedInstanceState);
    }
}
