package com.brilavio.fruit_vegetable_charge_account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The request layer as the screens use it: the server's refusal and a dead connection reach onFial. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private BackendServer server;
    private Integer failCode;
    private String failMsg;
    private Object data;

    private final Api.Callback<Object> callback = new Api.Callback<Object>() {
        @Override
        public void onFial(int code, String msg) {
            failCode = code;
            failMsg = msg;
        }

        @Override
        public void onSuccess(Object result) {
            data = result;
        }
    };

    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty("app.api.host", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.api.host");
        server.stop();
    }

    @Test
    public void aRefusalCarriesTheServersCodeAndMessage() throws InterruptedException {
        new Api().delMchRepository("999", "1", callback);
        awaitAnswer();
        assertEquals(Integer.valueOf(1), failCode);
        assertEquals("仓库不存在", failMsg);
        assertNull(data);
    }

    @Test
    public void aDeadConnectionFails() throws InterruptedException {
        BackendServer gone = BackendServer.start();
        gone.stop();
        System.setProperty("app.api.host", gone.baseUrl());
        new Api().fetchMchRepositorys("1", (Api.Callback) callback);
        awaitAnswer();
        assertNotNull(failCode);
        assertNull(data);
    }

    private void awaitAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (failCode == null && data == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
