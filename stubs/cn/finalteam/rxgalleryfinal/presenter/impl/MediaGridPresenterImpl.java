/*
 * Stands in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.presenter.impl.MediaGridPresenterImpl
 * (FinalTeam/RxGalleryFinal, which the Maven registry does not serve): loads one page of the
 * device's images or videos from the media store, newest first, optionally from one bucket (album),
 * on a worker thread, and hands it to the grid on the main thread. The project's code calls the
 * load under its shrunk name a(bucketId, page, limit) (app/gallery/fragment/ResultConsumer).
 */
package cn.finalteam.rxgalleryfinal.presenter.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

public class MediaGridPresenterImpl {

    private final Context context;
    private final MediaGridFragment view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MediaGridPresenterImpl(Context context, MediaGridFragment view) {
        this.context = context.getApplicationContext();
        this.view = view;
    }

    /** Loads page (1-based) of limit items; a null bucket or Integer.MIN_VALUE means all. */
    public void a(final String bucketId, final int page, final int limit) {
        final boolean image = view.y8.isImage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaBean> list = query(image, bucketId, page, limit);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onRequestMediaCallback(page, list);
                    }
                });
            }
        }, "gallery-load").start();
    }

    private List<MediaBean> query(boolean image, String bucketId, int page, int limit) {
        List<MediaBean> list = new ArrayList<>();
        Uri uri = image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] args = null;
        if (bucketId != null && !String.valueOf(Integer.MIN_VALUE).equals(bucketId)) {
            selection = "bucket_id=?";
            args = new String[]{bucketId};
        }
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, args, "date_added DESC");
        } catch (RuntimeException e) {
            return list;
        }
        if (cursor == null) {
            return list;
        }
        try {
            int offset = Math.max(0, page - 1) * limit;
            if (!cursor.moveToPosition(offset)) {
                return list;
            }
            do {
                list.add(read(cursor));
            } while (list.size() < limit && cursor.moveToNext());
        } finally {
            cursor.close();
        }
        return list;
    }

    /** One media-store row as a MediaBean. */
    public static MediaBean read(Cursor cursor) {
        MediaBean bean = new MediaBean();
        bean.setId(getLong(cursor, "_id"));
        bean.setTitle(getString(cursor, "title"));
        bean.setOriginalPath(getString(cursor, "_data"));
        bean.setBucketId(getString(cursor, "bucket_id"));
        bean.setBucketDisplayName(getString(cursor, "bucket_display_name"));
        bean.setMimeType(getString(cursor, "mime_type"));
        bean.setCreateDate(getLong(cursor, "date_added"));
        bean.setModifiedDate(getLong(cursor, "date_modified"));
        bean.setWidth((int) getLong(cursor, "width"));
        bean.setHeight((int) getLong(cursor, "height"));
        bean.setLength(getLong(cursor, "_size"));
        return bean;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
