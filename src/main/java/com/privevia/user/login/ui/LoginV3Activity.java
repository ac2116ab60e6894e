/*
 * Runs the sign-in screen, which switches between three panels: SMS-code login, password login and
 * registration. onCreate binds every input and button, routes all clicks to onClick and opens the
 * password panel. onClick dispatches on the view id, checks the inputs and the agreement box, then
 * shows a loading dialog and sends the request through UserApi. switchTab carries a phone number
 * already typed into whichever panel it opens. Sending a code disables its button, and the
 * SmsCodeTimer countdown starts only after the server reports success.
 */
package com.privevia.user.login.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.AppConfigUtil;
import app.prefs.PreferenceCrypto;

import com.privevia.assemble.base.H5WebviewActivity;
import com.brilavio.fruit_vegetable_charge_account.R;

import app.api.callback.UserApi;
import app.api.callback.UserResultTypeB;
import app.api.callback.UserCallbackB;
import app.api.callback.UserResultType;
import app.api.callback.UserCallback;

import app.network.HttpParams;

import util.DeviceInfoUtil;
import util.AppInfoHelper;
import util.StatusBarUtil;
import util.ToastUtil;

import crypto.CryptoUtil;

import log.Logger;

import dialog.ConfirmDialog;

import loading.LoadingDialog;

