package helper;

import android.content.Context;

import java.io.File;

/**
 * Where the gallery keeps its thumbnails: "thumbnail" in the app's external cache, or in its
 * internal cache when there is no external storage.
 */
public class DensityUtil {

    public static File getThumbnailDir(Context context) {
        File cache = context.getExternalCacheDir();
        // Null when external storage is not available.
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, "thumbnail");
        if (!dir.exists()) {
            // Created on first use; later calls find it existing.
            dir.mkdirs();
        }
        return dir;
    }
}
