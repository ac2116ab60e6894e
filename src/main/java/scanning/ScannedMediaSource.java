package scanning;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.image.GalleryMediaUtils;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the media-store entry of a file the media scanner has just added (the first of the
 * paths), read as the grid reads its items; nothing when the store has no such image yet.
 */
public class ScannedMediaSource implements ObservableOnSubscribe<MediaBean> {
    public final MediaGridFragment fragment;
    public final String[] paths;

    public ScannedMediaSource(MediaGridFragment fragment, String[] paths) {
        this.fragment = fragment;
        this.paths = paths;
    }

    @Override
    public void subscribe(ObservableEmitter<MediaBean> emitter) {
        Context context = fragment.getContext();
        if (context != null) {
            // Only paths[0] is looked up, matched exactly against the DATA column; an empty paths
            // array throws here.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{paths[0]}, null);
            if (cursor != null) {
                try {
                    // Only the first matching row is read; further rows with the same path are
                    // ignored.
                    if (cursor.moveToFirst()) {
                        MediaBean bean = GalleryMediaUtils.readMediaBean(context, cursor);
                        if (bean != null) {
                            emitter.onNext(bean);
                        }
                    }
                } finally {
                    // In finally, so the cursor is released even when reading the row throws.
                    cursor.close();
                }
            }
        }
        // Completes on every path, also with no context or no row found, so a subscriber never
        // waits for an item that will not come.
        emitter.onComplete();
    }
}
