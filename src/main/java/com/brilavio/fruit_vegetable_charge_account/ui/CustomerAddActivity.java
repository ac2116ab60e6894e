/*
 * Form screen that creates one customer for the current merchant, or hands off to the contact
 * picker to import several. start refuses to open without merchant info and otherwise stores the
 * caller's listener in a static field. A successful add shows a toast, notifies that listener once
 * and closes; onDestroy then clears the listener unless the Activity is only being recreated for a
 * configuration change. A failed add shows the returned message and keeps the form open for
 * another try.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import android.support.v4.media.a_2;
import android.support.v4.media.d_2;
import app.support.MchInfoStore;
import com.privevia.assemble.contact.ContactSelectActivity;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import util.ToastUtil;
import loading.LoadingDialog;

public class CustomerAddActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * When no merchant info is stored the user only sees a toast, the screen is not opened and any
     * previous pendingCallback is kept.
     */
    public static void start(Context context, OnCompleteListener completeListener){
        if(!MchInfoStore.hasMchInfo()){
            ToastUtil.show("权限不足");
            return;
        }
        // The listener is held in a static field until this screen closes, which clears it.
        pendingCallback = completeListener;
        a_2.g(context, CustomerAddActivity.class);
    }

    /**
     * Static so the listener survives between start and this screen's creation; only one pending
     * listener exists at a time, so a second start replaces the first.
     */
    public static OnCompleteListener pendingCallback = null;

    public interface OnCompleteListener{
        void onComplete();
    }

    public CustomerAddActivity activity;
    public EditText nameInput;
    public EditText phoneInput;
    public EditText wechatInput;
    public EditText addressInput;
    public EditText commentInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add);
        activity = this;
        nameInput = findViewById(R.id.et_name);
        phoneInput = findViewById(R.id.et_phone);
        wechatInput = findViewById(R.id.et_wechat);
        addressInput = findViewById(R.id.et_address);
        commentInput = findViewById(R.id.et_comment);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_import).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }else if(v.getId() == R.id.iv_import){
            // ContactSelectActivity reports back through this static callback, so it has to be set
            // before the picker starts.
            ContactSelectActivity.callback = new ContactImportCallback(this);
            Intent intent = new Intent(activity, ContactSelectActivity.class);
            intent.putExtra("title", "从通讯录导入");
            intent.putExtra("confirmTitle", "确定导入");
            activity.startActivity(intent);
        }else if(v.getId() == R.id.btn_add){
            String name = nameInput.getText().toString();
            if(TextUtils.isEmpty(name)){
                ToastUtil.show("客户姓名不得为空");
                return;
            }

            //处理手机号的特殊情况，多个号码以空格分割，改为;拼接
            String phone = phoneInput.getText().toString();
            if(TextUtils.isEmpty(phone)){
                ToastUtil.show("客户手机号不得为空");
                return;
            }
            // Several numbers separated by spaces are joined with ";": "138 139" and " 138   139 "
            // both become "138;139". A value whose only whitespace is tabs or newlines is left
            // unchanged.
            if(phone.contains(" ")){
                phone = phone.trim().replaceAll("\\s+",";");
            }
            String wechat = wechatInput.getText().toString();
            String address = addressInput.getText().toString();
            String comment = commentInput.getText().toString();

            MchCustomerDO mchCustomerDo = new MchCustomerDO();
            // Merchant and employee ids come from MchInfoStore, so the new customer is attached to
            // whoever is logged in.
            mchCustomerDo.setMch_id(MchInfoStore.getMchInfo().mchModel.id);
            mchCustomerDo.setEmployee_id(MchInfoStore.getMchInfo().employeeModel.id);
            mchCustomerDo.setName(name);
            mchCustomerDo.setPhone(phone);
            mchCustomerDo.setWechat(wechat);
            mchCustomerDo.setAddress(address);
            mchCustomerDo.setComment(comment);

            final LoadingDialog dialog = new LoadingDialog(activity);
            d_2.a(dialog).addMchCustomer(mchCustomerDo, new Api.Callback<Object> () {
                @Override
                public void onFial(int errorCode, String msg) {
                    ToastUtil.show(msg);
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(Object response) {
                    ToastUtil.show("操作成功");
                    dialog.dismiss();
                    // The listener may be null when the screen was opened without start.
                    if(pendingCallback != null){
                        pendingCallback.onComplete();
                    }
                    CustomerAddActivity.this.finish();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A rotation recreates the Activity, and clearing the listener then would drop the
        // caller's notification for the new instance.
        if (!isChangingConfigurations()) {
            pendingCallback = null;
        }
    }
}
