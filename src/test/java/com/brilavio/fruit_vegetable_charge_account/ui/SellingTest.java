/*
 * Drives the selling screens end to end in Robolectric against a BackendServer started for each
 * test, with the app's API host pointed at it through a system property. Each test seeds an
 * account, a merchant and goods by posting forms straight to the server, then starts HomeActivity.
 * It moves from screen to screen by taking the intent the current screen started and building that
 * activity with it. Results are checked on screen and in the server's stored rows. Answers land on
 * the main looper, so waitFor runs the looper until a condition holds.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;
import com.privevia.user.api.domain.UserDO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialog2.LoginPromptDialog;
import app.support.MchInfoStore;
import backend.BackendServer;
import dialog.ConfirmDialog;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import user.account.UserSession;
import util.PrefsUtil;

/**
 * Selling from the Sale tab against the backend stand-in: weighing, the cart, the cash desk, batch
 * orders, the day's figures, and the VIP and merchant gates in front of them.
 */
@RunWith(RobolectricTestRunner.class)
public class SellingTest {

    /**
     * Started fresh for each test; rows(table) gives what the app has stored, which the tests read
     * after the screens finish.
     */
    private BackendServer server;
    /**
     * Id of the merchant made by openShop or the gate test, needed by markVip and by the customer
     * form.
     */
    private int mchId;
    /**
     * The home screen built by openShop or the gate test; the tests pause and resume it and then
     * wait for the refreshed figures.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void startServer() {
        server = BackendServer.start();
        // The app reads this property as its API host, so its requests go to this server;
        // stopServer clears it so the next test sets its own.
        System.setProperty("app.api.host", server.baseUrl());
        // Set before any screen starts, so HomeActivity opens with this preference already false.
        PrefsUtil.putBoolean("user_infos", "auto_show_jiaocheng", false);
        // Both are static and outlive a test, so a cart or batch selection left by the previous
        // test is dropped here.
        SaleFragment.currentOrder = new MchOrderDO();
        BatchOpenOrdersActivity.selectedOrders.clear();
    }

    @After
    public void stopServer() {
        System.clearProperty("app.api.host");
        server.stop();
    }

    @Test
    public void cashSaleOfTwoGoodsIsStoredAndCountedOnTheSaleTab() {
        openShop();
        GoodsSelectActivity picker = next(saleTab(R.id.btn_open_order), GoodsSelectActivity.class);
        WeighingActivity apples = weigh(picker, "苹果", R.id.btn_2, R.id.btn_0);
        // Keys 2 then 0 enter 20 jin; at the 10 jin to the box set in openShop this reads 2.00
        // boxes.
        assertEquals("2.00", text(apples, R.id.tv_stock_num));
        click(apples, R.id.btn_confirm);

        WeighingActivity bananas = weigh(picker, "香蕉", R.id.btn_3);
        // A loss of 5 against the 3 jin typed is refused: confirming raises the 异常提醒 dialog and
        // the cart keeps only the apples line.
        click(bananas, R.id.rl_num_loss);
        click(bananas, R.id.btn_5);
        click(bananas, R.id.btn_confirm);
        assertEquals("异常提醒", ((ConfirmDialog) ShadowDialog.getLatestDialog()).title);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, SaleFragment.currentOrder.list.size());
        // Clears the loss so the next keys give 0.05 instead of adding to the 5, as tv_num_loss
        // then shows.
        click(bananas, R.id.btn_qingling);
        typeKeys(bananas, R.id.btn_0, R.id.btn_dot, R.id.btn_0, R.id.btn_5);
        assertEquals("0.05", text(bananas, R.id.tv_num_loss));
        click(bananas, R.id.btn_confirm);

        PayDeskActivity desk = checkout(picker);
        // 111.80 fits 20 jin of apples at 5 (100) plus 3 jin of bananas at 4 (12), less the 0.05
        // jin loss at 4 (0.20).
        assertEquals("111.80", text(desk, R.id.tv_money_should));
        click(desk, R.id.tv_pay_type_of_cash);
        click(desk, R.id.btn_shouyin);
        confirmLatestDialog();
        // Awaited rather than checked once, because the desk closes only after the round trip to
        // the server has come back on the main looper.
        waitFor(desk::isFinishing);

        JSONObject order = onlyRow("orders");
        assertEquals(111.8, order.getDoubleValue("money_real"), 0.001);
        assertEquals(0, order.getDoubleValue("money_debt"), 0.001);
        // A paid cash sale is stored with status 1, pay_type 3 and no debt.
        assertEquals(1, order.getIntValue("status"));
        assertEquals(3, order.getIntValue("pay_type"));
        List<JSONObject> lines = server.rows("order_goods");
        assertEquals(2, lines.size());
        // Lines follow the cart's order: apples first with 20 jin and 2 boxes, then bananas
        // carrying the 0.05 loss.
        assertEquals(20, lines.get(0).getDoubleValue("num"), 0.001);
        assertEquals(2, lines.get(0).getDoubleValue("stock_num"), 0.001);
        assertEquals(0.05, lines.get(1).getDoubleValue("num_loss"), 0.001);
        // Apples started at 5 boxes; selling 2 boxes leaves 3.
        assertEquals(3, server.rows("goods").get(0).getDoubleValue("stock_count"), 0.001);
        // A paid checkout empties the shared static cart.
        assertEquals(0, SaleFragment.currentOrder.list.size());

        // Pausing and resuming the home screen is what brings the new sale into its figures;
        // waitFor covers the reload.
        home.pause().resume();
        waitFor(() -> "1".equals(text(home.get(), R.id.tv_sale_count)));
        // The counters print the double as it is, hence 111.8 with no trailing zero.
        assertEquals("111.8", text(home.get(), R.id.tv_sale_money));
        assertEquals("111.8", text(home.get(), R.id.tv_yijingqing_money));
        assertEquals("111.8", text(home.get(), R.id.tv_today_sale_money));
    }

    @Test
    public void creditSaleIsStoredAsDebt() {
        openShop();
        GoodsSelectActivity picker = next(saleTab(R.id.btn_open_order), GoodsSelectActivity.class);
        // 4 jin of apples at 5 gives the 20 owed below.
        click(weigh(picker, "苹果", R.id.btn_4), R.id.btn_confirm);
        PayDeskActivity desk = checkout(picker);
        click(desk, R.id.btn_shezhang);
        confirmLatestDialog();
        waitFor(desk::isFinishing);

        JSONObject order = onlyRow("orders");
        // A debt order is stored with status 0 and pay_type -1, with the whole 20 as money_debt.
        assertEquals(0, order.getIntValue("status"));
        assertEquals(-1, order.getIntValue("pay_type"));
        assertEquals(20, order.getDoubleValue("money_debt"), 0.001);
        home.pause().resume();
        waitFor(() -> "1".equals(text(home.get(), R.id.tv_debt_count)));
        assertEquals("20.0", text(home.get(), R.id.tv_debt_money));

        // "重新收银" in the order's menu puts the stored order in the cart as a re-order; paying it
        // replaces the order, and its stock is given back before being taken again.
        MchOrderDO[] stored = new MchOrderDO[1];
        // The stored row is turned into an MchOrderDO through JSON and fetched back through the
        // app's own Api. The answer goes into a one-slot array because the anonymous callback
        // cannot assign to a local of this method.
        new Api().fetchMchOrder(JSON.parseObject(order.toJSONString(), MchOrderDO.class), new Api.Callback<MchOrderDO>() {
            @Override
            public void onFial(int code, String msg) {
                // Any failure of the fetch fails the test at once.
                throw new AssertionError(msg);
            }

            @Override
            public void onSuccess(MchOrderDO data) {
                stored[0] = data;
            }
        });
        // Runs the main looper until the callback has filled the slot.
        waitFor(() -> stored[0] != null);
        SaleFragment.currentOrder = stored[0];
        SaleFragment.currentOrder.isReOrder = true;
        OrderGoodsActivity.start(home.get());
        OrderGoodsActivity cart = next(home.get(), OrderGoodsActivity.class);
        click(cart, R.id.btn_order_goods);
        // Recreated as on rotation, so the desk must rebuild itself from its intent and the shared
        // order.
        PayDeskActivity again = next(cart, PayDeskActivity.class, true);
        click(again, R.id.btn_shouyin);
        confirmLatestDialog();
        // Exactly one stored row must turn paid; a second row would mean the re-order was added
        // rather than replacing the first.
        waitFor(() -> server.rows("orders").size() == 1 && server.rows("orders").get(0).getIntValue("status") == 1);
        // The cart screen, still open behind the desk, reads zero once the order is paid.
        assertEquals("￥ 0.00", cart.moneyText.getText().toString());
        assertEquals(20, onlyRow("orders").getDoubleValue("money_real"), 0.001);
        // After the first sale, 5 boxes less 0.4 (4 jin at 10 jin a box) leaves 4.6. It is still
        // 4.6 here, so the re-order gave the 0.4 back before taking it again rather than taking it
        // twice.
        assertEquals(4.6, server.rows("goods").get(0).getDoubleValue("stock_count"), 0.001);
    }

    @Test
    public void batchOfTwoCustomersIsSettledOneByOneAndAllAtOnce() {
        openShop();
        // Added before the batch screen opens, so the customer picker has exactly one row to wait
        // for.
        post("/aems/addMchCustomer", "mch_id", String.valueOf(mchId), "name", "张三", "phone", "13800000001");
        BatchOpenOrdersActivity batch = next(saleTab(R.id.btn_open_batch_orders), BatchOpenOrdersActivity.class);
        batchWeigh(batch, "苹果", R.id.btn_2);
        click(batch, R.id.btn_select_customer);
        CustomerSelectActivity customers = next(batch, CustomerSelectActivity.class);
        RecyclerView list = customers.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        itemView(list, 0).findViewById(R.id.item_view).performClick();
        batchWeigh(batch, "香蕉", R.id.btn_1);
        // 14.00 fits 2 jin of apples at 5 (10) plus 1 jin of bananas at 4.
        assertEquals("￥14.00", text(batch, R.id.tv_money));

        click(batch, R.id.btn_pay);
        // Recreated as on rotation; the customer's name must still show afterwards.
        BatchPayDeskActivity desk = next(batch, BatchPayDeskActivity.class, true);
        assertEquals("张三", text(desk, R.id.tv_customer_name));
        // Turns the surcharge on and names it in the input dialog; keying 1 then makes the amount
        // read 5.00, which fits the bananas' 4 plus 1.
        click(desk, R.id.tv_money_add);
        click(desk, R.id.tv_money_add_desc);
        fillLatestDialog("送货费");
        click(desk, R.id.btn_1);
        assertEquals("5.00", text(desk, R.id.tv_input_money_real));
        click(desk, R.id.tv_comment);
        fillLatestDialog("放门口");
        click(desk, R.id.btn_shouyin);
        confirmLatestDialog();
        waitFor(desk::isFinishing);
        // Settling one order at the desk leaves one in the static selection.
        assertEquals(1, BatchOpenOrdersActivity.selectedOrders.size());

        click(batch, R.id.btn_pay_all);
        confirmLatestDialog();
        // Confirming the pay-all prompt leaves this ConfirmDialog as the latest, and its message
        // is awaited until it starts with 结账完成.
        ConfirmDialog progress = (ConfirmDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> progress.messageView.getText().toString().startsWith("结账完成"));
        assertEquals(0, BatchOpenOrdersActivity.selectedOrders.size());
        // Closing that dialog with its negative button finishes the batch screen.
        progress.findViewById(R.id.tv_negative).performClick();
        assertTrue(batch.isFinishing());

        List<JSONObject> orders = server.rows("orders");
        assertEquals(2, orders.size());
        // The first stored order is the one settled at the desk, with its surcharge name, comment
        // and customer id; the surcharge name is also stored in money_add_descs.
        assertEquals(5, orders.get(0).getDoubleValue("money_real"), 0.001);
        assertEquals("送货费", orders.get(0).getString("money_add_desc"));
        assertEquals("放门口", orders.get(0).getString("comment"));
        assertEquals("送货费", server.rows("money_add_descs").get(0).getString("desc"));
        assertEquals("张三", server.rows("customers").get(0).getString("name"));
        assertEquals(server.rows("customers").get(0).getIntValue("id"), orders.get(0).getIntValue("customer_id"));
        // The second order, settled by pay-all, holds the 10 of apples and is paid.
        assertEquals(10, orders.get(1).getDoubleValue("money_real"), 0.001);
        assertEquals(1, orders.get(1).getIntValue("status"));
    }

    @Test
    public void sellingStaysBehindTheMerchantAndVipGates() {
        JSONObject user = post("/user/registerV4NoSmsCode", "phone", "13900000009", "password", "secret1");
        UserSession.saveLoginUser(JSON.parseObject(user.toJSONString(), UserDO.class));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits until the home screen has shown its first dialog before anything is tapped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(home.get(), R.id.ll_sale_report);
        idle();
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        click(home.get(), R.id.btn_open_batch_orders);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);

        mchId = post("/aems/createMchInfo", "user_id", user.getString("id"), "name", "鲜果铺")
                .getJSONObject("mchModel").getIntValue("id");
        home.pause().resume();
        waitFor(() -> "鲜果铺".equals(text(home.get(), R.id.tv_mch_name)));
        // Forgets earlier dialogs, so the next check sees only what the open-order tap shows.
        ShadowDialog.reset();
        click(home.get(), R.id.btn_open_order);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
        // No screen was started along with the prompt.
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        server.markVip(mchId);
        home.pause().resume();
        // Waits until MchInfoStore reports VIP after the resume.
        waitFor(MchInfoStore::isVip);
        click(home.get(), R.id.btn_open_order);
        assertEquals(GoodsSelectActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the shop, as its owner would have set it up -------------------------------------------

    /** A boss with a VIP merchant, one repository, apples in boxes and loose bananas. */
    private void openShop() {
        JSONObject user = post("/user/registerV4NoSmsCode", "phone", "13900000001", "password", "secret1");
        UserSession.saveLoginUser(JSON.parseObject(user.toJSONString(), UserDO.class));
        mchId = post("/aems/createMchInfo", "user_id", user.getString("id"), "name", "鲜果铺")
                .getJSONObject("mchModel").getIntValue("id");
        String mch = String.valueOf(mchId);
        String repo = post("/aems/addMchRepository", "mch_id", mch, "name", "一号库").getString("id");
        // Apples are type 2 with 10 jin to a box, sold per jin at 5 and stocked as 5 boxes; the
        // tests' stock figures for them are in boxes.
        post("/aems/addMchGoods", "mch_id", mch, "repository_id", repo, "name", "苹果", "type", "2",
                "size", "10", "size_unit", "斤", "size_big_unit", "箱", "price_unit", "斤", "stock_unit", "箱",
                "price_sale", "5", "price_cost", "3", "stock_count", "5");
        // Bananas are type 1, sold per jin at 4, with no stock count given.
        post("/aems/addMchGoods", "mch_id", mch, "repository_id", repo, "name", "香蕉", "type", "1",
                "price_unit", "斤", "price_sale", "4", "price_cost", "2");
        // Marked before the home screen is built, so that screen already finds a VIP merchant.
        server.markVip(mchId);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The merchant name showing on the home screen means the merchant has been loaded.
        waitFor(() -> "鲜果铺".equals(text(home.get(), R.id.tv_mch_name)));
    }

