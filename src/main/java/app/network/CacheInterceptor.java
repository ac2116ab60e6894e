/*
 * Wraps each OkHttp call. A cache key is made from the request, and the network is tried first.
 * When the network throws on a GET, the stored text is served instead. Successful text answers are
 * written back under the same key.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Keeps the last text answer of each request (URL plus form body) in the encrypted DiskCache and
 * answers GET requests from it when the network can't be reached. Uploads and binary answers (files) pass
 * through untouched.
 */
public class CacheInterceptor implements Interceptor {
    public final Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String key = cacheKey(request);
        // Requests with no key, such as multipart uploads, go straight through, as does everything
        // while DiskCache has no directory.
        if (key == null || DiskCache.cacheDir == null) {
            return chain.proceed(request);
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Only GET falls back to the cache; for any other method the network error is
            // rethrown.
            if (!"GET".equals(request.method())) {
                throw e;
            }
            String cached = new DiskCache(key).read();
            // A missing or empty entry also rethrows the original error, so callers see the real
            // failure.
            if (TextUtils.isEmpty(cached)) {
                throw e;
            }
            // The cached answer comes back as a built 200 with the message "cache" and a JSON
            // content type, whatever type it was stored with.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("cache")
                    .body(ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), cached)).build();
        }
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null || !isText(body.contentType())) {
            return response;
        }
        // string() uses up the one-shot body, so a new body made from the same text is put back.
        // Without it the caller would read an exhausted stream.
        String text = body.string();
        // Each successful text answer overwrites the earlier entry for its key.
        new DiskCache(key).write(text);
        return response.newBuilder().body(ResponseBody.create(body.contentType(), text)).build();
    }

    private static String cacheKey(Request request) throws IOException {
        if (request.body() == null) {
            return request.url().toString();
        }
        if (request.body() instanceof MultipartBody) {
            return null;
        }
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return request.url() + "?" + buffer.readUtf8();
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json"));
    }
}
