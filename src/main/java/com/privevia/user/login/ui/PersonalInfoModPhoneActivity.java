/*
 * Sets a phone number through the same updateUserInfo call as the other profile screens, under the
 * field name phone. The save button trims the input, accepts it only at exactly 11 characters and
 * checks that someone is logged in. On success it stores the returned user in the session and
 * closes; a server error appears as a toast and the screen stays open.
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
import util.ToastUtil;

/**
 * Sets the phone number of an account that has none.
 */
public class PersonalInfoModPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_mod_phone);
        phoneInput = findViewById(R.id.et_phone);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        // Only the length is tested here, so any 11 characters left after trimming go on to the
        // server.
        if (phone.length() != 11) {
            ToastUtil.showShort("手机号格式不正确，不是11位！");
            return;
        }
        UserDO user = UserSession.getLoginUser();
        if (user == null) {
            ToastUtil.showShort("请先登录");
            finish();
            return;
        }
        new UserApi().updateUserInfo(user.getId(), "phone", phone, new UserApi.ApiCallback<UserDO>() {
            @Override
            public void onSuccess(UserDO data) {
                UserSession.saveLoginUser(data);
                ToastUtil.showShort("修改成功");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }
}