    /**
     * Posts kv as name and value pairs (an even count is expected) with a fresh OkHttpClient
     * straight to the server. It asserts code 0, with the raw body as the message, and returns
     * data.
     */
    private JSONObject post(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        try {
            String body = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                    .post(form.build()).build()).execute().body().string();
            JSONObject envelope = JSON.parseObject(body);
            assertEquals(body, 0, envelope.getIntValue("code"));
            return envelope.getJSONObject("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    // ---- screens ---------------------------------------------------------------------------

    private HomeActivity saleTab(int button) {
        // Returns the home screen, since it is the one whose started intent next takes up.
        click(home.get(), button);
        return home.get();
    }

    /** Taps the goods in the picker and types the quantity on the weighing screen it opens. */
    private WeighingActivity weigh(GoodsSelectActivity picker, String goods, int... keys) {
        // Waits for both goods, taps the named one and keys the quantity; confirming is left to
        // the caller so a loss can be set first.
        tapGoods(picker, R.id.recyclerview_goods, goods);
        WeighingActivity weighing = next(picker, WeighingActivity.class);
        typeKeys(weighing, keys);
        return weighing;
    }

    private void batchWeigh(BatchOpenOrdersActivity batch, String goods, int... keys) {
        // Each batch line gets its own picker and weighing screen from the add button, and
        // confirming must finish the weighing screen.
        click(batch, R.id.btn_add);
        BatchGoodsSelectActivity picker = next(batch, BatchGoodsSelectActivity.class);
        tapGoods(picker, R.id.recyclerview_goods, goods);
        BatchWeighingActivity weighing = next(picker, BatchWeighingActivity.class);
        typeKeys(weighing, keys);
        click(weighing, R.id.btn_confirm);
        assertTrue(weighing.isFinishing());
    }

    /** From the goods picker: the cart, then "去结算". */
    private PayDeskActivity checkout(GoodsSelectActivity picker) {
        // The picker's button and the cart's button share the id btn_order_goods.
        click(picker, R.id.btn_order_goods);
        OrderGoodsActivity cart = next(picker, OrderGoodsActivity.class);
        click(cart, R.id.btn_order_goods);
        return next(cart, PayDeskActivity.class);
    }

    private void tapGoods(Activity picker, int listId, String name) {
        RecyclerView list = picker.findViewById(listId);
        // Exactly two rows are awaited, the goods of openShop; rows are matched by the shown name
        // containing the given one.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = itemView(list, i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().contains(name)) {
                row.findViewById(R.id.item_view).performClick();
                return;
            }
        }
        throw new AssertionError("no goods " + name);
    }

