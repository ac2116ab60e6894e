package com.privevia.network.api.smart;

/**
 * The server's answer envelope: {"code":0,"msg":"success","data":...}. Code 0 is success; any
 * other code is a failure whose text is in msg (7: the account is logged in on another device).
 */
public class ApiResult<T> {
    public int code;
    public String msg;
    public T data;

    public ApiResult() {
    }

    /**
     * data stays null.
     */
    public ApiResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Success rests on code alone; msg and data are not looked at.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
