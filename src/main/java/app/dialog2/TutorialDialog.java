/*
 * Tutorial tip dialog with a video button, a tappable link line and a checkbox to stop it showing
 * automatically. The checkbox is stored inverted under auto_show_jiaocheng in the user_infos
 * preferences, so checked means auto-show is off. showTutorial is read only in onCreate to decide
 * whether the checkbox is visible, so it has to be set before the dialog is first shown.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privevia.assemble.base.H5WebviewActivity;
import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.Objects;

import util.DensityUtil;
import util.PrefsUtil;

public class TutorialDialog extends Dialog {

    public TextView tvUrl;
    public boolean showTutorial = true;

    public TutorialDialog( @NonNull Context context) {
        super( context, R.style.MyDialog);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jiaocheng_tips);
        findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the string from b_2.r(), parsed as a Uri, to a VIEW intent, so the system
                // picks the app that opens it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // 设置您要跳转到的URL
                Uri uri = Uri.parse(com.blankj.utilcode.util.b_2.r());
                intent.setData(uri);
                getContext().startActivity(intent);
            }
        });
        CheckBox cb = (CheckBox) findViewById(R.id.checkbox_auto_show_jiaocheng);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored inverted: checked saves false, unchecked saves true.
                PrefsUtil.putBoolean("user_infos", "auto_show_jiaocheng", !isChecked);
            }
        });
        // The listener is already registered, so this can fire it: with the preference false the
        // box becomes checked and the listener writes false back again; with the default true the
        // box stays unchecked and nothing is written.
        cb.setChecked(!PrefsUtil.getBoolean("user_infos", "auto_show_jiaocheng", true));
        findViewById(R.id.checkbox_auto_show_jiaocheng).setVisibility(showTutorial ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvUrl = (TextView) findViewById(R.id.tv_jiaocheng_url);
        // The label text and its tap both use the same b_2.r() string as the video button, but the
        // tap opens it in H5WebviewActivity instead of through a VIEW intent.
        tvUrl.setText(com.blankj.utilcode.util.b_2.r());
        tvUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebviewActivity.openUrl(getContext(), com.blankj.utilcode.util.b_2.r());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        Objects.requireNonNull(window);
        Window window1 = window;
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Same centred, full-width layout as MoneyAddDescDialog, inset 24dp on each side.
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(24.0F),0,DensityUtil.dp2px(24.0F),0);
        getWindow().setAttributes(wl);
    }
}
