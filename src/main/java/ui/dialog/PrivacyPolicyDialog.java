/*
 * Shows a non-cancelable consent dialog. Two bracketed names in a string resource become blue
 * links that open the user agreement and privacy URLs in a web view. Cancel closes this dialog and
 * the splash screen's dialog, then finishes the splash activity. Confirm saves the agreement flag,
 * initialises the image loader and enters the app. Both buttons cast the listener to
 * SplashActivity.PrivacyCallback to reach the splash activity. show() then widens the window to
 * full width with side padding.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.privevia.assemble.base.H5WebviewActivity;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.app.MyApp;
import com.brilavio.fruit_vegetable_charge_account.ui.SplashActivity;

import util.DensityUtil;

import java.util.Objects;

import util.PrefsUtil;

public class PrivacyPolicyDialog extends Dialog {

    public PolicyListener listener;

    public interface PolicyListener {
    }

    public String userAgreementUrl;
    public String privacyUrl;
    public String cancelText;

    public static final int NO_FLAGS = 0;

    /**
     * The listener must be a SplashActivity.PrivacyCallback, or either button click throws
     * ClassCastException. The cancel text may be empty, in which case the layout's own label
     * stays.
     */
    public PrivacyPolicyDialog(@NonNull Context context, String cancelText, String userAgreementUrl, String privacyUrl, PolicyListener listener) {
        super(context, R.style.ExitDialog);
        this.listener = listener;
        this.cancelText = cancelText;
        this.userAgreementUrl = userAgreementUrl;
        this.privacyUrl = privacyUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        // Back presses and outside touches cannot close the dialog, so the user must pick one of
        // the two buttons.
        setCancelable(false);

        //内容
        TextView tvContent = findViewById(R.id.tv_content);
        String content = null;
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        //建议
        TextView tvTips = findViewById(R.id.tv_tips);
        int appNameStartIndex;
        int appNameEndIndex;
        int policyStartIndex;
        int policyEndIndex;
        // The string must contain a 《 and a 》, or setSpan receives -1 and throws. For "x《A》y《B》",
        // the first pair covers 1 to 4 and the last covers 5 to 8.
        String tips = getContext().getString(R.string.dialog_privacy_policy_content_3);
        SpannableString spannableString = new SpannableString(tips);
        appNameStartIndex = tips.indexOf("《");
        // Adding 1 makes the end exclusive while still including 》 in the link.
        appNameEndIndex = tips.indexOf("》") + 1;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.blue));
        spannableString.setSpan(colorSpan, appNameStartIndex, appNameEndIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                H5WebviewActivity.openUrl(PrivacyPolicyDialog.this.getContext(),
                        userAgreementUrl);
            }
        }, appNameStartIndex, appNameEndIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // lastIndexOf picks the second pair. If the string has only one pair, both links cover the
        // same range.
        policyStartIndex = tips.lastIndexOf("《");
        policyEndIndex = tips.lastIndexOf("》") + 1;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.blue)),
                policyStartIndex, policyEndIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                H5WebviewActivity.openUrl(PrivacyPolicyDialog.this.getContext(),
                        privacyUrl);
            }
        }, policyStartIndex, policyEndIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvTips.setText(spannableString);
        // Without LinkMovementMethod, the ClickableSpans would draw but would not respond to taps.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());

        //取消按钮
        TextView tvCancel = findViewById(R.id.tv_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyDialog.this.dismiss();

                //还原
                SplashActivity.PrivacyCallback l = (SplashActivity.PrivacyCallback) listener;
                l.splashActivity.dialog.dismiss();
                l.splashActivity.finish();
            }
        });

        //确认按钮
        View tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyDialog.this.dismiss();

                //还原
                SplashActivity.PrivacyCallback l = (SplashActivity.PrivacyCallback) listener;
                l.splashActivity.dialog.dismiss();

                // The flag is written before entering the app, so it is already saved when
                // enterApp runs.
                PrefsUtil.putBoolean("privacy_policy", "is_agree", true);
                //初始化数据
                MyApp.initImageLoader();
                l.splashActivity.enterApp();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show() so the window exists. getWindow returning
        // null would throw here.
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //设置左右边距
        View decorView = getWindow().getDecorView();
        // The decor view gets 24dp converted to pixels on the left and right, so a full-width
        // dialog still leaves a margin at both edges.
        decorView.setPadding(DensityUtil.dp2px(24.0F), 0,
                DensityUtil.dp2px(24.0F), 0);

        getWindow().setAttributes(params);
    }
}
