/*
 * Holds process-wide, mutable HTTP settings in a lazily created singleton that OkHttpProvider
 * reads when it builds its client. The client is cached after the first build, so fields changed
 * later take effect only if a client is built again.
 */
package app.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import cookie.CookieStore;
import okhttp3.Interceptor;

public class HttpConfig {
    public static HttpConfig instance;

    public static HttpConfig getInstance() {
        if (instance==null) {
            synchronized (HttpConfig.class) {
                if (instance==null) {
                    instance = new HttpConfig();
                }
            }
        }
        return instance;
    }

    public Context context;
    /**
     * Timeouts are in seconds; buildClient applies them with TimeUnit.SECONDS.
     */
    public int connectTimeout = 10;
    public int readTimeout = 10;
    public int writeTimeout = 10;
    public boolean loggingEnabled;
    /**
     * Used only when trustManager is also set.
     */
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
    public HostnameVerifier hostnameVerifier;
    public CookieStore cookieJar = new CookieStore();


    public RequestBuilder requestBuilder = new RequestBuilder();



    public List<Interceptor> interceptors =new ArrayList<>();
    public List<Interceptor> networkInterceptors = new ArrayList<>();


    public class AllowAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    }
}
