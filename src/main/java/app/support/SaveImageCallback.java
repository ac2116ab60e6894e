/*
 * Permission result handler for saving an image from a URL. On grant it takes the file name from
 * the URL path, shows a loading dialog and makes sure a DOWNLOAD folder exists under the app's
 * files directory. It then queues a download task on DownloadManager's executor, with a
 * DownloadCallback that shows progress in the dialog and reports the save result. On denial it
 * only toasts.
 */
package app.support;

import android.content.Context;
import android.net.Uri;

import com.brilavio.fruit_vegetable_charge_account.app.MyApp;

import java.io.File;

import util.ToastUtil;

import download.DownloadListener;
import download.DownloadManager;

import loading.LoadingDialog;

import permission.PermissionDialog;

public class SaveImageCallback implements PermissionDialog.PermissionCallback {
    public final Context context;
    public final BitmapSaver.SaveListener callback;
    public final String url;

    public SaveImageCallback(Context context, String url, BitmapSaver.SaveListener callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        Context ctx = this.context;
        String url = this.url;
        BitmapSaver.SaveListener callback = this.callback;
        // If the URL has no parsable path, fileName stays null and the file below gets a
        // time-stamped name.
        String fileName = null;

        try {
            Uri uri = Uri.parse(url);
            fileName = uri.getPath();
            // Keeps the text after the last slash, so the path /img/a/b.jpg gives b.jpg.
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadingDialog pd = new LoadingDialog(ctx);
        pd.setMessage("下载中");
        pd.show();

        DownloadManager downloadManager = DownloadManager.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(MyApp.instance.getFilesDir().getAbsolutePath());
        sb.append(File.separator);
        sb.append("DOWNLOAD");
        sb.append(File.separator);

        String dirPath = sb.toString();
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // A path ending in a slash leaves an empty name, which also falls back to the current time
        // in milliseconds plus .jpg.
        File mFile = new File(dirPath, fileName == null || fileName.isEmpty() ? System.currentTimeMillis() + ".jpg" : fileName);
        DownloadListener downloadListener = new DownloadCallback(pd, callback, ctx);
        downloadManager.executor.execute(downloadManager.new DownloadTask(url, mFile, downloadListener));
    }

    @Override
    public void onDenied() {
        ToastUtil.showLong("权限被拒绝，无法保存！如需打开，请在手机的设置中打开此权限！");
    }
}
