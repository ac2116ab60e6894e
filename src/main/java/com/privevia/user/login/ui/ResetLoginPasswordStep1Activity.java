/*
 * Resets a forgotten password from one screen with two buttons. The send-code button asks
 * UserApi.sendSmsCode to text a code to the phone. The confirm button posts the phone, that code
 * and the new password to the reset endpoint through api.request. Both buttons share one onClick,
 * which checks the phone first. A successful reset writes the phone and password to the login
 * preferences the login screen reads, then closes the screen.
 */
package com.privevia.user.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;

import app.api.callback.ObjectCallback;
import app.api.callback.ObjectResultType;
import app.api.callback.UserApi;
import app.network.HttpParams;
import url.UrlBuilder;
import util.PrefsUtil;
import util.ToastUtil;

/**
 * Forgotten password: a code sent to the phone, then the new password.
 */
public class ResetLoginPasswordStep1Activity extends AppCompatActivity implements View.OnClickListener {

    public EditText phoneInput, codeInput, passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_password);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_sms_code);
        passwordInput = findViewById(R.id.et_password);
        findViewById(R.id.btn_send_code).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked for both buttons, so neither the code request nor the reset goes out without an
        // 11-character phone; unlike the phone screen, the input is not trimmed here.
        final String phone = phoneInput.getText().toString();
        if (phone.length() != 11) {
            ToastUtil.showShort("手机号格式不正确，不是11位！");
            return;
        }
        UserApi api = new UserApi();
        if (v.getId() == R.id.btn_send_code) {
            api.sendSmsCode(phone, new UserApi.ApiCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    ToastUtil.showShort("验证码已发送");
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtil.showShort(msg);
                }
            });
            // Sending the code ends the click, so the code and password boxes are read only for
            // the confirm button.
            return;
        }
        final String password = passwordInput.getText().toString();
        // An empty code or a password under six characters stops the reset before any request is
        // made.
        if (TextUtils.isEmpty(codeInput.getText()) || password.length() < 6) {
            ToastUtil.showShort("请填写验证码和不少于6位的新密码");
            return;
        }
        // The phone and code go into the parameters with the URL, the password is added next, and
        // build runs only after all three values are in.
        HttpParams params = android.support.v4.media.b_2.j(UrlBuilder.build("https://api.example/user/resetPassword"),
                "phone", phone, "sms_code", codeInput.getText().toString());
        params.put("password", password);
        params.build();
        // On error only the server's message is shown, and the boxes keep their text so the user
        // can correct and retry.
        api.request(params, new ObjectResultType(api), new ObjectCallback(api, new UserApi.ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                PrefsUtil.putString("sp_name_user_login_info", "login_phone", phone);
                PrefsUtil.putString("sp_name_user_login_info", "login_password", password);
                ToastUtil.showShort("密码已重置，请登录");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        }));
    }
}
