package download;

import java.io.File;

/**
 * Progress and result of one {@link DownloadManager} download; every call arrives on the main
 * thread.
 */
public interface DownloadListener {

    /**
     * Bytes written so far and the length the server announced (-1 when it sent none); done is
     * true on the last call.
     */
    void onProgress(long current, long total, boolean done);

    /**
     * Comes after the final onProgress call with done true.
     */
    void onSuccess(File file);

    /**
     * After this, onSuccess never comes and done may never be reported.
     */
    void onFailure(Exception e);
}
