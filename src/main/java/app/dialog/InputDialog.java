/*
 * A themed input dialog with a title, one text field and cancel and confirm buttons. Callers set
 * title, content, inputType and listener before it is first shown, because onCreate reads them
 * once to fill the views. Either button dismisses the dialog first and then reports to the
 * listener; confirm passes the field's current text. show centres the window at full screen width,
 * with its height wrapping the content.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilavio.fruit_vegetable_charge_account.R;

import util.DensityUtil;

import java.util.Objects;

public class InputDialog extends Dialog {
    public String title;
    public String content;
    /**
     * Defaults to plain text. Any InputType flags set before creation are applied to the field in
     * onCreate.
     */
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public InputDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    public TextView titleView;
    public Button cancelButton;
    public Button confirmButton;
    public EditText inputView;
    /**
     * May stay null. Both button handlers check it, so the dialog then just closes.
     */
    public InputListener listener;
    public interface InputListener {
        void onCancel();
        void onConfirm(String content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_input_layout);
        // 控件
        titleView = findViewById(R.id.tv_title);
        // An empty or null title keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        inputView = findViewById(R.id.et_input);
        inputView.setInputType(inputType);
        inputView.setText(content);
        cancelButton = findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(null)) {
            cancelButton.setText(null);
        }
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (null != listener) {
                listener.onCancel();
            }
        });
        confirmButton = findViewById(R.id.btn_confirm);
        if (!TextUtils.isEmpty(null)) {
            confirmButton.setText(null);
        }
        confirmButton.setOnClickListener(v -> {
            dismiss();
            // The text is read from the field's current contents, so edits the user made are
            // passed rather than the initial content.
            String content = inputView.getText().toString();
            if (null != listener) {
                listener.onConfirm(content);
            }
        });
    }

    @Override
    public void show() {
        // Window attributes are adjusted only after super.show(). requireNonNull throws
        // NullPointerException if no window is attached.
        super.show();
        Window window = getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Horizontal padding of 24dp on the decor view keeps the full-width dialog off the screen
        // edges.
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(24),0,DensityUtil.dp2px(24),0);
        getWindow().setAttributes(params);
    };
}