    private static View itemView(RecyclerView list, int position) {
        // Measured and laid out at 1080 x 1920 so the RecyclerView binds its rows; otherwise there
        // is no holder to return for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return next(from, type, false);
    }

    /** Turned, the screen is then recreated as when the phone is rotated. */
    private static <T extends Activity> T next(Activity from, Class<T> type, boolean turned) {
        // Takes and consumes the last intent the screen started, which must be for the expected
        // class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // recreate goes through the rotation lifecycle, and get then returns the new instance.
        return (turned ? screen.recreate() : screen).get();
    }

    private static void typeKeys(Activity screen, int... keys) {
        for (int key : keys) {
            click(screen, key);
        }
    }

    private static void click(Activity screen, int id) {
        // Clicks without running the looper, so anything the click posts waits for the next idle
        // or waitFor.
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_positive).performClick();
    }

    /** Types into the input of the dialog just opened (surcharge text, comment) and confirms. */
    private static void fillLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Lets the work posted by the dialog's confirm run before the caller goes on.
        idle();
    }

    private JSONObject onlyRow(String table) {
        List<JSONObject> rows = server.rows(table);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static void idle() {
        // idleFor moves the looper's clock by 100 ms, running delayed tasks that fall due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the main looper run (and its clock move) until the condition holds; answers arrive on it. */
    private static void waitFor(BooleanSupplier condition) {
        // 15 seconds of real time, because the answers are produced on other threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                // The short sleep gives those threads time to post their answers between looper
                // runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
