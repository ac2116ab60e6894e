package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.support.MchInfoStore;
import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the customer tests share: the backend stand-in with a registered boss and his merchant
 * (stored as the app stores it after login), and small helpers to drive the screens.
 */
public abstract class CustomerTestBase {

    protected BackendServer server;
    protected MchInfoDO mch;

    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty("app.api.host", server.baseUrl());
        JSONObject user = post("/user/registerV4NoSmsCode", "phone", "13800000000", "password", "123456");
        mch = JSON.parseObject(post("/aems/createMchInfo", "user_id", user.getString("id"), "name", "鲜果铺").toJSONString(), MchInfoDO.class);
        MchInfoStore.saveMchInfo(mch);
    }

    @After
    public void stopServer() {
        System.clearProperty("app.api.host");
        server.stop();
    }

    protected void addOnServer(String name, String phone) {
        post("/aems/addMchCustomer", "mch_id", String.valueOf(mch.mchModel.id),
                "employee_id", String.valueOf(mch.employeeModel.id), "name", name, "phone", phone);
    }

    protected JSONObject post(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject envelope = JSON.parseObject(response.body().string());
            assertEquals(envelope.getString("msg"), 0, envelope.getIntValue("code"));
            return envelope.getJSONObject("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts of the rows' tv_name (or, for one-line rows, their TextView) as laid out. */
    protected static List<String> names(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.tv_name);
            if (name == null && row instanceof TextView) name = row;
            if (name instanceof TextView) out.add(((TextView) name).getText().toString());
        }
        return out;
    }

    protected static void clickRow(ViewGroup list, String text) {
        names(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.tv_name);
            if (name == null && row instanceof TextView) name = row;
            if (name instanceof TextView && text.equals(((TextView) name).getText().toString())) {
                View target = row.findViewById(R.id.item_view);
                (target != null ? target : row).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + names(list));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
