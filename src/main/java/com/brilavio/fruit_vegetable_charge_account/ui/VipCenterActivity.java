/*
 * Shows the merchant's membership state and starts payment for a one-year membership. onCreate
 * first paints the state cached in MchInfoStore through showVip; loadVip then fetches fresh
 * merchant info, saves it to the store and paints again. The open button stores payCallback in
 * PayActivity's static resultListener and starts PayActivity. It passes the price, a description
 * and a JSON extra holding the merchant id and the number of years. A success report reloads the
 * state. onDestroy clears that static only if it still holds this screen's callback.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchVipDO;
import com.brilavio.fruit_vegetable_charge_account.api.VipExtraDO;
import com.privevia.user.payment.ui.PayActivity;

import app.support.MchInfoStore;
import loading.LoadingDialog;
import user.account.UserSession;
import util.ToastUtil;

/**
 * 会员中心：商户的会员状态（有效期），以及开通/续费会员（一年），付款走 PayActivity。
 */
public class VipCenterActivity extends AppCompatActivity implements View.OnClickListener {

    /** 一年会员的价格（元）。 */
    public static final double VIP_YEAR_PRICE = 198;

    /** PayActivity 付款结束后回报给会员中心。 */
    public interface VipCenterCallback extends PayActivity.PayResultListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * Only a logged-in user reaches the screen; anyone else is sent to login through MchInfoStore.
     */
    public static void start(Context context) {
        if (UserSession.isLoggedIn()) {
            android.support.v4.media.a_2.g(context, VipCenterActivity.class);
        } else {
            MchInfoStore.gotoLogin(context);
        }
    }

    public TextView statusView;
    public TextView endView;
    public Button openButton;

    /** 付款结果：成功时向服务器重新读取会员状态；支付宝的结果来自后台线程，所以转到主线程。 */
    public final VipCenterCallback payCallback = new VipCenterCallback() {
        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadVip();
                }
            });
        }

        @Override
        public void onFailed() {
            ToastUtil.show("支付未完成");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        findViewById(R.id.iv_back).setOnClickListener(this);
        statusView = findViewById(R.id.tv_vip_status);
        endView = findViewById(R.id.tv_vip_end);
        TextView priceView = findViewById(R.id.tv_vip_price);
        // Concatenating the double prints one decimal place, so 198 becomes "￥198.0 / 年".
        priceView.setText("￥" + VIP_YEAR_PRICE + " / 年");
        openButton = findViewById(R.id.btn_open_vip);
        openButton.setOnClickListener(this);

        showVip();
        loadVip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The comparison leaves alone a listener set by another screen. It drops this one so that
        // PayActivity no longer calls into a destroyed activity.
        if (PayActivity.resultListener == payCallback) {
            PayActivity.resultListener = null;
        }
    }

    /** 向服务器读取商户信息（含会员记录），存起来再显示。 */
    public void loadVip() {
        // The request needs the logged-in user's id, so without a session nothing is fetched and
        // the cached state stays on screen.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        new Api().fetchMchInfo(String.valueOf(UserSession.getLoginUser().id), new Api.Callback<MchInfoDO>() {
            @Override
            public void onFial(int code, String msg) {
                dialog.dismiss();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(MchInfoDO data) {
                dialog.dismiss();
                MchInfoStore.saveMchInfo(data);
                showVip();
            }
        });
    }

    public void showVip() {
        if (MchInfoStore.isVip()) {
            // Read only after isVip returns true; the end date is shown exactly as the model
            // returns it.
            MchVipDO vip = MchInfoStore.getMchInfo().mchVipModel;
            statusView.setText("已开通会员");
            endView.setText("有效期至 " + vip.getVip_end());
            openButton.setText("续费会员");
        } else {
            statusView.setText("未开通会员");
            endView.setText("开通会员后即可使用全部功能");
            openButton.setText("立即开通");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_open_vip) {
            // Payment needs a merchant id for the extra, so an account without merchant info stops
            // here.
            if (!MchInfoStore.hasMchInfo()) {
                ToastUtil.show("该账号还没有加入任何商户！");
                return;
            }
            VipExtraDO extra = new VipExtraDO();
            extra.mch_id = MchInfoStore.getMchInfo().mchModel.id;
            extra.vip_year = 1;

            // Set before the payment screen starts, so the result has a receiver.
            PayActivity.resultListener = payCallback;
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("key_money", VIP_YEAR_PRICE);
            intent.putExtra("key_des", "开通会员（1年）");
            intent.putExtra("key_extra", JSON.toJSONString(extra));
            intent.putExtra("key_dafault_paytype", 1);
            startActivity(intent);
        }
    }
}
