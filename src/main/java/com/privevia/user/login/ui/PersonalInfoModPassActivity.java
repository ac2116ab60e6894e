/*
 * Changes the login password. The save button requires at least six characters matching the
 * confirmation box and a logged-in user, then sends the password through updateUserInfo under the
 * field name password. On success the returned user is saved in the session. The phone and new
 * password are also written to the same preference keys the password login writes, so the login
 * screen's remembered values stay in step.
 */
package com.privevia.user.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.privevia.user.api.domain.UserDO;

import app.api.callback.UserApi;
import user.account.UserSession;
import util.PrefsUtil;
import util.ToastUtil;

/**
 * Sets a new login password (at least 6 characters, typed twice); the login screen's remembered
 * password follows it.
 */
public class PersonalInfoModPassActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText passwordInput, confirmInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_mod_pass);
        passwordInput = findViewById(R.id.et_password);
        confirmInput = findViewById(R.id.et_password_confirm);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Not trimmed, unlike the profile field screen, so spaces count toward the six characters
        // and must match in both boxes.
        final String password = passwordInput.getText().toString();
        if (password.length() < 6) {
            ToastUtil.showShort("密码长度不得小于6位");
            return;
        }
        if (!password.equals(confirmInput.getText().toString())) {
            ToastUtil.showShort("两次输入的密码不一致");
            return;
        }
        UserDO user = UserSession.getLoginUser();
        if (user == null) {
            ToastUtil.showShort("请先登录");
            finish();
            return;
        }
        new UserApi().updateUserInfo(user.getId(), "password", password, new UserApi.ApiCallback<UserDO>() {
            @Override
            public void onSuccess(UserDO data) {
                UserSession.saveLoginUser(data);
                // The phone comes from the returned user because this screen never asks for it.
                PrefsUtil.putString("sp_name_user_login_info", "login_phone", data.getPhone());
                PrefsUtil.putString("sp_name_user_login_info", "login_password", password);
                ToastUtil.showShort("密码修改成功");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }
}
