/*
 * Decodes the image at path at reduced size, turns it upright from its EXIF orientation, and
 * writes it to file in a format chosen by path's extension. The file is read twice: once for
 * dimensions only, then again with a sample size derived from thumbnailSize and the longer side.
 * Any exception is printed and swallowed, so the caller gets no signal that resizing failed.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import app.prefs.AppConfigUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 压缩图片
 *
 */

public class ImageResizer {
    public static void resize(File file, String path, int thumbnailSize) {
        BitmapFactory.Options options;
        BufferedInputStream inputStream = null;
        FileOutputStream outputStream = null;
        Bitmap bitmap = null;
        try {
            options = new BitmapFactory.Options();
            // Bounds-only pass: it fills options.outWidth and options.outHeight, which pick the
            // sample size below.
            options.inJustDecodeBounds = true;
            inputStream = new BufferedInputStream(new FileInputStream(path));
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);// 此处获取到的bitmap为null，不消耗内存
            if (bitmap != null) {
                bitmap.recycle();
            }
            inputStream.close();

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            int rotation = 0;//旋转角度
            ExifInterface exif = null;
            if (new File(path).exists()) {
                exif = new ExifInterface(path);
            }
            if (exif != null) {
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        // Rotate-270 is expressed as -90, the same turn counterclockwise. Mirrored
                        // or other orientations leave rotation at 0.
                        rotation = -90;
                }
            }

            //根据图片大小调整缩放比例
            int biggerSize = Math.max(imageWidth, imageHeight);
            // The sample factor grows with the longer side. For example, with thumbnailSize 2, a
            // 3500 pixel side gives 10, 2500 gives 8, 1800 gives (int)(2*2.5)=5, 1200 gives
            // (int)(2*1.3)=2, and 800 gives 2.
            if (biggerSize > 3000) {
                options.inSampleSize = thumbnailSize * 5;
            } else if (biggerSize > 2000 && biggerSize <= 3000) {
                options.inSampleSize = thumbnailSize * 4;
            } else if (biggerSize > 1500 && biggerSize <= 2000) {
                options.inSampleSize = (int) (thumbnailSize * 2.5);
            } else if (biggerSize > 1000 && biggerSize <= 1500) {
                options.inSampleSize = (int) (thumbnailSize * 1.3);
            } else {
                options.inSampleSize = thumbnailSize;
            }
            // Must be cleared before the second pass, or decodeStream again yields only bounds and
            // no bitmap.
            options.inJustDecodeBounds = false;
            // A fresh stream is needed because the first one was read and closed.
            inputStream = new BufferedInputStream(new FileInputStream(path));
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            if (bitmap != null) {
                char extensionSeparator = FileUtils.EXTENSION_SEPARATOR;
                int index = path.lastIndexOf(extensionSeparator);
                int lastSeparator = FileUtils.lastSeparatorIndex(path);
                // A dot counts as the extension start only after the last '/' or '\\'. So
                // "dir.v2/photo" has no suffix, rather than "v2/photo".
                if (index < lastSeparator) {
                    index = -1;
                }
                // The suffix excludes the dot, e.g. "a/b/pic.JPG" gives "JPG", which is lowercased
                // before comparison.
                String suffix = index == -1 ? "" : path.substring(index + Character.toString(extensionSeparator).length());
                file.getParentFile().mkdirs();
                outputStream = new FileOutputStream(file);
                // createBitmap returns a new rotated bitmap, so the unrotated one is recycled once
                // bitmap points to the copy.
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    Bitmap temp = bitmap;
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    temp.recycle();
                }
                //压缩图片
                if (TextUtils.equals(suffix.toLowerCase(), "jpg") ||
                        TextUtils.equals(suffix.toLowerCase(), "jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else if (TextUtils.equals(suffix.toLowerCase(), "webp")) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
                } else {
                    // Any other suffix, including none, writes PNG bytes, whatever extension file
                    // itself carries.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs on success and failure alike, so the streams handed to these helpers may be
            // null when an exception came early.
            AppConfigUtil.closeInput(inputStream);
            AppConfigUtil.flushOutput(outputStream);
            AppConfigUtil.closeOutput(outputStream);
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
