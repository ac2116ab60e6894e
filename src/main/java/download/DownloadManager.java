/*
 * Keeps one shared instance whose pool runs at most two downloads at a time while later ones wait.
 * Each DownloadTask connects, rejects non-2xx answers, streams the body into the target file and
 * posts every report to the main thread through one Handler. The listener therefore sees progress
 * calls, then a final done call, then onSuccess, in that order; any exception instead ends with a
 * single onFailure.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import url.UrlBuilder;

/**
 * Downloads a URL into a file on a background thread and reports to a {@link DownloadListener} on
 * the main thread. The file is written in place; a failed download leaves what was received.
 */
public class DownloadManager {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DownloadManager instance;

    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main Looper, which is what puts every listener call on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(String url, File file, DownloadListener listener) {
        executor.execute(new DownloadTask(url, file, listener));
    }

    /** One download; run it on {@link #executor}. */
    public class DownloadTask implements Runnable {
        public final String url;
        public final File file;
        public final DownloadListener listener;

        public DownloadTask(String url, File file, DownloadListener listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(UrlBuilder.build(url)).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                // A non-2xx status becomes an IOException carrying the code, so it reaches
                // onFailure like a network error.
                if (code < 200 || code >= 300) {
                    throw new IOException("下载失败（" + code + "）");
                }
                long total = connection.getContentLengthLong();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                long current = 0L;
                long lastPercent = -1L;
                InputStream in = connection.getInputStream();
                // FileOutputStream truncates an existing file, so a retry writes the file from
                // zero.
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        // One report per whole percent (or per chunk when the length is unknown).
                        long percent = total > 0 ? current * 100 / total : current;
                        // lastPercent starts at -1 so the first chunk always reports. With total
                        // 200000, the first 8192-byte chunk gives 819200 / 200000 = 4; the next
                        // chunk, ending at 16384 bytes, gives 8 and reports again.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress(current, total, false);
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // Sent even when the length was unknown, so on this path the listener gets done ==
                // true before onSuccess.
                progress(current, total, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(file);
                    }
                });
            } catch (final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e);
                    }
                });
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * The parameters are final copies, so each posted report carries the values of its own
         * moment.
         */
        private void progress(final long current, final long total, final boolean done) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(current, total, done);
                }
            });
        }
    }
}
