package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;
import com.privevia.assemble.jni.Native;
import com.privevia.user.api.domain.UserDO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.support.MchInfoStore;
import backend.BackendServer;
import crypto.CryptoUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import user.account.UserSession;

/**
 * What the VIP, share and feedback tests share: the backend stand-in with a boss signed in (as
 * the app stores him after login) and his merchant, which is not VIP.
 */
public abstract class MemberTestBase {

    protected BackendServer server;
    protected UserDO boss;
    protected MchInfoDO mch;

    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty("app.api.host", server.baseUrl());
        BackendServer.setDecoder(hex -> CryptoUtil.decryptSimpleDes(hex, Native.getThreeDesKey(null)));
        boss = JSON.parseObject(post("/user/registerV4NoSmsCode", "phone", "13800000014", "password", "123456")
                .toJSONString(), UserDO.class);
        boss.nickname = "老李";
        UserSession.saveLoginUser(boss);
        mch = JSON.parseObject(post("/aems/createMchInfo", "user_id", String.valueOf(boss.id), "name", "老李果蔬")
                .toJSONString(), MchInfoDO.class);
        MchInfoStore.saveMchInfo(mch);
    }

    @After
    public void stopServer() {
        BackendServer.setDecoder(null);
        System.clearProperty("app.api.host");
        server.stop();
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

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