public class LoginV3Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and used as the context for the dialogs and the web page activity.
     */
    public LoginV3Activity activity;

    public TextView sendSmsCodeButton, registerSendSmsCodeButton;
    public EditText passwordPhoneInput, passwordInput;
    public EditText registerPhoneInput, registerPasswordInput;
    public EditText smsPhoneInput, smsCodeInput;
    public Button loginTabButton, registerTabButton;
    public View passwordLoginLayout, smsLoginLayout, registerLayout;

    public LoadingDialog loadingDialog;
    public CheckBox agreementCheckBox;

    /**
     * Counts down on a code button, keeping it unclickable and showing the seconds left, then
     * restores it. Each send builds a new timer for the button that was pressed.
     */
    public class SmsCodeTimer extends CountDownTimer {

        public TextView codeButton;

        public SmsCodeTimer(long millisInFuture, long countDownInterval, TextView codeButton) {
            super(millisInFuture, countDownInterval);
            this.codeButton = codeButton;
        }

        @Override
        public void onFinish() {
            codeButton.setClickable(true);
            codeButton.setTextColor(getResources().getColor(R.color.login_v3_sms_code));
            codeButton.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setClickable(false);
            codeButton.setTextColor(getResources().getColor(R.color.login_v3_sms_code_pressed));
            codeButton.setText(String.format("重新获取(%s)", millisUntilFinished / 1000));
        }
    }

    /**
     * Shows one panel: 3 is registration, 2 is password login and any other value is SMS login.
     * The phone is taken from the SMS input if it has 11 characters, else from the password input
     * under the same rule, else from the register input as it stands. That value is written into
     * the opened panel's phone field. For example, an empty SMS input and an 11-character password
     * input copy that number into the chosen panel.
     */
    public void switchTab(int defaultTab) {
        String phone = smsPhoneInput.getText().toString();
        if(TextUtils.isEmpty(phone)||phone.length()!=11){
            phone = passwordPhoneInput.getText().toString();
        }
        if(TextUtils.isEmpty(phone)||phone.length()!=11){
            phone = registerPhoneInput.getText().toString();
        }

        if (defaultTab == 3) {
            registerLayout.setVisibility(View.VISIBLE);
            passwordLoginLayout.setVisibility(View.GONE);
            smsLoginLayout.setVisibility(View.GONE);

            registerPhoneInput.setText(phone);
        } else if (defaultTab == 2) {
            registerLayout.setVisibility(View.GONE);
            passwordLoginLayout.setVisibility(View.VISIBLE);
            smsLoginLayout.setVisibility(View.GONE);

            passwordPhoneInput.setText(phone);
        } else {
            registerLayout.setVisibility(View.GONE);
            passwordLoginLayout.setVisibility(View.GONE);
            smsLoginLayout.setVisibility(View.VISIBLE);

            smsPhoneInput.setText(phone);
        }

    }

    /**
     * Requests a code for phone and drives the countdown on codeButton. A fast repeated tap is
     * rejected with a toast before anything changes.
     */
    public void sendSmsCode(final String phone, final TextView codeButton){
        if(AppConfigUtil.isFastClick()){
            ToastUtil.showMessage( "不允许快速点击");
            return;
        }

        final SmsCodeTimer timer = new SmsCodeTimer(60000, 1000, codeButton);
        // The button is disabled before the request so it cannot be tapped again while the call is
        // pending. Success hands it to the timer, which runs 60 seconds in 1-second steps; failure
        // re-enables it at once.
        codeButton.setClickable(false);
        new UserApi().sendSmsCode(phone, new UserApi.ApiCallback() {
            @Override
            public void onSuccess(Object json) {
                ToastUtil.showMessage("验证码发送成功");
                timer.start();
            }
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showMessage(msg);
                codeButton.setClickable(true);
            }
        });
    }

    /**
     * Asks the user to accept the privacy policy and user agreement. Agreeing only ticks the
     * checkbox, so the login or register tap must be repeated to go on; declining just closes the
     * dialog.
     */
    public void showAgreementDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.title = "温馨提示";
        dialog.message = "是否同意隐私政策和用户协议?";
        dialog.positiveText = "同意";
        dialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                agreementCheckBox.setChecked(true);
            }
        };
        dialog.negativeText = "不同意";
        dialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The login tab fills its own button, outlines the register one and opens password login;
        // the register branch does the mirror image and opens registration.
        if (v.getId() == R.id.btn_label_login) {
            loginTabButton.setBackgroundResource(R.drawable.login_v3_bg_button_blue_left_corner);
            loginTabButton.setTextColor(Color.parseColor("#FFFFFF"));
            registerTabButton.setBackgroundResource(R.drawable.login_v3_bg_button_blue_right_corner_line);
            registerTabButton.setTextColor(Color.parseColor("#000000"));

            switchTab(2);
        } else if (v.getId() == R.id.btn_label_register) {
            loginTabButton.setBackgroundResource(R.drawable.login_v3_bg_button_blue_left_corner_line);
            loginTabButton.setTextColor(Color.parseColor("#000000"));
            registerTabButton.setBackgroundResource(R.drawable.login_v3_bg_button_blue_right_corner);
            registerTabButton.setTextColor(Color.parseColor("#FFFFFF"));

            switchTab(3);
        } else if (v.getId() == R.id.tv_change_sms_login) {
            switchTab(1);
        } else if (v.getId() == R.id.tv_change_password_login) {
            switchTab(2);
        } else if (v.getId() == R.id.tv_send_sms_code) {
            // A code is sent only for input of exactly 11 characters; empty, shorter or longer
            // input gets a prompt to fill in the phone number.
            String phone = smsPhoneInput.getText().toString();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.showMessage("请填写手机号");
                return;
            }

            sendSmsCode(phone, sendSmsCodeButton);
        } else if (v.getId() == R.id.btn_login_sms) {
            // SMS login checks fast clicking first, then a non-empty phone and code, then the
            // agreement box. Only when all pass is the loading dialog shown and the request sent.
            // The phone length is not checked on this path.
            if(AppConfigUtil.isFastClick()){
                ToastUtil.showMessage( "不允许快速点击");
                return;
            }

            final String phone = smsPhoneInput.getText().toString();
            String smsCode = smsCodeInput.getText().toString();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
                ToastUtil.showMessage("手机号或者验证码不得为空！");
                return;
            }
                if (!agreementCheckBox.isChecked()) {
                    showAgreementDialog();
                } else {
                    loadingDialog.show();
                    UserApi userApi=new UserApi();
                    SimpleLoginCallback smsCallback=new SimpleLoginCallback(this);

                    String url= "https://api.server.example/user/loginBySmsV4";
                    HttpParams params = HttpParams.create(url);
                    // The device description is read through the application context that
                    // PreferenceCrypto holds, and is logged before it is encrypted.
                    String deviceInfo = DeviceInfoUtil.getDeviceInfo(PreferenceCrypto.appContext);
                    Logger.d("deviceInfo:"+deviceInfo);
                    //加密必须参数
                    String phone_encrypt = CryptoUtil.encrypt(phone);
                    String sms_code_encrypt = CryptoUtil.encrypt(smsCode);
                    String app_package_encrypt = CryptoUtil.encrypt(AppInfoHelper.getPackageName(PreferenceCrypto.appContext));
                    String app_name_encrypt = CryptoUtil.encrypt(AppInfoHelper.getAppName(PreferenceCrypto.appContext));
                    String channel_encrypt =  CryptoUtil.encrypt(AppInfoHelper.getChannel(PreferenceCrypto.appContext));
                    String device_info_encrypt = CryptoUtil.encrypt(deviceInfo);

                    // Each value is sent only in its CryptoUtil-encrypted form, under a key ending
                    // in _encrypt.
                    params.put("phone_encrypt",phone_encrypt);
                    params.put("sms_code_encrypt",sms_code_encrypt);
                    params.put("app_package_encrypt",app_package_encrypt);
                    params.put("app_name_encrypt",app_name_encrypt);
                    params.put("channel_encrypt",channel_encrypt);
                    params.put("device_info_encrypt",device_info_encrypt);
                    params.build();

                    // SMS login pairs the B variants of the result type and callback, and
                    // SimpleLoginCallback receives the outcome.
                    UserResultTypeB parser =new UserResultTypeB(userApi);
                    UserCallbackB handler=new UserCallbackB(userApi,smsCallback);
                    userApi.request(params,parser,handler);

                }

        } else if (v.getId() == R.id.btn_login_password) {
            if(AppConfigUtil.isFastClick()){
                ToastUtil.showMessage( "不允许快速点击");
                return;
            }

            // Password login runs the same fast-click, non-empty and agreement checks. It then
            // passes phone and password to UserApi.loginByPassword, and LoginPasswordCallback also
            // receives both values.
            final String phone = passwordPhoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                ToastUtil.showMessage("手机号或者密码不得为空！");
                return;
            }

                if (!agreementCheckBox.isChecked()) {
                    showAgreementDialog();
                } else {
                    loadingDialog.show();
                    new UserApi().loginByPassword(phone, password, new LoginPasswordCallback(this, phone, password));
                }

        } else if (v.getId() == R.id.tv_register_send_sms_code) {
            // Same 11-character rule as the SMS panel, but the countdown runs on the register
            // panel's own code button.
            String phone = registerPhoneInput.getText().toString();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.showMessage("请填写手机号");
                return;
            }

            sendSmsCode(phone, registerSendSmsCodeButton);
        } else if (v.getId() == R.id.btn_register) {
            // Registration needs a non-empty phone and a password of at least 6 characters before
            // the agreement check and a confirmation dialog. For example, "abc12", with 5
            // characters, is refused.
            String phone = registerPhoneInput.getText().toString();
            String password = registerPasswordInput.getText().toString();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                ToastUtil.showMessage("手机号、密码不得为空！");
                return;
            }

            if(password.length()<6){
                ToastUtil.showMessage("密码长度不得小于6位");
                return;
            }

            if (!agreementCheckBox.isChecked()) {
                showAgreementDialog();
            } else {
                // The dialog asks the user to confirm the entered phone number and warns that a
                // wrong one can block later logins; only the positive button registers.
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.title = "注册账号提醒";
                dialog.message = "请确认您注册的手机号码是："+phone+" ，密码是："+password+"\n\n如手机号码不正确会导致后期登录不上软件，由此造成的账号、会员等数据丢失将自行负责，是否确认注册？";
                dialog.positiveText = "确认注册";
                dialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The fast-click guard runs after the dialog closes. The inputs are read
                        // again here rather than reusing the values shown in the message.
                        if(AppConfigUtil.isFastClick()){
                            ToastUtil.showMessage( "不允许快速点击");
                            return;
                        }

                        final String phone = registerPhoneInput.getText().toString();;
                        String password = registerPasswordInput.getText().toString();;
                        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                            ToastUtil.showMessage("手机号、密码、验证码不得为空！");
                            return;
                        }
                        loadingDialog.show();
                        //注册
                        UserApi userApi=new UserApi();
                        SimpleLoginCallback registerCallback=new SimpleLoginCallback(LoginV3Activity.this);

                        // Registration sends the same encrypted app, channel and device fields as
                        // SMS login, with password_encrypt in place of the code. It uses the plain
                        // UserResultType and UserCallback pair.
                        String url= "https://api.server.example/user/registerV4NoSmsCode";
                        String deviceInfo = DeviceInfoUtil.getDeviceInfo(PreferenceCrypto.appContext);
                        Logger.d("deviceInfo:"+deviceInfo);
                        //加密必须参数
                        String phone_encrypt = CryptoUtil.encrypt(phone);
                        String password_encrybt = CryptoUtil.encrypt(password);
                        String app_package_encrypt = CryptoUtil.encrypt(AppInfoHelper.getPackageName(PreferenceCrypto.appContext));
                        String app_name_encrypt = CryptoUtil.encrypt(AppInfoHelper.getAppName(PreferenceCrypto.appContext));
                        String channel_encrypt =  CryptoUtil.encrypt(AppInfoHelper.getChannel(PreferenceCrypto.appContext));
                        String device_info_encrypt = CryptoUtil.encrypt(deviceInfo);

                        HttpParams params = android.support.v4.media.b_2.j(url,"phone_encrypt",phone_encrypt,"password_encrypt",password_encrybt);
                        params.put("app_package_encrypt",app_package_encrypt);
                        params.put("app_name_encrypt",app_name_encrypt);
                        params.put("channel_encrypt",channel_encrypt);
                        params.put("device_info_encrypt",device_info_encrypt);
                        params.build();

                        UserResultType parser =new UserResultType(userApi);
                        UserCallback handler=new UserCallback(userApi,registerCallback);
                        userApi.request(params,parser,handler);
                    }
                };
                dialog.negativeText = "我再看看";
                dialog.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                dialog.show();
            }

        } else if(v.getId()==R.id.tv_user_agreement){
            // Both links open a content page inside H5WebviewActivity.
            H5WebviewActivity.openUrl(activity,"http://cms.example/content/page?id=272");
        } else if(v.getId()==R.id.tv_private_policy){
            H5WebviewActivity.openUrl(activity,"http://cms.example/content/page?id=271");
        }  else if(v.getId() == R.id.iv_back){
           onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_v3);
        StatusBarUtil.setStatusBar(this);

        activity = this;
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_change_sms_login).setOnClickListener(this);
        findViewById(R.id.tv_change_password_login).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_private_policy).setOnClickListener(this);
        agreementCheckBox = (CheckBox) findViewById(R.id.checkbox_agree);

        loginTabButton = (Button) findViewById(R.id.btn_label_login);
        loginTabButton.setOnClickListener(this);
        registerTabButton = (Button) findViewById(R.id.btn_label_register);
        registerTabButton.setOnClickListener(this);

        passwordLoginLayout = findViewById(R.id.ll_login_password);
        smsLoginLayout = findViewById(R.id.ll_login_sms);
        registerLayout = findViewById(R.id.ll_register);

        findViewById(R.id.btn_login_sms).setOnClickListener(this);
        sendSmsCodeButton = (TextView) findViewById(R.id.tv_send_sms_code);
        sendSmsCodeButton.setOnClickListener(this);
        smsPhoneInput = (EditText) findViewById(R.id.et_sms_phone);
        smsCodeInput = (EditText) findViewById(R.id.et_sms_code);

        findViewById(R.id.btn_login_password).setOnClickListener(this);
        passwordPhoneInput = (EditText) findViewById(R.id.et_password_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);

        registerPhoneInput = (EditText) findViewById(R.id.et_register_phone);
        registerPasswordInput = (EditText) findViewById(R.id.et_register_password);
        EditText registerCodeEditInput = (EditText) findViewById(R.id.et_register_sms_code);
        registerSendSmsCodeButton = (TextView) findViewById(R.id.tv_register_send_sms_code);
        registerSendSmsCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);

        loadingDialog = new LoadingDialog(activity);

        // Password login is the first panel shown.
        switchTab(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static final int DEFAULT_REQUEST_CODE = 0;
}
