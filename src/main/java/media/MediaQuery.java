/*
 * Runs one paged MediaStore query for images or videos, newest first, optionally limited to one
 * bucket, and emits the resulting MediaBean list once before completing. MediaLoadRequest supplies
 * the context and the image flag. The bucket id, page number and page size fixed at construction
 * set the filter and the row offset. The emitted list has the shape MediaListSubscriber expects in
 * onNext.
 */
package media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import app.image.GalleryMediaUtils;

import java.util.ArrayList;

import io.reactivex.ObservableOnSubscribe;

/**
 * Handles the interaction with the android API.
 */
public final class MediaQuery implements ObservableOnSubscribe {

    public final MediaLoadRequest request;
    public final String bucketId;
    /**
     * Page number counted from 1; together with pageSize it sets the row offset.
     */
    public final int page;
    public final int pageSize;

    public MediaQuery(MediaLoadRequest request, String bucketId,
               int page, int pageSize) {
        this.request = request;
        this.bucketId = bucketId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        ArrayList list;
        if (request.image) {
            Context context = this.request.context;
            // Page 3 with pageSize 20 gives offset 40, so rows 41 to 60 of the date-sorted results
            // are read; page 1 starts at row 0.
            int offset = (this.page - 1) * this.pageSize;
            list = new ArrayList<>();
            ContentResolver contentResolver = context.getContentResolver();
            ArrayList columns = new ArrayList<>();
            columns.add("_id");
            columns.add("title");
            columns.add("_data");
            columns.add("bucket_id");
            columns.add("bucket_display_name");
            android.support.v4.media.c_2.j(columns, "mime_type", "date_added", "date_modified", "latitude");
            android.support.v4.media.c_2.j(columns, "longitude", "orientation", "_size", "width");
            columns.add("height");
            String[] selectionArgs;
            String selection;
            // Integer.MIN_VALUE as bucket id means all buckets
            if (!TextUtils.equals(this.bucketId, String.valueOf(Integer.MIN_VALUE))) {
                // The bucket id is bound as a selection argument rather than pasted into the
                // selection string.
                selectionArgs = new String[]{this.bucketId};
                selection = "bucket_id=?";
            } else {
                selection = null;
                selectionArgs = null;
            }
            // Rows are sorted newest first by date_added and limited to pageSize rows starting at
            // offset; the checks below also handle a null cursor.
            Cursor cursor = PagedQuery.query(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    (String[]) columns.toArray(new String[columns.size()]), selection, selectionArgs,
                    "date_added DESC", this.pageSize, offset);
            // The count check is needed because the do-while reads the current row before it ever
            // calls moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Rows for which readMediaBean returns null are dropped, so an image page can
                    // hold fewer than pageSize items.
                    MediaBean bean = GalleryMediaUtils.readMediaBean(context, cursor);
                    if (bean != null) {
                        list.add(bean);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            Context context = this.request.context;
            int offset = (this.page - 1) * this.pageSize;
            list = new ArrayList<>();
            ContentResolver contentResolver = context.getContentResolver();
            ArrayList columns = new ArrayList<>();
            columns.add("_id");
            columns.add("title");
            columns.add("_data");
            columns.add("bucket_id");
            columns.add("bucket_display_name");
            android.support.v4.media.c_2.j(columns, "mime_type", "date_added", "date_modified", "latitude");
            android.support.v4.media.c_2.j(columns, "longitude", "_size", "width", "height");
            String[] selectionArgs;
            String selection;
            // Integer.MIN_VALUE as bucket id means all buckets
            if (!TextUtils.equals(this.bucketId, String.valueOf(Integer.MIN_VALUE))) {
                selectionArgs = new String[]{this.bucketId};
                selection = "bucket_id=?";
            } else {
                selection = null;
                selectionArgs = null;
            }
            Cursor cursor = PagedQuery.query(contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    (String[]) columns.toArray(new String[columns.size()]), selection, selectionArgs,
                    "date_added DESC", this.pageSize, offset);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // No null check here, unlike the image branch: whatever the unchecked reader
                    // returns is added.
                    list.add(GalleryMediaUtils.readMediaBeanUnchecked(context, cursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Exactly one list, possibly empty, is emitted before the stream completes.
        emitter.onNext(list);
        emitter.onComplete();
    }
}
