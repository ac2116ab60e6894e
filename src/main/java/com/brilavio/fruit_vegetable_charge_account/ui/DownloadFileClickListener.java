/*
 * Dialog button handler that downloads the export file to local storage while a loading dialog
 * shows the percent done. It then opens the saved file, or it closes the dialog and shows the
 * error text in a long toast.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;

import java.io.File;

import app.prefs.AppConfigUtil;
import loading.LoadingDialog;
import download.DownloadListener;
import download.DownloadManager;
import util.FileOpenUtil;
import util.ToastUtil;

public class DownloadFileClickListener implements DialogInterface.OnClickListener {

    public final OrderListOfPullActivity.ExportCallback holder;
    public final String url;
    public DownloadFileClickListener(OrderListOfPullActivity.ExportCallback holder, String url) {
        this.url = url;
        this.holder = holder;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Errors thrown during setup are only printed; the file is created before show(), so a
        // failure to create it leaves no dialog on screen.
        try {
            final LoadingDialog progressDialog = new LoadingDialog(this.holder.activity.activity); progressDialog.setMessage("正在下载中");
            // The local name is the text after the last slash, so ".../export/orders.xlsx" gives
            // "orders.xlsx". A URL ending in a slash gives the segment before it, because split
            // drops trailing empty strings.
            String url = this.url; String[] array = url.split("/");
            String absPath = AppConfigUtil.getDownloadPath(array[array.length-1]);
            // The target is created empty if it is missing, and an existing file with the same
            // name is reused.
            File file = new File(absPath); if(false == file.exists()) { file.createNewFile();}
            progressDialog.show();
            DownloadManager.getInstance().download(url, file, new DownloadListener() {
                @Override public void onProgress(long bytesTransfered, long totalBytes, boolean done) {
                    // Integer percent: 512 of 2048 bytes gives 512*100/2048 = 25.
                    long progress = bytesTransfered * 100 / totalBytes; progressDialog.setMessage("正在下载中："+progress+"%");
                }
                @Override public void onSuccess(File file) {progressDialog.dismiss();FileOpenUtil.open(holder.activity.activity, file, file.getAbsolutePath());}
                @Override public void onFailure(Exception e) {progressDialog.dismiss();ToastUtil.showLong(e.getMessage());}
            });
        } catch(Exception e) {e.printStackTrace();}
    }
}
