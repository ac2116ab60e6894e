package com.privevia.network.http;

/**
 * A request that failed before a usable answer arrived: no connection, a cancelled call or a
 * non-2xx HTTP status.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        // A null cause leaves the message null. Otherwise the cause's message is kept, along with
        // the cause.
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
