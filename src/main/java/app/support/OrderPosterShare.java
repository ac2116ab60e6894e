/*
 * Renders a view into a bitmap, saves it as a file under the app's external pictures folder and
 * passes it to FileOpenUtil.shareFile. If that chain throws, a ConfirmDialog tells the user to
 * screenshot the order details page manually instead.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import dialog.ConfirmDialog;
import util.FileOpenUtil;

/**
 * 将视图保存为图片并分享
 */
public class OrderPosterShare {
    /**
     * 保存图片
     * @param pictureName 图片名称
     * @param bitmap 图片数据
     * @return 图片文件
     */
    public static File saveBitmapToFile(Context context, String pictureName, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try {
            // An empty or null name falls back to the current time in milliseconds.
            String name = TextUtils.isEmpty(pictureName)?String.valueOf(System.currentTimeMillis()):pictureName;
            // The extension is the format's enum name lowercased, so JPEG gives "name.jpeg".
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + "." + format.name().toLowerCase());
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(format, quality, stream);
            stream.flush();
            stream.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are swallowed here; callers get null instead of an exception.
            return null;
        }
    }

    /**
     * 分享视图为图片
     * @param context 上下文
     * @param view 视图
     * @param shareText 分享的说明
     * @param imageName 图片存储名称
     */
    public static void shareView(Context context, View view, String shareText, String imageName) {
        try {
            String text = TextUtils.isEmpty(shareText)?"图片":shareText;
            // Uses the view's current size; a view with zero width or height makes createBitmap
            // throw, which leads to the fallback dialog.
            Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            view.draw(canvas);
            // A failed save returns null rather than throwing, so that null is what shareFile
            // receives.
            File target = saveBitmapToFile(context, imageName, viewBitmap,
                    Bitmap.CompressFormat.JPEG, 100);
            FileOpenUtil.shareFile(context, target, text);
        } catch (Exception e) {
            e.printStackTrace();
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.title = "本地分享失败";
            dialog.message = "请使用手机的截图功能将订单详情页截图后发送给客户！";
            dialog.positiveText = "确定";
            // The only button just closes the dialog.
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            dialog.show();
        }
    }
}
