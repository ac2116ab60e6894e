/*
 * Prompts for a debt's comment in a centered dialog and saves it. Callers set title, presetText,
 * inputType and listener before the first show, as onCreate reads them then. Confirm writes the
 * text into the listener's activity debt and sends that debt through Api.updateMchDebt, passing
 * the listener and a shown loading dialog to DebtDetailRefreshCallback.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.ui.CommentEditCallback;
import com.brilavio.fruit_vegetable_charge_account.ui.DebtDetailRefreshCallback;

import java.util.Objects;

import util.DensityUtil;
import loading.LoadingDialog;

public class CommentInputDialog extends Dialog {

    public String title;
    public String presetText;
    /**
     * -1 keeps the layout's input type; any other value replaces it in onCreate.
     */
    public int inputType = -1;

    public CommentInputListener listener;
    public EditText input;

    public CommentInputDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_comment);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        input = findViewById(R.id.et_input);
        if (inputType != -1) {
            input.setInputType(inputType);
        }
        if (!TextUtils.isEmpty(presetText)) {
            input.setText(presetText);
        }

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes on every confirm; empty text or a missing listener ends the click there.
                dismiss();
                String inputText = input.getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    if (null != listener) {
                        // The listener must be a CommentEditCallback, or this cast throws
                        // ClassCastException.
                        CommentEditCallback listener2 = (CommentEditCallback) listener;
                        String comment = inputText;
                        if (TextUtils.isEmpty(comment)){
                            return;
                        }
                        LoadingDialog dialogBase = new LoadingDialog(listener2.longClickListener.activity.self);
                        dialogBase.show();
                        // Set on the activity's own debt object, so its copy already holds the
                        // comment when the request is sent.
                        listener2.longClickListener.activity.debt.setComment(comment);
                        Api api_debt = new Api();
                        api_debt.updateMchDebt(listener2.longClickListener.activity.debt,new DebtDetailRefreshCallback(listener2, dialogBase));
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Throws NullPointerException early if there is no window.
        Objects.requireNonNull(getWindow());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 24dp of decor padding on each side keeps the full-width dialog off the screen edges.
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(24.0F), 0, DensityUtil.dp2px(24.0F), 0);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Empty marker type; the confirm handler casts it to CommentEditCallback.
     */
    public interface CommentInputListener {

    }
}
