/*
 * Edits one profile field on the server. start packs a title, a field name and the current value
 * into the Intent, and onCreate fills the screen from those extras. The save button sends the
 * trimmed text and the logged-in user's id to UserApi.updateUserInfo. On success the returned user
 * replaces the session's user and the screen closes; on error the server's message is shown and
 * the screen stays open for another try.
 */
package com.privevia.user.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.privevia.user.api.domain.UserDO;

import app.api.callback.UserApi;
import user.account.UserSession;
import util.ToastUtil;

/**
 * Edits one field of the profile (nickname, wechat, email, sex, birthday, address) and saves it
 * on the server; the user it answers with becomes the session's user.
 */
public class PersonalInfoModActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The field name is sent to the server exactly as it came in the Intent; it also chooses the
     * keyboard and hint.
     */
    public String field;
    public EditText valueInput;

    public static void start(Context context, String title, String field, String value) {
        Intent intent = new Intent(context, PersonalInfoModActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("field", field);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_mod);
        field = getIntent().getStringExtra("field");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        valueInput = findViewById(R.id.et_value);
        valueInput.setText(getIntent().getStringExtra("value"));
        // sex and birthday get a number keyboard and a hint for their format (1 or 2, or eight
        // digits such as 19900101); other fields keep the layout's input type.
        if ("sex".equals(field)) {
            valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            valueInput.setHint("1：男，2：女");
        } else if ("birthday".equals(field)) {
            valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            valueInput.setHint("如19900101");
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Without a logged-in user there is no id to send, so the screen closes after a notice.
        UserDO user = UserSession.getLoginUser();
        if (user == null) {
            ToastUtil.showShort("请先登录");
            finish();
            return;
        }
        // Leading and trailing spaces are cut before sending, so input of only spaces goes out as
        // an empty value.
        new UserApi().updateUserInfo(user.getId(), field, valueInput.getText().toString().trim(),
                new UserApi.ApiCallback<UserDO>() {
                    @Override
                    public void onSuccess(UserDO data) {
                        // The server's answer, not the typed text, becomes the session user, so
                        // the app keeps whatever value the server returns.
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
