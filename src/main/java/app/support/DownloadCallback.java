/*
 * Listener for an image download. It shows progress in a loading dialog and dismisses that dialog
 * on either outcome. Success decodes the file, saves the bitmap through BitmapSaver and shows a
 * tip that the image was saved; failure shows a network error tip. A tip appears only when a
 * callback is set, and that callback must be a SaveResultCallback or the cast throws.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brilavio.fruit_vegetable_charge_account.ui.ShareImageActivity.ListAdapter.SaveClickListener.SaveResultCallback;
import com.brilavio.fruit_vegetable_charge_account.ui.ShareImageBackDismissListener;
import com.brilavio.fruit_vegetable_charge_account.ui.ShareImageDismissListener;

import java.io.File;

import dialog.TipDialog;

import download.DownloadListener;

import loading.LoadingDialog;

public class DownloadCallback implements DownloadListener {
    public final LoadingDialog progressDialog;
    public final BitmapSaver.SaveListener callback;
    public final Context context;

    public DownloadCallback(LoadingDialog progressDialog, BitmapSaver.SaveListener callback, Context context) {
        this.progressDialog = progressDialog;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
        // A whole-number percent rounded down: 512 of 2048 bytes gives 25 and the message
        // 下载中（25%）.
        long progress = (current * 100) / total;
        StringBuilder sb = new StringBuilder();
        sb.append("下载中（");
        sb.append(progress);
        sb.append("%）");
        progressDialog.setMessage(sb.toString());
    }

    @Override
    public void onSuccess(File file) {
        this.progressDialog.dismiss();
        Context ctx = this.context;
        String imageFile = file.getAbsolutePath();
        Log.d("SaveUtils", "saveImgToAlbum() imageFile = [" + imageFile + "]");
        // Errors from decoding or saving are printed and do not stop the tip below.
        try {
            Bitmap e = BitmapFactory.decodeFile(imageFile);
            BitmapSaver.saveBitmap(ctx, e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BitmapSaver.SaveListener callback = this.callback;
        if (null != callback) {
            SaveResultCallback resultCallback =
                    (SaveResultCallback) callback;
            // the dialog is shown on the activity that owns the list
            TipDialog dialog = new TipDialog(context);
            dialog.title = "温馨提示";
            dialog.message = "图片已保存到手机相册！";
            // The success tip's button uses ShareImageDismissListener and the failure tip uses
            // ShareImageBackDismissListener; each receives the result callback.
            ShareImageDismissListener listener = new ShareImageDismissListener(resultCallback);
            dialog.buttonText = "确定";
            dialog.buttonListener = listener;
            dialog.show();
        }

    }

    @Override
    public void onFailure(Exception e) {
        this.progressDialog.dismiss();
        BitmapSaver.SaveListener callback = this.callback;
        if (null != callback) {
            SaveResultCallback resultCallback =
                    (SaveResultCallback) callback;
            TipDialog dialog = new TipDialog(context);
            dialog.title = "温馨提示";
            dialog.message = "网络异常，请稍后重试！";
            ShareImageBackDismissListener listener = new ShareImageBackDismissListener(resultCallback);
            dialog.buttonText = "确定";
            dialog.buttonListener = listener;
            dialog.show();
        }

    }
}
