/*
 * Decides at launch whether to show the privacy consent dialog or to enter the app. A stored
 * is_agree flag under privacy_policy skips the dialog; otherwise PrivacyPolicyDialog is shown with
 * a PrivacyCallback that holds this activity. enterApp goes to HomeActivity when a user session
 * exists. Otherwise it fills LoginV4Activity's static handle and agreement URLs and goes to the
 * login screen.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.privevia.user.login.ui.LoginV4Activity;

import ui.dialog.PrivacyPolicyDialog;
import user.account.UserSession;
import util.PrefsUtil;

/**
 * Launcher: asks for the privacy consent on the first run, then enters the app.
 */
public class SplashActivity extends AppCompatActivity {

    public Dialog dialog;

    public static class PrivacyCallback implements PrivacyPolicyDialog.PolicyListener {
        public SplashActivity splashActivity;

        public PrivacyCallback(SplashActivity splashActivity) {
            this.splashActivity = splashActivity;
        }
    }

    public static class LoginHandle implements LoginV4Activity.ActivityHandle {
        public Activity activity;

        public LoginHandle(Activity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so a first run with nothing stored shows the dialog.
        if (PrefsUtil.getBoolean("privacy_policy", "is_agree", false)) {
            enterApp();
            return;
        }
        dialog = new PrivacyPolicyDialog(this, "不同意", "http://cms.example/content/page?id=272",
                "http://cms.example/content/page?id=271", new PrivacyCallback(this));
        dialog.show();
    }

    public void enterApp() {
        if (UserSession.isLoggedIn()) {
            startActivity(new Intent(this, HomeActivity.class));
            // The splash is finished only on this path, so pressing back on the home screen does
            // not return to it.
            finish();
            return;
        }
        // Splash stays below the login screen, which finishes it on back.
        LoginV4Activity.activityHandle = new LoginHandle(this);
        LoginV4Activity.userAgreementUrl = "http://cms.example/content/page?id=272";
        LoginV4Activity.privacyPolicyUrl = "http://cms.example/content/page?id=271";
        startActivity(new Intent(this, LoginV4Activity.class));
    }
}
