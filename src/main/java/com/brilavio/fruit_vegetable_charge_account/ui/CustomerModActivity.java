/*
 * Edit page for one customer. onCreate copies the customer from the intent into five text fields.
 * Saving checks that the name and phone are not empty, turns whitespace-separated phone numbers
 * into a semicolon list, writes every field into the copy and sends it with modMchCustomer.
 * Deleting is allowed only for the boss; it asks for confirmation and then calls delMchCustomer.
 * After either call succeeds, and only while a modCallback is registered, the list is refreshed
 * through CustomerDetailActivity.refreshListener and the detail page receives the saved copy or
 * the delete notice; the page then closes.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.CustomerListCallback;

import android.support.v4.media.d_2;
import dialog.ConfirmDialog;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

/**
 * 修改客户页
 */
public class CustomerModActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Deserialized from the intent, so it is separate from the detail page's object; the save
     * handler edits it in place.
     */
    public MchCustomerDO customer;

    public EditText nameEdit, phoneEdit, wechatEdit, addressEdit, commentEdit;
    public CustomerModActivity activity;

    /**
     * Static hand-off from the detail page, cleared in onDestroy (not on a recreation); the save and delete handlers
     * refresh the list only while it is non-null.
     */
    public static ModCallback modCallback;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_delete) {
            // The role is checked before the dialog is built, so staff never see the confirmation.
            if (!MchInfoStore.isBoss()) {
                ToastUtil.show("员工没有删除客户的权限，请联系老板帮您删除！");
                return;
            }

            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.title = "删除提醒";
            // The confirmation names the customer being deleted.
            confirmDialog.message = d_2.d("确认删除 ").append(customer.getName()).append(" 吗？").toString();
            confirmDialog.negativeText = "取消";
            confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            };
            confirmDialog.positiveText = "确定";
            confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    //确认删除
                    new Api().delMchCustomer(String.valueOf(customer.id), new Api.Callback<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            ToastUtil.show("删除成功");
                            // The list refresh and the detail-page notice depend on modCallback
                            // being set, but this page finishes after any successful delete.
                            if (null != modCallback) {
                                if (null != CustomerDetailActivity.refreshListener) {
                                    ((CustomerListCallback) CustomerDetailActivity.refreshListener).refresh();
                                }
                                modCallback.onDeleted();
                            }
                            CustomerModActivity.this.finish();
                        }

                        @Override
                        public void onFial(int code, String info) {
                            ToastUtil.show(info);
                        }
                    });
                }
            };
            confirmDialog.show();
        } else if (v.getId() == R.id.btn_mod) {
            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("客户姓名不得为空");
                return;
            }
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("客户手机号不得为空");
                return;
            }
            // E.g. " a  b " trims to "a  b" and becomes "a;b", the semicolon form the detail page
            // splits on.
            if (phone.contains(" ")) {
                phone = phone.trim().replaceAll("\\s+", ";");
            }
            String wechat = wechatEdit.getText().toString();
            String address = addressEdit.getText().toString();
            String comment = commentEdit.getText().toString();

            // The fields are written before the request, so the object sent holds the new values;
            // a failed save leaves them changed on this copy only.
            customer.setName(name);
            customer.setPhone(phone);
            customer.setWechat(wechat);
            customer.setAddress(address);
            customer.setComment(comment);

            LoadingDialog dialog = new LoadingDialog(activity);
            d_2.a(dialog).modMchCustomer(customer, new Api.Callback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    ToastUtil.show("操作成功");
                    dialog.dismiss();
                    if (null != modCallback) {
                        if (null != CustomerDetailActivity.refreshListener) {
                            ((CustomerListCallback) CustomerDetailActivity.refreshListener).refresh();
                        }
                        // Passes this same object back, and the detail page adopts it as its
                        // customer.
                        modCallback.onModified(customer);
                    }
                    CustomerModActivity.this.finish();
                }

                @Override
                public void onFial(int code, String info) {
                    ToastUtil.show(info);
                    // A failure keeps the page open with the typed values, so the user can try
                    // again.
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_mod);
        activity = this;
        customer = (MchCustomerDO) getIntent().getSerializableExtra("MchCustomerDO");
        if (null == customer) {
            finish();
            return;
        }

        nameEdit = findViewById(R.id.et_name);
        nameEdit.setText(customer.getName());
        phoneEdit = findViewById(R.id.et_phone);
        phoneEdit.setText(customer.getPhone());
        wechatEdit = findViewById(R.id.et_wechat);
        wechatEdit.setText(customer.getWechat());
        addressEdit = findViewById(R.id.et_address);
        addressEdit.setText(customer.getAddress());
        commentEdit = findViewById(R.id.et_comment);
        commentEdit.setText(customer.getComment());

        findViewById(R.id.btn_mod).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only on a real close, not when the activity is recreated for a configuration
        // change.
        if (!isChangingConfigurations()) {
            modCallback = null;
        }
    }

    /**
     * Implemented by the detail page: onModified receives the saved copy and onDeleted tells it to
     * close.
     */
    public interface ModCallback {
        void onModified(MchCustomerDO customer);

        void onDeleted();
    }
}
