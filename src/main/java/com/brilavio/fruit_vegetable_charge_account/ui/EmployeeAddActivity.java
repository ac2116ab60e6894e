/*
 * Form that adds an employee to the current merchant. onClick checks for a name, an 11-character
 * phone and a password of at least 6 characters, then sends them with the role and the stored
 * merchant id to addMchEmployee. The result goes to an EmployeeAddCallback built with this
 * activity and the loading dialog.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;

import android.support.v4.media.d_2;
import app.listener.EmployeeAddCallback;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

/**
 * 添加员工页
 */
public class EmployeeAddActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText nameEdit, phoneEdit, passwordEdit;
    /**
     * Sent to the server as the string "1"; nothing in this page changes it.
     */
    public int role = 1;
    public EmployeeAddActivity activity;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_add) {
            LoadingDialog dialog = new LoadingDialog(activity);
            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请输入员工名字");
                return;
            }
            String phone = phoneEdit.getText().toString();
            // Only the length is checked, exactly 11 characters; the content is not tested for
            // digits.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.show("请输入11位手机号");
                return;
            }
            String password = passwordEdit.getText().toString();
            // At least 6 characters of any kind pass, although the toast asks for a 6-digit
            // number.
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                ToastUtil.show("请输入6位数字密码");
                return;
            }
            // The merchant id comes from the stored merchant info and is sent as a string.
            String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
            d_2.a(dialog).addMchEmployee(mchId, name, String.valueOf(role), phone, password, new EmployeeAddCallback(this, dialog));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_add);
        activity=this;
        findViewById(R.id.iv_back).setOnClickListener(this);

        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }
}
