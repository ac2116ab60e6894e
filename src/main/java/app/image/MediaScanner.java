/*
 * Asks the Android media scanner to index one file, then reloads media into the calling grid
 * fragment. scan stores the path, MIME type and callback in fields and connects, and ScannerClient
 * reads those fields when the connection comes up and when the scan completes. On completion the
 * client disconnects. If a callback was given, it runs ScannedMediaSource on the io scheduler,
 * delivers the results to MediaSubscriber on the main thread, and then clears paths and mimeType.
 */
package app.image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.gallery.fragment.MediaSubscriber;

import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

import io.reactivex.internal.operators.observable.ObservableCreate;

import scanning.ScannedMediaSource;
import io.reactivex.schedulers.Schedulers;
import uithread.UiSchedulers;

public class MediaScanner {

    public MediaScannerConnection connection = null;

    public String mimeType = null;
    public String[] paths = null;
    public ScanCallback callback;

    public MediaScanner(Context context) {
        ScannerClient client = new ScannerClient();
        connection = new MediaScannerConnection(context, client);
    }

    //生成多媒体库，根据mimeType和每一个路径paths
    public void scan(String path, String mimeType, ScanCallback callback) {
        // Each call overwrites these shared fields, so a second scan before the first completes
        // replaces what the client reads.
        this.paths = new String[]{path};
        this.mimeType = mimeType;
        this.callback = callback;
        connection.connect();
    }

    public class ScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

        @Override
        public void onMediaScannerConnected() {
            if (paths != null) {
                for (String picPath : paths) {
                    connection.scanFile(picPath, mimeType);
                }
            }

        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
            if (callback != null) {
                String[] scannedPaths = paths;
                // The callback must actually be a MediaGridFragment; any other ScanCallback
                // implementation makes this cast throw ClassCastException.
                MediaGridFragment fragment = (MediaGridFragment) callback;
                if (scannedPaths != null && scannedPaths.length != 0) {
                    ScannedMediaSource source = new ScannedMediaSource(fragment, scannedPaths);
                    new ObservableCreate<>(source).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.main())
                            .subscribeWith(new MediaSubscriber(fragment));
                }
            }
            paths = null;
            mimeType = null;
        }
    }

    public interface ScanCallback {
    }

}
