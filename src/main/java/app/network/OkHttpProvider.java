/*
 * Supplies one shared OkHttpClient, built lazily from the HttpConfig singleton on the first
 * getClient call. buildClient copies timeouts, interceptors, TLS and hostname settings from a
 * config into a new client and also stores it as the shared one.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpProvider {

    public static OkHttpClient client;

    /** okhttp的 get、post等 其实最终都是要用到这个对象来操作 */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (OkHttpProvider.class) {
                if (client == null) {
                    HttpConfig config = HttpConfig.getInstance();
                    client = buildClient(config);
                }
            }
        }
        return client;
    }

    /**
     * A null config falls back to the singleton. Every call builds a new client and overwrites the
     * static field, so later getClient calls return the latest build.
     */
    public static OkHttpClient buildClient(HttpConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (config == null) {
            config = HttpConfig.getInstance();
        }
        builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS); //connect timeout
        builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS); //write timeout
        builder.readTimeout(config.readTimeout, TimeUnit.SECONDS); //read timeout
        // The body-level logging interceptor is added ahead of the configured network
        // interceptors, so it sits before them in the chain.
        if (config.loggingEnabled) {
            builder.addNetworkInterceptor(new okhttp3.logging.HttpLoggingInterceptor().setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY)); //设置请求日志
        }
        if (!config.interceptors.isEmpty()) {
            for (Interceptor interceptor: config.interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (!config.networkInterceptors.isEmpty()) {
            for (Interceptor interceptor: config.networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        // The socket factory is applied only together with its trust manager; if either one is
        // null, OkHttp's defaults stay in place.
        if (config.sslSocketFactory != null && config.trustManager != null) { //全局设置证书
            builder.sslSocketFactory(config.sslSocketFactory, config.trustManager);
        }
        if (config.hostnameVerifier!=null) { //全局设置域名校验
            builder.hostnameVerifier(config.hostnameVerifier);
        }
        client = builder.build();
        return client;
    }
}
