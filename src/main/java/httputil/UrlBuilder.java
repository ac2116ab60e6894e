package httputil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Header helpers for HTTP answers.
 */
public class UrlBuilder {

    /** One entry per header name; a repeated header keeps its last value. */
    public static Map<String, String> headersToMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        // Null headers give an empty map.
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                // For example, with two Set-Cookie headers only the second stays. Names keep the
                // case the server sent.
                map.put(headers.name(i), headers.value(i));
            }
        }
        return map;
    }
}
