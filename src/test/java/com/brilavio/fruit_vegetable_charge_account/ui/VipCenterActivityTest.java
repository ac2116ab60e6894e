/*
 * Walks a VIP purchase from the VIP centre through PayActivity to the WeChat pay entry screen,
 * checking what the server stores between steps. After the pay click there is one unpaid payment
 * row, no VIP row and the status text is unchanged. Only after server.payOrder marks the trade
 * paid and a success PayResp reaches WXPayEntryActivity does the centre show the membership. Each
 * activity is built separately, so the entry screen's result is handed back to PayActivity with
 * receiveResult.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.wxapi.WXPayEntryActivity;
import com.privevia.user.payment.ui.PayActivity;
import com.privevia.user.payment.ui.PayResultActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.support.MchInfoStore;

/** A merchant buys VIP by WeChat: the order stays unpaid until the test itself pays it. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest extends MemberTestBase {

    @Test
    public void weChatPurchaseStaysUnpaidUntilTheTestPaysIt() {
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // Waits until the membership status has loaded while the activity is still open.
        waitFor(() -> !vip.isFinishing() && "未开通会员".equals(text(vip, R.id.tv_vip_status)));
        assertFalse(MchInfoStore.isVip());

        vip.findViewById(R.id.btn_open_vip).performClick();
        Intent payIntent = shadowOf(vip).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // Clears the log so that logged only sees entries written after the pay click.
        ShadowLog.clear();
        pay.findViewById(R.id.pay).performClick();

        ShadowActivity.IntentForResult[] wx = new ShadowActivity.IntentForResult[1];
        // The WeChat screen starts after the payment order call, so the loop waits; the array lets
        // the lambda keep the found request for the checks below.
        waitFor(() -> (wx[0] = shadowOf(pay).getNextStartedActivityForResult()) != null && wx[0].requestCode == 256);
        assertEquals(WXPayEntryActivity.class.getName(), wx[0].intent.getComponent().getClassName());
        assertEquals(256, wx[0].requestCode);
        // the pay request went into the WeChat SDK (WeChat itself is not on this device)
        assertTrue(logged("sendReq, req type = 5"));
        List<JSONObject> payments = server.rows("payments");
        assertEquals(1, payments.size());
        // Status 0 with no VIP row below means the order was stored but not paid.
        assertEquals(0, payments.get(0).getIntValue("status"));
        assertEquals(198.0, payments.get(0).getDoubleValue("money"), 0.001);
        // The extra column is a JSON string whose mch_id ties the payment to this merchant.
        assertEquals(info.mchModel.id.intValue(), JSONObject.parseObject(payments.get(0).getString("extra")).getIntValue("mch_id"));
        assertTrue(server.rows("vips").isEmpty());
        assertEquals("未开通会员", text(vip, R.id.tv_vip_status));

        // the test pays the order, and WeChat's success answer reaches the entry screen
        assertTrue(server.payOrder(server.lastTradeNo(boss.id)));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx[0].intent).setup().get();
        PayResp resp = new PayResp();
        // An errCode of 0 is the SDK's success code.
        resp.errCode = 0;
        entry.onResp(resp);
        // The entry screen finishes itself once it has handled the response.
        assertTrue(entry.isFinishing());
        // Passes the entry screen's result code and intent back to PayActivity, which then opens
        // PayResultActivity.
        shadowOf(pay).receiveResult(wx[0].intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals(PayResultActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // The VIP centre updates without being rebuilt, once the paid order is reflected on the
        // server.
        waitFor(() -> "已开通会员".equals(text(vip, R.id.tv_vip_status)));
        assertTrue(MchInfoStore.isVip());
        // The end date shown is the stored vip_end value, prefixed as in the screen.
        assertEquals("有效期至 " + server.rows("vips").get(0).getString("vip_end"), text(vip, R.id.tv_vip_end));
    }

    /**
     * Matches by prefix because the SDK's log messages go on after the fixed text; items with no
     * message are skipped.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith(message)) return true;
        }
        return false;
    }
}
