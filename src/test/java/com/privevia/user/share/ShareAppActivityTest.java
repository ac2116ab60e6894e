/*
 * Checks the referral page against server data: two users are referred to the signed-in member,
 * and one of them pays a 198 membership order. The page must show the earnings, the invite and
 * paid counts, the discount label and one list item per invitee. Then the withdrawal dialog is
 * filled and sent, and one cash request for the full balance is stored.
 */
package com.privevia.user.share;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.MemberTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.share.CashRequestDialog;

/** The referral page shows what invitees brought in, and a withdrawal request is stored. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppActivityTest extends MemberTestBase {

    @Test
    public void showsTheEarningsAndRequestsAWithdrawal() {
        int paying = register("13900000001", "123456").getIntValue("id");
        int notPaying = register("13900000002", "123456").getIntValue("id");
        // Both new users are recorded as referred by the signed-in member.
        server.refer(paying, boss.id);
        server.refer(notPaying, boss.id);
        // Only the first invitee creates and pays an order, worth 198.
        post("/user_payment/fetchWXPaymentInfo", "user_id", String.valueOf(paying), "money", "198", "desc", "开通会员（1年）");
        server.payOrder(server.lastTradeNo(paying));

        ShareAppActivity activity = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        ShareAppFragment page = activity.fragment;
        waitFor(() -> page.userShare != null);
        // 19.8 is one tenth of the 198 order.
        assertEquals("￥ 19.8", page.moneyView.getText().toString());
        // Two invitees in total; the next line shows one of them paid.
        assertEquals("2", page.shareCountView.getText().toString());
        assertEquals("1", page.sharePayCountView.getText().toString());
        assertEquals("8折", page.shareCodeMoneyView.getText().toString());
        assertEquals(2, page.listAdapter.getItemCount());

        page.getView().findViewById(R.id.btn_request_cash).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button must open a CashRequestDialog.
        assertEquals(CashRequestDialog.class, dialog.getClass());
        ((EditText) dialog.findViewById(R.id.et_account)).setText("laoli@example.com");
        ((EditText) dialog.findViewById(R.id.et_name)).setText("李四");
        dialog.findViewById(R.id.btn_reuest).performClick();
        // The dialog closes once the request has been sent.
        waitFor(() -> !dialog.isShowing());
        List<JSONObject> requests = server.rows("cash_requests");
        assertEquals(1, requests.size());
        // The request is for the full 19.8 shown on the page.
        assertEquals(19.8, requests.get(0).getDoubleValue("money"), 0.001);
        assertEquals("laoli@example.com", requests.get(0).getString("cash_alipay_account"));
    }
}
