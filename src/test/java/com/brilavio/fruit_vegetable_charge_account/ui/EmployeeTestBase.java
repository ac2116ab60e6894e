package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;
import com.privevia.user.api.domain.UserDO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.support.MchInfoStore;
import backend.BackendServer;
import user.account.UserSession;

/**
 * What the employee and printer tests share: the backend stand-in with a signed-in boss of a new
 * merchant, the test's own server setup (employees, goods, orders), and helpers to drive screens.
 */
public abstract class EmployeeTestBase {

    protected BackendServer server;
    protected MchInfoDO info;
    protected String mch;

    /** The stand-in with a signed-in boss of a new merchant (the test's own setup). */
    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty("app.api.host", server.baseUrl());
        JSONObject user = post("/user/registerV4NoSmsCode", "phone", "13800000020", "password", "secret20");
        UserSession.saveLoginUser(JSON.parseObject(user.toJSONString(), UserDO.class));
        info = JSON.parseObject(post("/aems/createMchInfo", "user_id", user.getString("id"), "name", "老周果蔬").toJSONString(),
                MchInfoDO.class);
        MchInfoStore.saveMchInfo(info);
        mch = String.valueOf(info.mchModel.id);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.api.host");
        server.stop();
    }

    // ---- helpers ------------------------------------------------------------------------------

    protected int addEmployee(String name, String phone) {
        return post("/aems/addMchEmployee", "mch_id", mch, "name", name, "role", "1", "phone", phone, "password", "123456")
                .getIntValue("id");
    }

    protected String addGoods() {
        String repo = post("/aems/addMchRepository", "mch_id", mch, "name", "一号库", "type", "1").getString("id");
        return post("/aems/addMchGoods", "mch_id", mch, "repository_id", repo, "name", "苹果", "type", "1",
                "price_cost", "2", "price_sale", "5", "price_unit", "斤", "stock_count", "100", "stock_unit", "斤").getString("id");
    }

    /** An order sold by the employee: money/5 斤 of apples at 5元 (cost 2元), paid in cash; its no. */
    protected String addOrder(int employee, String goods, double money) {
        JSONObject order = new JSONObject();
        order.put("mch_id", info.mchModel.id);
        order.put("employee_id", employee);
        order.put("money_should", money);
        order.put("money_real", money);
        order.put("pay_type", 3);
        JSONArray lines = new JSONArray();
        lines.add(JSON.parseObject("{\"goods_id\":" + goods + ",\"num\":" + money / 5 + ",\"price\":5}"));
        order.put("list", lines);
        return post("/aems/createOrder", "json", order.toJSONString()).getString("no");
    }

    protected static void positive() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static View row(RecyclerView list, String name) {
        return row(list, name, R.id.tv_name);
    }

    /** The row of the list whose TextView of that id shows the text, laid out first. */
    protected static View row(RecyclerView list, String name, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null && name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    protected static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A form POST to the stand-in, as a test's own setup (not through the app); returns data. */
    protected JSONObject post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                JSONObject envelope = JSON.parseObject(s.useDelimiter("\\A").next());
                assertEquals(envelope.getString("msg"), 0, envelope.getIntValue("code"));
                return envelope.getJSONObject("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
