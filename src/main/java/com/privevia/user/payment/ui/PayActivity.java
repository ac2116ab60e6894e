/*
 * Checkout screen. It reads the amount, description, extra data and default method from the
 * launching Intent, and lets the user pick WeChat (1) or Alipay (2). On Pay it shows a loading
 * dialog and asks the server for signed payment parameters. The WeChat path sends a PayReq and
 * waits for WXPayEntryActivity to return through onActivityResult with code 256. The Alipay path
 * hands the order string to AliPayRunnable on the ThreadUtil pool. Both paths end in
 * handlePayResult.
 */
package com.privevia.user.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.payment.ThreadUtil;
import com.privevia.user.payment.WXPaymentInfo;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.VipCenterActivity.VipCenterCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.callback.AliPaymentResponseHandler;
import app.api.callback.PaymentRequester;
import app.api.callback.WxPaymentResponseHandler;
import app.network.HttpParams;
import app.prefs.AppConfigUtil;
import app.prefs.PreferenceCrypto;

import loading.LoadingDialog;

import crypto.CryptoUtil;

import user.account.UserSession;

import util.AppInfoHelper;
import util.StatusBarUtil;
import util.ToastUtil;

import log.Logger;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1 selects WeChat and 2 selects Alipay; onClick's switch handles any other value by only
     * closing the loading dialog.
     */
    public int payType = 1;
    public int defaultPayType = 1;

    /**
     * handlePayResult casts the listener to VipCenterCallback, so whatever is assigned to
     * resultListener must also implement that type.
     */
    public static interface PayResultListener{

    }

    public LoadingDialog loadingDialog;

    public ImageView backButton;

    /**
     * Static, so the listener is shared by every PayActivity and outlives each instance.
     */
    public static PayResultListener resultListener;

    /**
     * Holds this activity; it serves as the Context for the loading dialog, PayTask, the
     * WXPayEntryActivity intent and the WeChat API.
     */
    public Activity activity2;

    public double money;
    public String description;

    public String extra;
    public ImageView selectWx;
    public ImageView selectZfb;
    public LinearLayout layoutWx;
    public LinearLayout layoutZfb;
    public View payButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        StatusBarUtil.setStatusBar(this);
        activity2 = this;
        Intent intent = getIntent();
        money = intent.getDoubleExtra("key_money",0);
        description = intent.getStringExtra("key_des");
        extra = intent.getStringExtra("key_extra");

        defaultPayType = intent.getIntExtra("key_dafault_paytype", 1);
        // A missing amount defaults to 0 and is rejected here, as is a null or empty description.
        // The return stops the view setup, so updatePayType never runs on unbound views.
        if (money <=0 || TextUtils.isEmpty(description)){
            ToastUtil.showError("参数异常");
            finish();
            return;
        }


        backButton =  findViewById(R.id.back);
        backButton.setOnClickListener(this::onClick);
        TextView descView = findViewById(R.id.tv_desc);
        descView.setText(description);
        TextView moneyView = findViewById(R.id.tv_money);
        // %s prints the double via Double.toString, so 9.9 shows as "9.9元" and 10 as "10.0元".
        moneyView.setText(String.format("%s元",money));
        layoutWx =  findViewById(R.id.layout_wx);
        selectWx =  findViewById(R.id.select_wx);
        layoutWx.setOnClickListener(this::onClick);
        layoutZfb =  findViewById(R.id.layout_zfb);
        selectZfb =  findViewById(R.id.select_zfb);
        layoutZfb.setOnClickListener(this::onClick);
        payButton =  findViewById(R.id.pay);
        payButton.setOnClickListener(this::onClick);
        // A default pay type other than 1 or 2 changes neither icon and leaves payType at 1.
        updatePayType(defaultPayType);

    }

    /**
     * Clears the field before dismissing, so a repeated call does nothing and the next Pay click
     * builds a fresh dialog.
     */
    public void dismissLoading()
    {
        if(loadingDialog != null)
        {
            LoadingDialog temp = loadingDialog;
            loadingDialog = null;
            temp.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    public void updatePayType(int _type)
    {
        int type = _type;
        if (type == 1) {
            payType = type;
            selectWx.setImageResource(R.drawable.icon_pay_selected);
            selectZfb.setImageResource(R.drawable.icon_pay_select);
        } else if (type == 2) {
            payType = type;
            selectZfb.setImageResource(R.drawable.icon_pay_selected);
            selectWx.setImageResource(R.drawable.icon_pay_select);
        }

    }

    /**
     * Runs from onActivityResult for WeChat and from AliPayRunnable for Alipay. Success assumes a
     * logged-in user, because getLoginUser() is dereferenced.
     */
    public final void handlePayResult(boolean isSuccess)
    {
        if (isSuccess) {
            UserDO udo = UserSession.getLoginUser();
            // Marks the user as VIP locally and stores the updated session before the listener is
            // told.
            udo.vip = 1;
            UserSession.saveLoginUser(udo);
            //会员状态有变
            if(resultListener != null)
            {
               ((VipCenterCallback)resultListener).onSuccess();
            }
            Intent intent = new Intent();
            intent.setClass(PayActivity.this, PayResultActivity.class);
            startActivity(intent);
            // Finishing means going back from PayResultActivity does not return to this screen.
            finish();
        } else {
            // On failure only the listener is notified; the screen stays open so the user can pay
            // again.
            if(resultListener != null)
            {
                ((VipCenterCallback)resultListener).onFailed();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 matches the startActivityForResult call in the WeChat path. A missing result extra
        // defaults to -3, and only 0 counts as success, so -2 also fails.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            int result_code = data.getIntExtra("wx_key_pay_result", -3);
            boolean isSuccess = (result_code == 0);
            handlePayResult(isSuccess);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == backButton)
        {
            finish();
        }
        else if (v == layoutWx) {
            payType = 1;
            updatePayType(1);
        } else if (v == layoutZfb) {
            payType = 2;
            updatePayType(2);
        } else if (v == payButton) {
            PaymentRequester paymentRequester = new PaymentRequester();
            // Requires a logged-in user; getId() is called with no null check.
            int userId = UserSession.getLoginUser().getId();

            //给出提示
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity2);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(true);
            }
            loadingDialog.show();
             switch (payType)
            {
                case 1:
                {
                    // The amount is sent as Double.toString text (9.9 becomes "9.9") and encrypted
                    // before it is added.
                    String money2 = String.valueOf(money);
                    String desc = description;
                    String extra2 = extra;

                    PaymentRequester.PaymentCallback<WXPaymentInfo> paymentCallback = new PaymentRequester.PaymentCallback<WXPaymentInfo>() {
                        @Override
                        public void onSuccess(WXPaymentInfo wxPaymentInfo) {
                            dismissLoading();
                            //把需要的参数传到微信里面
                            PayReq request = new PayReq();
                            request.appId = wxPaymentInfo.getAppId();
                            request.partnerId = wxPaymentInfo.getMchId();
                            request.prepayId = wxPaymentInfo.getPrepayId();
                            // WeChat Pay's app API expects this fixed package value, not one from
                            // the server.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = wxPaymentInfo.getNonceStr();
                            request.timeStamp = wxPaymentInfo.getTimeStamp();
                            request.sign = wxPaymentInfo.getSign();

                            try {

                                // The entry activity is looked up under the app's own package. If
                                // the class is missing, the error is shown and logged, but sendReq
                                // below still runs.
                                Class<?> cls = Class.forName(AppInfoHelper.getPackageName(PayActivity.this) + ".wxapi.WXPayEntryActivity");

                                // Started before sendReq so that the WeChat result returns through
                                // onActivityResult with request code 256.
                                startActivityForResult(new Intent(activity2,cls), 256);

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showError("没有找到微信支付实体类");
                                Logger.e("没有找到微信支付实体类：" + e.getMessage());
                            }

                            // The API is created with the app id from AppConfigUtil and signature
                            // checking turned off.
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity2, AppConfigUtil.appId,false);
                            //把参数传递到微信支付容器里面
                            wxApi.sendReq(request);

                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtil.show(msg);
                            // After an error the dialog closes and the user can press Pay again;
                            // the next press sends a new request.
                            dismissLoading();
                        }
                    };



                    HttpParams params = HttpParams.create("http://server.example/user_payment/fetchWXPaymentInfo");
                    params.add("user_id",String.valueOf(userId));
                    params.add("encrypt_money", CryptoUtil.encrypt(money2));
                    params.add("desc",desc);
                    params.add("extra",extra2);
                    // The package name comes from PreferenceCrypto.appContext rather than from
                    // this activity.
                    params.add("app_package", AppInfoHelper.getPackageName(PreferenceCrypto.appContext));


                    params.sign();

                    WxPaymentResponseHandler handler = new WxPaymentResponseHandler(paymentRequester, paymentCallback);
                    // The handler turns the response into a WXPaymentInfo or an error message for
                    // the callback above.
                    paymentRequester.requestString(params, handler);
                }
                    break;
                case 2:
                {

                    String money2 = String.valueOf(money);
                    String desc = description;
                    String extra2 = extra;

                    PaymentRequester.PaymentCallback<String> paymentCallback = new PaymentRequester.PaymentCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            dismissLoading();
                            // Going through getInstance() makes sure the static executor exists
                            // before execute() is called.
                            ThreadUtil.getInstance().executor.execute(new AliPayRunnable(PayActivity.this,s));

                        }

                        @Override
                        public void onError(String msg) {

                            ToastUtil.show(msg);
                            dismissLoading();
                        }
                    };


                    // Same fields as the WeChat request, sent to the Alipay endpoint; the callback
                    // receives the order string.
                    HttpParams params = HttpParams.create("http://server.example/user_payment/fetchAliPaymentInfo");
                    params.add("user_id",String.valueOf(userId));
                    params.add("encrypt_money", CryptoUtil.encrypt(money2));
                    params.add("desc",desc);
                    params.add("extra",extra2);
                    params.add("app_package", AppInfoHelper.getPackageName(PreferenceCrypto.appContext));


                    params.sign();


                    AliPaymentResponseHandler handler = new AliPaymentResponseHandler(paymentRequester, paymentCallback);
                    paymentRequester.requestString(params, handler);
                 }
                    break;
                default:
                    // Any other pay type only hides the dialog that was just shown.
                    dismissLoading();
                    break;

                 }

        }
    }




}
