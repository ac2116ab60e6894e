package url;

/**
 * Where request URLs are built. The one setting: when the Java system property `app.api.host`
 * is set (for example "http://127.0.0.1:34567"), it replaces the scheme, host and port of every
 * URL; otherwise the URL is returned unchanged.
 */
public class UrlBuilder {

    public static String build(String url) {
        String host = System.getProperty("app.api.host");
        if (url == null || host == null || host.isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        // Trailing slashes are dropped so "host/" plus "/api" does not give a double slash.
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + path;
    }
}
