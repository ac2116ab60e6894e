/*
 * Centered dialog with a title and one text field that hands non-empty input to TextInputListener
 * when confirmed. title, initialText and inputType are read only in onCreate, so they must be set
 * before the dialog is first shown.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.Objects;

import util.DensityUtil;

public class TextInputDialog2 extends Dialog {

    public interface TextInputListener{
        void onConfirm(String text);
    }

    public TextInputListener listener;

    public EditText inputView;

    public String title;

    public String initialText;

    /**
     * -1 keeps the input type from the layout; any other value is passed to setInputType, for
     * example an InputType number flag.
     */
    public int inputType=-1;

    public TextInputDialog2(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_textarea);

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(title);
        inputView = (EditText) findViewById(R.id.et_input);
        if(inputType != -1){
            inputView.setInputType(inputType);
        }
        // A null or empty initialText leaves the field as the layout defines it.
        if(TextUtils.isEmpty(initialText)==false){
            inputView.setText(initialText);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes on every confirm, but the listener is called only when the
                // text is not empty, so an empty entry is dropped without feedback.
                dismiss();
                String inputText = inputView.getText().toString();
                if(TextUtils.isEmpty(inputText)==false){
                    if(listener != null){
                        listener.onConfirm(inputText);
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        Objects.requireNonNull(window);
        //设置窗口位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Centered at full width with 24dp side padding, applied after super.show().
        params.gravity = Gravity.CENTER ;
        //设置窗口宽度为充满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(24.0F), 0, DensityUtil.dp2px(24.0F), 0);
        getWindow().setAttributes(params);
    }
}
