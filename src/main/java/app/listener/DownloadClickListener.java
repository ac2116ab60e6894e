/*
 * Runs the "download now" choice of the prompt built by SalaryPayCallback. It takes the last path
 * segment of the link as a file name, makes sure a file with that name exists under the configured
 * download path, shows a loading dialog and hands the link and file to the DownloadManager
 * singleton. Its listener writes the progress percentage into the dialog. On success it dismisses
 * the dialog and opens the file; on failure it dismisses the dialog and shows the exception
 * message.
 */
package app.listener;

import android.content.DialogInterface;

import java.io.File;

import app.prefs.AppConfigUtil;
import util.FileOpenUtil;
import util.ToastUtil;
import loading.LoadingDialog;
import download.DownloadListener;
import download.DownloadManager;

public class DownloadClickListener implements DialogInterface.OnClickListener {

    public final SalaryPayCallback callback;
    public final String link;

    public DownloadClickListener(SalaryPayCallback callback, String link) {
        this.callback = callback;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try{
            final LoadingDialog progressDialog = new LoadingDialog(callback.activity.context);
            progressDialog.setMessage("正在下载中");
            // A link ending in "/x/report.xlsx" yields "report.xlsx" as the last segment; any
            // query text after the final slash stays part of the name.
            String[] paths = link.split("/");
            String filename = paths[paths.length - 1];
            String downloadPath = AppConfigUtil.getDownloadPath(filename);
            File file = new File(downloadPath);
            // The empty target is created ahead of the transfer. If createNewFile throws, the
            // catch below only prints the stack trace, and no dialog or toast appears.
            if(!file.exists()){
                file.createNewFile();
            }
            progressDialog.show();
            DownloadManager.getInstance()
                    .download(link, file, new DownloadListener() {
                        @Override
                        public void onProgress(long current, long total, boolean done) {
                            // Integer percentage: 512 of 2048 bytes gives 512*100/2048 = 25.
                            long percent = current*100/total;
                            progressDialog.setMessage("正在下载中："+percent+"%");
                        }

                        @Override
                        public void onSuccess(File file) {
                            progressDialog.dismiss();
                            FileOpenUtil.open(callback.activity.context, file, file.getAbsolutePath());
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            progressDialog.dismiss();
                            ToastUtil.showError(exception.getMessage());
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
