/*
 * Writes a bitmap as a quality 50 JPEG into DCIM under a folder named after the app package so it
 * shows in the gallery. Below API level 29 it writes a file directly and asks the media scanner to
 * index it. From 29 on it inserts a pending MediaStore row, streams the image into that row, then
 * clears the pending flag, deleting the row if any step throws. The boolean result reports whether
 * the write went through.
 */
package app.support;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存位图到图库
 */
public class BitmapSaver {
    public interface SaveListener {

    }

    /**
     * 保存位图到图库中
     * @param context 上下文
     * @param bitmap 位图
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        boolean saveStatus = false;

        // A null bitmap returns false before any storage is touched.
        if (bitmap == null) {
            return saveStatus;
        }

        if (Build.VERSION.SDK_INT < 29) {
            File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The name contains a separator, giving a "<package>/<millis>.jpg" path below DCIM.
            String fileName = context.getPackageName() + File.separator + System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            BufferedOutputStream outputStream = null;

            try {
                if(!file.exists()){
                    // The package subfolder may not exist yet, so parents are created before the
                    // file.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                // In this branch the result is whatever compress returns.
                saveStatus = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                if (!bitmap.isRecycled()) {
                    // The bitmap is recycled only in this branch, so callers on older devices
                    // cannot draw it after saving.
                    bitmap.recycle();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The scan is requested even when writing failed, using the same path.
            MediaScannerConnection.scanFile(context,
                    new String[]{file.getAbsolutePath()},
                    new String[]{"image/*"},
                    MediaScanListener.INSTANCE);
        } else {
            // Uses the external images table when external storage is mounted, otherwise the
            // internal one.
            Uri tableUri = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.INTERNAL_CONTENT_URI;

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
            //标识该文档正在被IS_PENDING持有的进程执行写入
            // 其他应用请求访问时，返回 ENOENT错误，表示文档不存在
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());

            // A null row from insert leaves saveStatus false and skips writing.
            Uri item = context.getContentResolver().insert(tableUri, values);
            if (item != null) {
                OutputStream outputStream = null;
                try {
                    outputStream = context.getContentResolver().openOutputStream(item);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                    //再把表项标记为non-pending：
                    // 文档其实已经提交到媒体库，其他应用马上可以看到
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    context.getContentResolver().update(item, values, null, null);
                    // Set after the pending flag is cleared, independent of the compress return
                    // value.
                    saveStatus = true;
                } catch (Exception e) {
                    // Removes the half-written pending row so it does not linger in the media
                    // table.
                    context.getContentResolver().delete(item, null, null);
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return saveStatus;
    }
}
