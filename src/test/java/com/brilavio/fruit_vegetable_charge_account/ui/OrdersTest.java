/*
 * Drives the order screens under Robolectric against the backend that BackendTestBase provides,
 * each test starting from the 21 orders built in setUp. The first test covers the Orders tab:
 * totals, paging, the filter dialog, refresh, reloading after a deletion in the detail screen, and
 * date filtering. The second covers the detail screen's amounts and its repay and pay-type menu
 * entries. The third settles all of one customer's credit orders at once. The fourth checks that
 * the poster share and the pulled list's export show the VIP prompt until the merchant is VIP, and
 * afterwards share an image and download the exported file.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFilterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import app.dialog2.LoginPromptDialog;
import app.dialog2.OrderFilterDialog;
import app.dialog2.OrderMenuDialog;
import app.dialog2.PayTypeDialog;
import app.dialog2.PaybackDialog;
import app.support.MchInfoStore;
import dialog.ConfirmDialog;
import testsupport.BackendTestBase;

/**
 * The Orders tab, the order detail and its menu, and the pulled list's export, driven through their
 * screens against the backend stand-in. The merchant has 21 orders of 2斤 apples at 5元: 15 settled
 * ones of 张三 and 6 on credit of 李四.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends BackendTestBase {

    /**
     * Id of the customer who holds the credit orders, kept for the customer order list test.
     */
    private int li;

    @Before
    public void setUp() {
        createMch(register("13800000010", "secret10").getString("id"), "老李果蔬");
        // Judging from the amounts the screens show, 3 and 5 act as the unit cost and the sale
        // price: 2 units make 10.0 due and 6.0 cost.
        String goods = addGoods(addRepository("一号库"), "苹果", 3, 5, 100, 0);
        int zhang = post("/aems/addMchCustomer", "mch_id", mch(), "name", "张三", "phone", "13800000011").getIntValue("id");
        li = post("/aems/addMchCustomer", "mch_id", mch(), "name", "李四", "phone", "13800000012").getIntValue("id");
        // Orders 0 to 14 are paid and 15 to 20 are on credit: 15 × 10 = 150 settled, 6 × 10 = 60
        // owed, 210 sold in all.
        for (int i = 0; i < 21; i++) {
            boolean credit = i >= 15;
            order(info.employeeModel.id, credit ? li : zhang, goods, 2, !credit);
        }
    }

    @Test
    public void theTabListsTotalsFiltersPagesAndReloadsFromPageZero() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderFilterFragment tab = new OrderFilterFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The first page holds 20 of the 21 orders.
        waitFor(() -> tab.adapter.items.size() == 20);
        assertEquals("21个", text(tab.countView));
        assertEquals("150.00元", text(tab.yijieqingMoneyView));
        assertEquals("60.00元", text(tab.sheqianMoneyView));
        assertEquals("210.00元", text(tab.saleMoneyView));
        // The last order created, one on credit, heads the list.
        assertEquals("李四", tab.adapter.items.get(0).customer.getName());

        // the next page appends the last order
        tab.recyclerView.refreshListener.onLoadMore();
        waitFor(() -> tab.adapter.items.size() == 21);

        // the filter dialog narrows the list to the orders on credit, from page 0
        tab.rootView.findViewById(R.id.ll_filter).performClick();
        OrderFilterDialog filter = shown(OrderFilterDialog.class);
        filter.findViewById(R.id.tv_status_sheqian).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "6个".equals(text(tab.countView)));
        assertEquals(6, tab.adapter.items.size());
        // Settled money drops to 0.00元 because only credit orders remain.
        assertEquals("0.00元", text(tab.yijieqingMoneyView));

        // pull to refresh clears the filter; after paging on, a change in an order's detail
        // reloads page 0, not the stale page 1
        tab.recyclerView.refreshListener.onRefresh();
        waitFor(() -> "21个".equals(text(tab.countView)));
        tab.recyclerView.refreshListener.onLoadMore();
        waitFor(() -> tab.adapter.items.size() == 21);
        // Clicking the first row opens that order's detail, while the tab has already paged on to
        // page 1.
        layout(tab.recyclerView.getRecyclerView()).getChildAt(0).findViewById(R.id.item_view).performClick();
        OrderDetailActivity detail = next(home, OrderDetailActivity.class, true);
        waitFor(() -> text(detail, R.id.tv_no).length() > 0);

        click(detail, R.id.btn_more_menu);
        shown(OrderMenuDialog.class).findViewById(R.id.tv_delete).performClick();
        shown(ConfirmDialog.class).findViewById(R.id.tv_positive).performClick();
        waitFor(detail::isFinishing);
        // Deleting from the detail's menu removes one server row and finishes the detail. The tab
        // then reloads from page 0, and its 20 orders fit on one page.
        assertEquals(20, server.rows("orders").size());
        waitFor(() -> "20个".equals(text(tab.countView)));
        assertEquals(0, tab.pageIndex);
        assertEquals(20, tab.adapter.items.size());

        // picked start and end dates replace a quick range chosen before them
        LocalDate old = LocalDate.now().minusDays(20);
        // Moves one order 20 days back, outside the quick range tapped next, so only the picked
        // dates can find it.
        server.backdateOrder(server.rows("orders").get(0).getLongValue("id"), old + " 09:00:00");
        tab.rootView.findViewById(R.id.ll_filter).performClick();
        OrderFilterDialog dates = shown(OrderFilterDialog.class);
        dates.findViewById(R.id.tv_last_week).performClick();
        for (int id : new int[]{R.id.tv_start_date, R.id.tv_end_date}) {
            dates.findViewById(id).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, hence the minus one.
            picker.updateDate(old.getYear(), old.getMonthValue() - 1, old.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        dates.findViewById(R.id.btn_confirm).performClick();
        // With start and end both on that day, only the backdated order is left, which shows the
        // picked dates replaced the quick range.
        waitFor(() -> "1个".equals(text(tab.countView)));
    }

    @Test
    public void theDetailShowsTheMoneyRowsAndItsMenuChangesTheOrder() {
        // Row 20 is the last order made, one on credit and wholly unpaid.
        JSONObject credit = server.rows("orders").get(20);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        MchOrderDO key = new MchOrderDO();
        key.id = credit.getInteger("id");
        key.mch_id = info.mchModel.id;
        intent.putExtra("MchOrderDO", key);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_no).length() > 0);
        assertEquals(credit.getString("no"), text(detail, R.id.tv_no));
        // 2 units at 5 give 10.0 due, all of it owed, so the debt row shows and the real and
        // discount rows are hidden.
        assertEquals("10.0", text(detail, R.id.tv_money_should));
        assertEquals("壹拾元整", text(detail, R.id.tv_money_should_daxie));
        assertEquals("10.0", text(detail, R.id.tv_money_debt));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_money_debt).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_money_real).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_money_discount).getVisibility());
        assertEquals("6.0", text(detail, R.id.tv_money_cost));
        // Cost is 2 × 3 = 6.0 and profit is 10.0 − 6.0 = 4.0.
        assertEquals("4.0", text(detail, R.id.tv_money_profit));
        assertEquals("李四", text(detail, R.id.tv_customer_name));
        assertEquals("货品清单（1）", text(detail, R.id.tv_goods_title));

        // repay 4 of the 10 on credit
        click(detail, R.id.btn_more_menu);
        shown(OrderMenuDialog.class).findViewById(R.id.tv_payback).performClick();
        PaybackDialog payback = shown(PaybackDialog.class);
        // a lone decimal point, as typed before the digits, is no amount yet
        ((EditText) payback.findViewById(R.id.et_money_debt_payback)).setText(".");
        // The server values checked below match the later amount of 4 alone, so this confirm must
        // have sent nothing.
        payback.findViewById(R.id.btn_confirm).performClick();
        ((EditText) payback.findViewById(R.id.et_money_debt_payback)).setText("4");
        payback.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "6.0".equals(text(detail, R.id.tv_money_debt)));
        JSONObject row = server.rows("orders").get(20);
        // After repaying 4, real money is 4 and debt is 6; status stays 0 while debt remains.
        assertEquals(4.0, row.getDoubleValue("money_real"), 0);
        assertEquals(6.0, row.getDoubleValue("money_debt"), 0);
        assertEquals(0, row.getIntValue("status"));

        // then pay the rest in cash
        click(detail, R.id.btn_more_menu);
        shown(OrderMenuDialog.class).findViewById(R.id.tv_pay_type).performClick();
        PayTypeDialog payType = shown(PayTypeDialog.class);
        payType.findViewById(R.id.tv_pay_type_of_cash).performClick();
        payType.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "现金收款".equals(text(detail, R.id.tv_pay_type)));
        // Cash is stored as pay type 3 and shown as 现金收款.
        assertEquals(3, server.rows("orders").get(20).getIntValue("pay_type"));
    }

    @Test
    public void aCustomersCreditOrdersAreSettledAllAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListOfCustomerActivity.class);
        MchCustomerDO customer = new MchCustomerDO();
        customer.id = li;
        customer.setName("李四");
        intent.putExtra("MchCustomerDO", customer);
        OrderListOfCustomerActivity orders = Robolectric.buildActivity(OrderListOfCustomerActivity.class, intent).setup().get();
        click(orders, R.id.tv_sheqian);
        // The credit filter brings up the bottom bar with the count and the owed total.
        waitFor(() -> orders.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        assertEquals("6个", text(orders, R.id.tv_count));
        assertEquals("60.00元", text(orders, R.id.tv_money_sheqian));
        click(orders, R.id.btn_pay_all_debt);
        shown(ConfirmDialog.class).findViewById(R.id.tv_positive).performClick();
        // After confirming, the credit list is empty. Every order on the server, paid ones
        // included, then reads status 1 with no debt.
        waitFor(() -> "0个".equals(text(orders, R.id.tv_count)));
        for (JSONObject row : server.rows("orders")) {
            assertEquals(1, row.getIntValue("status"));
            assertEquals(0.0, row.getDoubleValue("money_debt"), 0);
        }
    }

    @Test
    public void thePulledListExportAndThePosterShareAreForAVipOnly() throws Exception {
        Intent posterIntent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailPosterActivity.class);
        // The poster receives the order as the server returns it, parsed into MchOrderDO.
        posterIntent.putExtra("MchOrderDO", JSON.parseObject(post("/aems/fetchMchOrder", "mch_id", mch(), "id",
                server.rows("orders").get(0).getString("id")).toJSONString(), MchOrderDO.class));
        OrderDetailPosterActivity poster = Robolectric.buildActivity(OrderDetailPosterActivity.class, posterIntent).setup().get();
        assertEquals("壹拾元整", text(poster, R.id.tv_money_should_daxie));
        click(poster, R.id.btn_send_poster);
        // Before VIP, sharing the poster and exporting the pulled list both show LoginPromptDialog
        // instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
        ShadowDialog.getLatestDialog().dismiss();

        PullOrderListParamActivity params = Robolectric.buildActivity(PullOrderListParamActivity.class).setup().get();
        click(params, R.id.rb_status_sheqian);
        click(params, R.id.btn_confirm);
        OrderListOfPullActivity pulled = next(params, OrderListOfPullActivity.class);
        waitFor(() -> "6个".equals(text(pulled, R.id.tv_count)));
        assertEquals("60.00元", text(pulled, R.id.tv_money_sheqian));

        click(pulled, R.id.btn_export_excel);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);

        server.markVip(info.mchModel.id);
        // Marking the server alone is not enough: the merchant info is fetched again and saved
        // into MchInfoStore, so the local store knows too.
        MchInfoStore.saveMchInfo(JSON.parseObject(post("/aems/fetchMchInfo", "user_id",
                String.valueOf(info.employeeModel.user_id)).toJSONString(), MchInfoDO.class));
        click(poster, R.id.btn_send_poster);
        // Sharing now starts a chooser around a JPEG send intent whose text is the merchant's
        // name.
        Intent shared = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        Intent send = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals("老李果蔬", send.getStringExtra(Intent.EXTRA_TEXT));

        click(pulled, R.id.btn_export_excel);
        // The export link arrives in a ConfirmDialog, and the wait skips any LoginPromptDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && !(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog));
        ConfirmDialog link = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the file's URL, and its last path segment names the downloaded
        // file.
        String url = link.message;
        byte[] served = server.servedFile(url);
        assertNotNull(served);
        // The served file splits into 7 lines for the 6 pulled orders.
        assertTrue(new String(served, StandardCharsets.UTF_8).split("\n").length == 7);
        link.findViewById(R.id.tv_positive).performClick();
        File file = new File(app.prefs.AppConfigUtil.getDownloadPath(url.substring(url.lastIndexOf('/') + 1)));
        // A chooser starts once the download ends; only then is the saved file compared byte for
        // byte with what was served.
        waitFor(() -> shadowOf(pulled).peekNextStartedActivity() != null);
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pulled).getNextStartedActivity().getAction());
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Idles first so that dialogs opened by the last click are shown. It then scans from the
        // newest and skips dismissed ones; if none is left, it fails the test.
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
