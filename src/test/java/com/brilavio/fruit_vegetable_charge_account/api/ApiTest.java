/*
 * Calls Api methods against the local BackendServer and waits for the callback. The callback
 * records either the failure code and message or the success data in fields.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import testsupport.BackendTestBase;

/** The request layer as the screens use it: the server's refusal and a dead connection reach onFial. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest extends BackendTestBase {

    /**
     * These fields stay null until a callback arrives; the waitFor conditions test them to know
     * when the request has ended.
     */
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

    @Test
    public void aRefusalCarriesTheServersCodeAndMessage() {
        // Merchant 999 is unknown to the server, which refuses with code 1 and its message; onFial
        // must receive both unchanged and onSuccess must not run.
        new Api().delMchRepository("999", "1", callback);
        waitFor(() -> failCode != null || data != null);
        assertEquals(Integer.valueOf(1), failCode);
        assertEquals("商户不存在", failMsg);
        assertNull(data);
    }

    @Test
    public void aDeadConnectionFails() {
        // A server started and stopped at once leaves an address that nothing listens on, so a
        // request sent there fails at connection.
        BackendServer gone = BackendServer.start();
        gone.stop();
        System.setProperty("app.api.host", gone.baseUrl());
        new Api().fetchMchRepositorys("1", (Api.Callback) callback);
        waitFor(() -> failCode != null || data != null);
        // Only the missing data is checked, so whatever code onFial reports for a dead connection
        // is accepted.
        assertNull(data);
    }
}
