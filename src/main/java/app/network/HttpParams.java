package app.network;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import url.UrlBuilder;

/**
 * One request: its URL, its parameters (text, or a file for an upload) and the handler its answer
 * is delivered on (the main thread). `method` 2 is a POST (form body, or multipart when a file is
 * present); any other value sends the text parameters as a GET query.
 */
public class HttpParams {
    public final String url;
    public final int method;
    /**
     * Insertion order is kept for the query or form; putting an existing key again replaces its
     * value in place.
     */
    public final Map<String, RequestBuilder.Param> params = new LinkedHashMap<>();
    /**
     * Not final, so a caller may set another handler before the request is sent.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public HttpParams(String url, int method) {
        // The URL goes through UrlBuilder once here; build uses the result as is.
        this.url = UrlBuilder.build(url);
        this.method = method;
    }

    public static HttpParams create(String url) {
        return new HttpParams(url, 2);
    }

    /** A null value is sent as "" (OkHttp refuses null form values). */
    public HttpParams put(String key, String value) {
        params.put(key, new RequestBuilder.Param(key, value == null ? "" : value));
        return this;
    }

    public HttpParams add(String key, String value) {
        return put(key, value);
    }

    public HttpParams addParam(String key, String value) {
        return put(key, value);
    }

    /** The file is sent as a multipart part named `key` with the given file name. */
    public HttpParams putFile(String key, File file, String fileName) {
        params.put(key, new RequestBuilder.Param(key, fileName, file));
        return this;
    }

    /** Builds the OkHttp request from the parameters as they are now; each call gets its own body. */
    public Request build() {
        if (method != 2) {
            // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse.
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (RequestBuilder.Param param : params.values()) {
                // File parameters cannot go into a query, so a request that is not a POST leaves
                // them out.
                if (!param.isFile) {
                    query.addQueryParameter(param.key, param.value);
                }
            }
            return new Request.Builder().url(query.build()).get().build();
        }
        RequestBuilder body = new RequestBuilder();
        body.params.putAll(params);
        for (RequestBuilder.Param param : params.values()) {
            if (param.isFile) {
                // One file switches the whole body to multipart; without one, RequestBuilder's
                // default body type is kept.
                body.bodyType = RequestBuilder.BODY_TYPE_FORM_DATA;
            }
        }
        return new Request.Builder().url(url).post(body.buildBody()).build();
    }

    public Request sign() {
        return build();
    }

    public Request prepare() {
        return build();
    }
}
