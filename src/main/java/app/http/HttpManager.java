/*
 * Configures the shared HTTP client: initHttp copies the context, debug flag and one timeout into
 * the HttpConfig singleton, then adds either a cache interceptor (non-debug) or a custom SSL setup
 * (debug), and builds the client from that config. Only after the client is built does it point
 * DiskCache at an "http" folder and start a cleanup thread. isDebug and mContext are static state
 * that each call overwrites, so the last call's values are the ones kept.
 */
package app.http;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.network.CacheInterceptor;
import app.network.DiskCache;
import app.network.HttpConfig;
import app.network.OkHttpProvider;
import ssl.UrlBuilder;

public class HttpManager {

    public static boolean isDebug;
    public static Context mContext;
    /**
     * @param connectTime 连接时间
     */
    public static void initHttp(Context context,boolean isDebug,int connectTime){
        // The application context is kept rather than the one passed in, so a short-lived Activity
        // is not held by this static field.
        HttpManager.mContext = context.getApplicationContext();
        HttpManager.isDebug = isDebug;
        HttpConfig config = HttpConfig.getInstance();
        config.context = mContext;
        config.loggingEnabled = HttpManager.isDebug;
        // The single connectTime argument sets all three timeouts.
        config.connectTimeout = connectTime;
        config.readTimeout = connectTime;
        config.writeTimeout = connectTime;
        if (!HttpManager.isDebug) {
            CacheInterceptor cacheInterceptor = new CacheInterceptor(mContext);
            config.interceptors.add(cacheInterceptor);
        } else {
            // 初始化SSL信任管理器
            try {
                X509TrustManager trustManager;
                SSLSocketFactory sslSocketFactory;
                {
                    // An empty array of certificate streams is passed. If the returned array is
                    // non-null, the first X509TrustManager in it is used; only a null array falls
                    // back to defaultTrustManager.
                    TrustManager[] trustManagers = UrlBuilder.createTrustManagers(new InputStream[0]);
                    trustManager = null;
                    if (trustManagers != null) {
                        for (TrustManager tm : trustManagers) {
                            if (tm instanceof X509TrustManager) {
                                trustManager = (X509TrustManager) tm;
                                break;
                            }
                        }
                    } else {
                        trustManager = defaultTrustManager();
                    }
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    // Null key managers and a null SecureRandom leave those to the installed
                    // providers' defaults, so the context differs from a default one only in its
                    // trust manager.
                    sslContext.init(null, new TrustManager[]{trustManager}, null);
                    sslSocketFactory = sslContext.getSocketFactory();
                }
                config.sslSocketFactory = sslSocketFactory;
                config.trustManager = trustManager;
                config.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            } catch (Exception e) {
                // Any setup failure becomes an AssertionError, which is an Error and not an
                // Exception, so a caller's catch (Exception) will not stop it.
                throw new AssertionError(e);
            }
        }
        // 构建客户端实例
        OkHttpProvider.buildClient(config);
        // 设置磁盘缓存目录 10M  最长3天
        Context cacheContext = config.context;
        File previousCacheDir = DiskCache.cacheDir;
        if (cacheContext != null) {
            // The assignment inside the condition sets DiskCache.cacheDir to <cache>/http before
            // the exists check, and mkdirs runs only when that folder is missing. When
            // config.context is null, the directory and both limits keep their earlier values.
            if (!(DiskCache.cacheDir = new File(cacheContext.getCacheDir(), "http")).exists()) {
                DiskCache.cacheDir.mkdirs();
            }
            // 10 * 1024 * 1024 = 10,485,760 bytes. 3 * 24 * 60 * 60 * 1000L = 259,200,000 ms,
            // computed as a long.
            DiskCache.maxCacheSize = 10 * 1024 * 1024;
            DiskCache.maxCacheAge = 3 * 24 * 60 * 60 * 1000L;
        }
        // 启动清理线程
        new DiskCache.CleanupThread(DiskCache.maxCacheSize, DiskCache.maxCacheAge).start();
    }

    /**
     * A TrustManagerFactory initialised with a null KeyStore uses the platform's default trusted
     * CAs. The first X509TrustManager it offers is returned.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

}
