/*
 * Shows one customer passed in the start intent, with a header colour chosen by the bgIndex extra,
 * and lets the user dial a phone number, copy or fill in the WeChat, address and comment fields,
 * or open the edit page. onCreate fills the views and registers this activity as the click
 * listener, and onClick dispatches on the view id. A blank WeChat, address or comment row opens an
 * input dialog that writes into the shared customer object and saves it with Api.modMchCustomer.
 * On success the row is updated and the list is asked to refresh through the static
 * refreshListener; a filled row is copied to the clipboard instead. Changes made on the edit page
 * come back through CustomerModActivity.modCallback.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.ui.dialog.PhoneCallSelectDialog;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.CustomerListCallback;

import app.dialog2.TextInputDialog2;
import app.dialog2.TextInputDialog;
import app.support.MchInfoStore;
import util.ClipboardUtil;
import util.StatusBarUtil;
import util.ToastUtil;

import java.util.ArrayList;

/**
 * 客户详情页
 */
public class CustomerDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set once in onCreate from the intent extra; the click handlers edit this same object in
     * place before each modMchCustomer call and put the old value back when the save fails.
     */
    public MchCustomerDO customer;
    /**
     * Index into both letterColors and letterDrawables, read from the "bgIndex" extra with 0 as
     * default; each array holds nine entries, so only 0 to 8 are valid, e.g. 3 selects
     * bg_color_letter4 and bg_letter4.
     */
    public int bgIndex;

    public TextView characterView, wechatView, addressView, commentView;
    /**
     * Holds this so the anonymous listeners below can pass the activity as a context.
     */
    public CustomerDetailActivity activity;
    /**
     * Static so the list screen can register before this activity exists; it is cleared in
     * onDestroy (not on a recreation) and is cast to CustomerListCallback before refresh, so anything else stored here
     * throws on a successful save.
     */
    public static RefreshListener refreshListener;

    /**
     * Kept in the same order as letterColors so one bgIndex picks a matching badge and header
     * pair.
     */
    public int[] letterDrawables = new int[]{R.drawable.bg_letter1, R.drawable.bg_letter2, R.drawable.bg_letter3,
            R.drawable.bg_letter4, R.drawable.bg_letter5, R.drawable.bg_letter6, R.drawable.bg_letter7, R.drawable.bg_letter8, R.drawable.bg_letter9};
    public int[] letterColors = new int[]{R.color.bg_color_letter1, R.color.bg_color_letter2, R.color.bg_color_letter3,
            R.color.bg_color_letter4, R.color.bg_color_letter5, R.color.bg_color_letter6, R.color.bg_color_letter7, R.color.bg_color_letter8, R.color.bg_color_letter9};

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_phone) {
            // The phone field can hold several numbers joined by semicolons; e.g. "a;;b" splits
            // into "a", "" and "b", and the empty piece is dropped by the loop below.
            String[] phoneNumbers = customer.getPhone().split(";");
            ArrayList<String> phoneList = new ArrayList<>();
            for (String number : phoneNumbers) {
                if (!TextUtils.isEmpty(number)) {
                    phoneList.add(number);
                }
            }

            // The numbers go into the dialog field and, when the dialog already has an adapter,
            // into that adapter as well, so the list shows them either way.
            PhoneCallSelectDialog dialog = new PhoneCallSelectDialog(activity);
            dialog.phoneNumbers = phoneList;
            ListBaseAdapter adapter = dialog.adapter;
            if (adapter != null) {
                adapter.setItems(phoneList);
            }
            dialog.phoneSelectListener = new PhoneCallSelectDialog.OnPhoneSelectListener() {
                @Override
                public void onClick(String phone) {
                    dialog.dismiss();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call there.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            };
            dialog.show();
        } else if (v.getId() == R.id.ll_wechat) {
            // An empty WeChat makes this row an add action; a filled one makes it a copy action.
            if (TextUtils.isEmpty(customer.getWechat())) {
                TextInputDialog dialog = new TextInputDialog(activity);
                dialog.title = "输入微信号";
                dialog.listener = new TextInputDialog.TextInputListener() {
                    @Override
                    public void onTextConfirmed(final String newWechat) {
                        // The old value is captured before the in-place change so the failure
                        // callback can put the in-memory customer back to what the server still
                        // holds.
                        final String oldWechat = customer.getWechat();
                        customer.setWechat(newWechat);
                        new Api().modMchCustomer(customer, new Api.Callback<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                                // The row text changes only after the server accepts the save, so
                                // a failed save leaves the screen showing the old value.
                                wechatView.setText(newWechat);
                                if (null != refreshListener) {
                                    ((CustomerListCallback) refreshListener).refresh();
                                }
                            }

                            @Override
                            public void onFial(int code, String info) {
                                customer.setWechat(oldWechat);
                                ToastUtil.show(info);
                            }
                        });
                    }
                };
                dialog.show();
            } else {
                // A filled WeChat is never edited from this page; changing it goes through the
                // edit page.
                ClipboardUtil.copy(activity, customer.getWechat());
                ToastUtil.show("微信号已复制");
            }
        } else if (v.getId() == R.id.ll_address) {
            // Same add-or-copy rule as the WeChat row, using the two-line input dialog and the
            // address field.
            if (TextUtils.isEmpty(customer.getAddress())) {
                TextInputDialog2 dialog = new TextInputDialog2(activity);
                dialog.title = "添加地址";
                dialog.listener = new TextInputDialog2.TextInputListener() {
                    @Override
                    public void onConfirm(final String newAddress) {
                        // Kept for the rollback in onFial, as for the WeChat.
                        final String oldAddress = customer.getAddress();
                        customer.setAddress(newAddress);
                        new Api().modMchCustomer(customer, new Api.Callback<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                                addressView.setText(newAddress);
                                if (null != refreshListener) {
                                    ((CustomerListCallback) refreshListener).refresh();
                                }
                            }

                            @Override
                            public void onFial(int code, String info) {
                                customer.setAddress(oldAddress);
                                ToastUtil.show(info);
                            }
                        });
                    }
                };
                dialog.show();
            } else {
                ClipboardUtil.copy(activity, customer.getAddress());
                ToastUtil.show("地址已复制");
            }
        } else if (v.getId() == R.id.ll_commnet) {
            // Same add-or-copy rule again, for the comment field.
            if (TextUtils.isEmpty(customer.getComment())) {
                TextInputDialog2 dialog = new TextInputDialog2(activity);
                dialog.title = "添加备注";
                dialog.listener = new TextInputDialog2.TextInputListener() {
                    @Override
                    public void onConfirm(final String newComment) {
                        // Kept for the rollback in onFial.
                        final String oldComment = customer.getComment();
                        customer.setComment(newComment);
                        new Api().modMchCustomer(customer, new Api.Callback<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                                commentView.setText(newComment);
                                if (null != refreshListener) {
                                    ((CustomerListCallback) refreshListener).refresh();
                                }
                            }

                            @Override
                            public void onFial(int code, String info) {
                                customer.setComment(oldComment);
                                ToastUtil.show(info);
                            }
                        });
                    }
                };
                dialog.show();
            } else {
                ClipboardUtil.copy(activity, customer.getComment());
                ToastUtil.show("备注已复制");
            }
        } else if (v.getId() == R.id.iv_edit) {
            CustomerModActivity.ModCallback modCallback = new CustomerModActivity.ModCallback() {
                @Override
                public void onModified(MchCustomerDO modified) {
                    // Adopts the copy saved on the edit page, so later in-place edits from this
                    // page work on that object.
                    customer = modified;
                    // The badge is the first character of the name; the edit page refuses an empty
                    // name, which substring(0, 1) relies on.
                    characterView.setText(customer.getName().substring(0, 1));
                    ((TextView) findViewById(R.id.tv_name)).setText(customer.getName());
                    ((TextView) findViewById(R.id.tv_phone)).setText(customer.getPhone());
                    wechatView.setText(customer.getWechat());
                    addressView.setText(customer.getAddress());
                    commentView.setText(customer.getComment());
                }

                @Override
                public void onDeleted() {
                    // A deleted customer has nothing left to show, so this page closes too.
                    finish();
                }
            };
            // The edit page opens only when merchant info is stored; the customer is passed as a
            // Serializable extra, so edits there change a separate copy; modCallback brings the
            // saved copy back here (or closes this page after a delete).
            if (!MchInfoStore.hasMchInfo()) {
                ToastUtil.show("权限不足");
            } else {
                // The callback is stored before the start so it is already set when the edit
                // page's save or delete handler runs.
                CustomerModActivity.modCallback = modCallback;
                Intent intent = new Intent(activity, CustomerModActivity.class);
                intent.putExtra("MchCustomerDO", customer);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        StatusBarUtil.setStatusBar(this);
        activity = this;
        // The extra arrives as a deserialized object, so this page never edits the list's own
        // objects; the list sees changes only through refresh.
        customer = (MchCustomerDO) getIntent().getSerializableExtra("MchCustomerDO");
        bgIndex = getIntent().getIntExtra("bgIndex", 0);
        // Without a customer there is nothing to show; the return stops the view setup below from
        // using null.
        if (null == customer) {
            finish();
            return;
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);

        // bgIndex picks the header colour and the matching badge background two lines below.
        findViewById(R.id.rl_top).setBackgroundResource(letterColors[bgIndex]);
        characterView = findViewById(R.id.tv_charcter);
        characterView.setBackgroundResource(letterDrawables[bgIndex]);
        characterView.setText(customer.getName().substring(0, 1));
        ((TextView) findViewById(R.id.tv_name)).setText(customer.getName());
        findViewById(R.id.ll_phone).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_phone)).setText(customer.getPhone());
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        wechatView = findViewById(R.id.tv_wechat);
        wechatView.setText(customer.getWechat());
        findViewById(R.id.ll_address).setOnClickListener(this);
        addressView = findViewById(R.id.tv_address);
        addressView.setText(customer.getAddress());
        findViewById(R.id.ll_commnet).setOnClickListener(this);
        commentView = findViewById(R.id.tv_comment);
        commentView.setText(customer.getComment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isChangingConfigurations is true while the activity is recreated, e.g. on rotation, so
        // the static listener survives for the new instance and is cleared only on a real close.
        if (!isChangingConfigurations()) {
            refreshListener = null;
        }
    }

    /**
     * Declares no methods; the save handlers cast the stored value to CustomerListCallback to call
     * refresh.
     */
    public interface RefreshListener {

    }
}
