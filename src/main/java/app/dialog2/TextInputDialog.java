/*
 * Generic centered text prompt: the caller sets title, presetText, inputType and listener before
 * the first show, onCreate applies them, and confirm closes the dialog and passes non-empty text
 * to onTextConfirmed.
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

import java.util.Objects;

import util.DensityUtil;

public class TextInputDialog extends Dialog {

    public String title;
    public String presetText;
    /**
     * -1 keeps the layout's input type; any other value is applied in onCreate.
     */
    public int inputType = -1;

    public TextInputListener listener;
    public EditText input;

    public TextInputDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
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
                // Closes on every confirm; empty text or no listener then ends the click without a
                // callback.
                dismiss();
                String inputText = input.getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    if (null != listener) {
                        // Text is passed as typed, without trimming, so input of only spaces still
                        // counts as non-empty.
                        listener.onTextConfirmed(inputText);
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Throws NullPointerException early if the dialog has no window.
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

    public interface TextInputListener {
        void onTextConfirmed(String inputText);
    }
}
