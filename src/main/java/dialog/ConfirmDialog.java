package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.R;

/**
 * A title, a message and up to two buttons. The caller fills the public fields and calls
 * {@link #show()}. A button whose text is empty is hidden; a button without a listener just closes
 * the dialog, one with a listener leaves closing to the listener. The positive button is
 * delivered as {@link DialogInterface#BUTTON_POSITIVE}, the negative one as
 * {@link DialogInterface#BUTTON_NEGATIVE}.
 */
public class ConfirmDialog extends Dialog {

    public String title;
    public String message;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * Every field is read in onCreate, which runs on the first show(). Fields must be set before
     * that; later changes leave the views as built.
     */
    public boolean cancelable = true;
    /** Long press on the dialog body; set on dialogs that cannot be cancelled otherwise. */
    public View.OnLongClickListener closeListener;

    /** The message view once the dialog is shown; progress dialogs update it in place. */
    public TextView messageView;

    public ConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // When false, neither back nor an outside touch closes it. Only a button with no listener,
        // a listener's own dismiss, or closeListener can.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        // A null or empty title hides the title row. The message has no such rule.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        messageView = findViewById(R.id.tv_message);
        messageView.setText(message);

        bindButton((TextView) findViewById(R.id.tv_positive), positiveText, positiveListener,
                DialogInterface.BUTTON_POSITIVE);
        bindButton((TextView) findViewById(R.id.tv_negative), negativeText, negativeListener,
                DialogInterface.BUTTON_NEGATIVE);

        // The long press is attached only when set.
        if (closeListener != null) {
            findViewById(R.id.ll_root).setOnLongClickListener(closeListener);
        }
    }

    /**
     * A button with neither text nor listener is hidden.
     */
    private void bindButton(TextView button, String text, final DialogInterface.OnClickListener listener,
                            final int which) {
        if (TextUtils.isEmpty(text)) {
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            // a button with an action but no label gets a plain word
            text = which == DialogInterface.BUTTON_POSITIVE ? "确定" : "取消";
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click closes the dialog. With one, the dialog stays open
                // unless the listener dismisses it.
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onClick(ConfirmDialog.this, which);
                }
            }
        });
    }
}
