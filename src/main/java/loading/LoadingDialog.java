package loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.R;

/**
 * A spinner with a short text, shown while a request runs. Touching outside does not close it;
 * the back key does.
 */
public class LoadingDialog extends Dialog {

    private String message;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        // The back key still cancels, because setCancelable is left at the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    /** The text under the spinner; may be set before or while the dialog shows. */
    public void setMessage(String message) {
        this.message = message;
        // Before onCreate the view is still null, so onCreate applies the kept text then. An empty
        // text leaves the layout's own.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Only the dark box shows, not the dialog theme's white window behind it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        messageView = findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }
}
