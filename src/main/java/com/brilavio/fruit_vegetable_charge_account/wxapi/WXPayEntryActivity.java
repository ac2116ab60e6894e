/*
 * Receives WeChat's payment response and hands the error code back to the caller as an activity
 * result. The IWXAPI built in onCreate parses the launch intent, and onNewIntent parses any later
 * one; both paths call onResp. Only pay responses finish the screen.
 */
package com.brilavio.fruit_vegetable_charge_account.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.prefs.AppConfigUtil;

/**
 * 微信支付结果页：PayActivity 以请求码 256 打开它，微信付款结束后带着结果回到这里；结果（微信的
 * errCode，0 为成功）放在 "wx_key_pay_result" 里交回 PayActivity。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfigUtil.appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent that has just been handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            finishWithResult(resp.errCode);
        }
    }

    /** 用户没等到微信的结果就返回：算作取消。 */
    @Override
    public void onBackPressed() {
        // Uses ERR_USER_CANCEL, so the caller sees the same code as for a cancel inside WeChat.
        finishWithResult(BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    public void finishWithResult(int errCode) {
        Intent data = new Intent();
        data.putExtra("wx_key_pay_result", errCode);
        // RESULT_OK is set for every outcome, including cancel and failure; the caller tells them
        // apart by the code in the extra.
        setResult(RESULT_OK, data);
        finish();
    }
}
