/*
 * Reads the device's MediaStore for the gallery. loadBuckets groups images or videos into folder
 * buckets behind a synthetic "all" entry. The two readMediaBean methods turn the current row of a
 * cursor supplied by the caller into a MediaBean. Both readers fill the thumbnail paths from
 * bigThumbnailFile and smallThumbnailFile, which compute File paths under the thumbnail directory
 * from DensityUtil, so a given source path maps to the same names each time.
 */
package app.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.media.d_2;
import bean.MediaBucket;
import helper.DensityUtil;

public class GalleryMediaUtils {
    /**
     * A hash of the full path is put before the text after the index from lastSeparatorIndex, so
     * files with the same name in different folders get their own "big_" thumbnail. A null path
     * makes StringBuilder append the text "null".
     */
    public static File bigThumbnailFile(Context context, String originalFilepath) {
        File cacheDir = DensityUtil.getThumbnailDir(context);
        StringBuilder builder = d_2.d("big_");
        // The hash part comes from Integer.toHexString: a hashCode of 255 gives "ff", and a
        // negative hashCode such as -1 gives the eight digits "ffffffff".
        return new File(cacheDir, builder.append(originalFilepath == null ? null : Integer.toHexString(originalFilepath.hashCode()) + "_" + originalFilepath.substring(FileUtils.lastSeparatorIndex(originalFilepath) + 1)).toString());
    }

    /**
     * Uses the same naming as bigThumbnailFile, but starts from "small_".
     */
    public static File smallThumbnailFile(Context context, String originalFilepath) {
        File cacheDir = DensityUtil.getThumbnailDir(context);
        StringBuilder builder = d_2.d("small_");
        return new File(cacheDir, builder.append(originalFilepath == null ? null : Integer.toHexString(originalFilepath.hashCode()) + "_" + originalFilepath.substring(FileUtils.lastSeparatorIndex(originalFilepath) + 1)).toString());
    }

