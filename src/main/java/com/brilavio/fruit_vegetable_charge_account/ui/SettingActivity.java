/*
 * Settings screen whose rows are all handled by one onClick. Personal info and feedback open their
 * screens when UserSession reports a login, and otherwise go to MchInfoStore.gotoLogin. The
 * invoice row opens a ConfirmDialog that either copies an id to the clipboard or opens it through
 * a VIEW intent. The privacy and agreement rows open fixed pages in H5WebviewActivity, and logout
 * asks for confirmation first. onCreate registers the listeners, shows the version name and adds a
 * long-press listener on the version row.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.b_2;
import com.privevia.assemble.base.H5WebviewActivity;
import com.privevia.user.feedback.FeedbackActivity;
import com.privevia.user.login.ui.PersonalInfoActivity;
import com.brilavio.fruit_vegetable_charge_account.R;

import android.support.v4.media.d_2;
import app.listener.LogoutDialogListener;
import app.listener.SettingDialogDismissListener;
import app.listener.SettingUpdateLongClickListener;
import app.support.MchInfoStore;
import user.account.UserSession;
import util.AppInfoHelper;
import util.ClipboardUtil;
import util.ToastUtil;
import dialog.ConfirmDialog;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public SettingActivity activity;
    public TextView tvVersion;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_personal_information) {
            if (UserSession.isLoggedIn()) {
                startActivity(new Intent(activity, PersonalInfoActivity.class));
            } else {
                MchInfoStore.gotoLogin(activity);
            }
        } else if (view.getId() == R.id.tv_apply_for_invoice) {
            // Fetched once per tap and captured by both dialog listeners, so the copied id and the
            // opened id are the same value.
            String wechatId = b_2.m();

            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.title = "";
            dialog.message = "";
            dialog.positiveText = "";
            // The positive button closes the dialog, copies the id to the clipboard, then shows a
            // toast.
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ClipboardUtil.copy(activity, wechatId);
                    ToastUtil.showMessage("\u5fae\u4fe1\u53f7\u5df2\u590d\u5236\uff0c\u8bf7\u6253\u5f00\u5fae\u4fe1APP\u8fdb\u884c\u6dfb\u52a0\u597d\u53cb");
                }
            };
            dialog.negativeText = "";
            // The negative button builds an ACTION_VIEW intent whose URI is d_2.d's result with
            // the id appended.
            dialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(d_2.d("").append(wechatId).toString()));
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the URI. Catching it turns that case into a toast instead of a crash.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show("没有可以打开的应用");
                    }
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.tv_feedback) {
            // Feedback requires a login. Without one, the user is sent to the login flow.
            if (UserSession.isLoggedIn()) {
                if (!UserSession.isLoggedIn()) {
                    ToastUtil.show("");
                    return;
                }
                startActivity(new Intent(activity, FeedbackActivity.class));
            } else {
                MchInfoStore.gotoLogin(activity);
            }
        } else if (view.getId() == R.id.tv_privacy_policy) {
            H5WebviewActivity.openUrl(activity, "http://cms.example/content/page?id=271");
        } else if (view.getId() == R.id.tv_user_agreement) {
            H5WebviewActivity.openUrl(activity, "http://cms.example/content/page?id=272");
        } else if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_logout) {

            // The logout confirmation hands both buttons to separate listener classes, each given
            // this activity. Logging out happens only through the positive listener.
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.title = "";
            dialog.message = "";
            dialog.positiveText = "";
            dialog.positiveListener = new LogoutDialogListener(this);
            dialog.negativeText = "";
            dialog.negativeListener = new SettingDialogDismissListener(this);
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        activity = this;

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_personal_information).setOnClickListener(this);
        findViewById(R.id.tv_apply_for_invoice).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);

        tvVersion = findViewById(R.id.tv_version);
        // The version name comes from AppInfoHelper for this app's package and is shown in
        // tvVersion.
        String local_version = AppInfoHelper.getVersionName(activity);
        tvVersion.setText("" + local_version);
        // Only a long press on the version row triggers SettingUpdateLongClickListener. A normal
        // tap on that row has no handler here.
        findViewById(R.id.ll_version).setOnLongClickListener(new SettingUpdateLongClickListener(this));
    }
}
