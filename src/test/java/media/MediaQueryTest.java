/*
 * Runs the gallery's paged image query against a ContentProvider registered under the media
 * authority and backed by an in-memory SQLite table. The test inserts 25 images with increasing
 * date_added and loads pages 2 and 3 of size 10 through MediaQuery and MediaListSubscriber. It
 * then checks which files come back, newest first. The handler keeps only the latest page in
 * loaded, so each check sees one page.
 */
package media;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import bean.MediaBucket;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import handler.MediaResultHandler;
import io.reactivex.internal.operators.observable.ObservableCreate;

/** A page of the device's pictures, read the way the gallery grid reads it. */
@RunWith(RobolectricTestRunner.class)
public class MediaQueryTest {

    /** The phone's media store (content://media), which Robolectric does not have: one images table. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * In-memory database created in onCreate; it lasts as long as the provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _data TEXT,"
                    + " bucket_id TEXT, bucket_display_name TEXT, mime_type TEXT, date_added INTEGER,"
                    + " date_modified INTEGER, latitude REAL, longitude REAL, orientation INTEGER, _size INTEGER,"
                    + " width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // SQLite reads a LIMIT of "a,b" as skip a rows, return b. For offset 10 and limit 10
            // this gives "10,10", the 11th to 20th rows.
            String limit = args.getInt(ContentResolver.QUERY_ARG_OFFSET) + "," + args.getInt(ContentResolver.QUERY_ARG_LIMIT);
            return db.query("images", projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                    args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null,
                    args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), limit);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries without paging arguments return every matching row.
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI is the given one with the new row id appended.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private final List<MediaBean> loaded = new ArrayList<>();

    private final MediaResultHandler handler = new MediaResultHandler() {
        @Override
        public void onListLoaded(List<MediaBucket> buckets) {
        }

        @Override
        public void onMediaLoaded(String bucketId, int page, int pageSize, List<MediaBean> media) {
            // The list is cleared first, so loaded holds only the most recent page.
            loaded.clear();
            loaded.addAll(media);
        }
    };

    @SuppressWarnings("unchecked")
    private void loadPage(int page) {
        MediaLoadRequest request = new MediaLoadRequest(RuntimeEnvironment.getApplication(), true, handler);
        // This value is passed as the bucket id to both the query and the subscriber.
        String all = String.valueOf(Integer.MIN_VALUE);
        // The results are checked right after this returns, with no wait.
        new ObservableCreate<Object>(new MediaQuery(request, all, page, 10))
                .subscribeWith(new MediaListSubscriber(request, all, page, 10));
    }

    @Test
    public void readsOnePageNewestFirst() throws Exception {
        // Registered under the media authority, so inserts to
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI land in this provider's table.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 1; i <= 25; i++) {
            File photo = new File(dir, "IMG_" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(photo);
            // Each file gets four bytes, the last one being i, so every file is non-empty and
            // differs from the others.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) i});
            out.close();
            ContentValues row = new ContentValues();
            row.put("title", "IMG_" + i);
            row.put("_data", photo.getAbsolutePath());
            row.put("bucket_id", "camera");
            row.put("bucket_display_name", "Camera");
            row.put("mime_type", "image/jpeg");
            // date_added rises with i, so IMG_25 is the newest.
            row.put("date_added", 1700000000L + i);
            row.put("_size", photo.length());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }

        loadPage(2);
        // Page 2 of size 10, newest first, is the 11th to 20th newest: IMG_15 down to IMG_6.
        assertEquals(10, loaded.size());
        assertEquals(new File(dir, "IMG_15.jpg").getAbsolutePath(), loaded.get(0).getOriginalPath());
        assertEquals(new File(dir, "IMG_6.jpg").getAbsolutePath(), loaded.get(9).getOriginalPath());

        loadPage(3);
        // Page 3 holds the 5 left over from 25, IMG_5 down to IMG_1, so IMG_1 sits at index 4.
        assertEquals(5, loaded.size());
        assertEquals(new File(dir, "IMG_1.jpg").getAbsolutePath(), loaded.get(4).getOriginalPath());
    }
}