    /**
     * Returns a list whose first entry is the "all" bucket. After it, one entry follows for each
     * row whose bucket is not already contained, in the order of each bucket's newest item,
     * because rows arrive sorted by DATE_ADDED descending.
     */
    public static List<MediaBucket> loadBuckets(Context context, boolean isImage) {
        List<MediaBucket> buckets = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();

        // Only the image projection includes ORIENTATION, so bucket.orientation is read only when
        // isImage is true.
        String[] projects;
        if (isImage) {
            projects = new String[]{
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.ORIENTATION
            };
        } else {
            projects = new String[]{
                    MediaStore.Video.VideoColumns.BUCKET_ID,
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
            };
        }

        MediaBucket allBucket = new MediaBucket();
        // Integer.MIN_VALUE gives the "all" bucket the id "-2147483648".
        allBucket.id = String.valueOf(Integer.MIN_VALUE);
        Uri uri = null;
        if (isImage) {
            allBucket.name = context.getString(R.string.gallery_all_image);
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            allBucket.name = context.getString(R.string.gallery_all_video);
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        buckets.add(allBucket);
        Cursor cursor = null;
        // A failing query is swallowed. The null cursor then leads to the early return below, so
        // the caller gets only the "all" bucket.
        try {
            cursor = resolver.query(uri, projects, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        } catch (Exception e) {
        }

        // With no cursor or no rows, the list holds only the "all" bucket, and its cover and count
        // stay unset.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return buckets;
        }
        // getCount() > 0 guarantees a first row, so the do-while handles it before calling
        // moveToNext.
        cursor.moveToFirst();
        do {
            MediaBucket bucket = new MediaBucket();
            String bucketId = null;
            String mediaPath = null;
            if (isImage) {
                bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                bucket.id = bucketId;
                bucket.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                bucket.orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
            } else {
                bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
                bucket.id = bucketId;
                bucket.name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            }
            // The "all" cover takes the first row's path, which is the newest item. Later rows
            // change it only while it is still null or empty, for example when the newest row has
            // no DATA value.
            String allPath = allBucket.cover;
            if (allPath == null) {
                allPath = "";
            }
            if (TextUtils.isEmpty(allPath)) {
                allBucket.cover = mediaPath;
            }
            // contains relies on MediaBucket.equals. A bucket gets its count and cover only on the
            // first row that passes this check, so its cover is its newest item.
            if (!buckets.contains(bucket)) {
                String where = MediaStore.MediaColumns.BUCKET_ID + "=?";
                String[] whereArgs = {bucketId};
                // A second query per new bucket counts the rows whose BUCKET_ID matches.
                // mediaCount keeps its default when the count is zero or the cursor is null.
                Cursor bucketCursor = resolver.query(uri, projects, where, whereArgs, null);
                if (bucketCursor != null && bucketCursor.getCount() > 0) {
                    bucket.mediaCount = bucketCursor.getCount();
                }
                bucket.cover = mediaPath;
                if (bucketCursor != null && !bucketCursor.isClosed()) {
                    bucketCursor.close();
                }
                buckets.add(bucket);
            }

        } while (cursor.moveToNext());
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return buckets;
    }

    /**
     * Returns null, so the row is skipped, when _data is empty, the size is zero or negative, or
     * no file exists at that path. Otherwise the cursor must sit on a row that also has the id,
     * title, bucket, mime, date, width, height, latitude, longitude and orientation columns.
     */
    @Nullable
    public static MediaBean readMediaBean(Context context, Cursor cursor) {
        long length = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
        String portrait = cursor.getString(cursor.getColumnIndex("_data"));
        if (TextUtils.isEmpty(portrait) || length <= 0 || !new File(portrait).exists()) {
            return null;
        }
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        String mineType = cursor.getString(cursor.getColumnIndex("mime_type"));
        long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
        long dateModify = cursor.getLong(cursor.getColumnIndex("date_modified"));
        MediaBean bean = new MediaBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setOriginalPath(portrait);
        bean.setBucketId(bucketId);
        bean.setBucketDisplayName(bucketName);
        bean.setMimeType(mineType);
        bean.setCreateDate(dateAdded);
        bean.setModifiedDate(dateModify);
        // Only the thumbnail paths are stored on the bean.
        bean.setThumbnailBigPath(GalleryMediaUtils.bigThumbnailFile(context, portrait).getAbsolutePath());
        bean.setThumbnailSmallPath(GalleryMediaUtils.smallThumbnailFile(context, portrait).getAbsolutePath());
        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
        bean.setWidth(width);
        bean.setHeight(height);
        bean.setLatitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE)));
        bean.setLongitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE)));
        bean.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)));
        // SIZE is read a second time here and gives the same value as length, because the cursor
        // has not moved.
        bean.setLength(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
        return bean;
    }

    /**
     * Copies the row without readMediaBean's checks on path, size and file existence, and without
     * orientation. Rows that readMediaBean would drop therefore still yield a bean, and a null
     * _data gives thumbnail names built from "null".
     */
    public static MediaBean readMediaBeanUnchecked(Context context, Cursor cursor) {
        MediaBean bean = new MediaBean();
        bean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        String portrait = cursor.getString(cursor.getColumnIndex("_data"));
        bean.setOriginalPath(portrait);
        bean.setBucketId(cursor.getString(cursor.getColumnIndex("bucket_id")));
        bean.setBucketDisplayName(cursor.getString(cursor.getColumnIndex("bucket_display_name")));
        bean.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
        bean.setCreateDate(cursor.getLong(cursor.getColumnIndex("date_added")));
        bean.setModifiedDate(cursor.getLong(cursor.getColumnIndex("date_modified")));
        bean.setLength(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
        bean.setThumbnailBigPath(GalleryMediaUtils.bigThumbnailFile(context, portrait).getAbsolutePath());
        bean.setThumbnailSmallPath(GalleryMediaUtils.smallThumbnailFile(context, portrait).getAbsolutePath());
        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
        bean.setWidth(width);
        bean.setHeight(height);
        bean.setLatitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE)));
        bean.setLongitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE)));
        return bean;
    }
}
