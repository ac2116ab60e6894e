/*
 * Handles the printer list fetched for SelectPrinterDialog: it loads the list into the dialog's
 * adapter. When the list is null or empty and the dialog has a listener, it replaces the dialog
 * with a ConfirmDialog asking whether to go and add a printer. The confirm dialog's buttons get a
 * DialogDismissListener and a PrinterManagerDismissListener, both built on the same
 * DialogCallbackAdapter.
 */
package app.dialog2;

import android.content.Context;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchPrinterDO;

import java.util.List;

import util.ToastUtil;
import dialog.ConfirmDialog;
import app.listener.DialogCallbackAdapter;
import app.listener.DialogDismissListener;
import app.listener.PrinterManagerDismissListener;

public class PrinterFetchCallback implements Api.Callback{

    public final SelectPrinterDialog dialog;

    public PrinterFetchCallback(SelectPrinterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFial(int i, String content) {
        ToastUtil.show(content);
    }

    @Override
    public void onSuccess(Object o) {
        List<MchPrinterDO> list = (List<MchPrinterDO>) o;
        dialog.adapter.setItems(list);
        if(list == null || list.size()==0){
            if(dialog.listener != null){
                // The listener must be a DialogCallbackAdapter; its host activity supplies the
                // Context the confirm dialog needs.
                DialogCallbackAdapter adapter = (DialogCallbackAdapter) dialog.listener;
                Context context = adapter.dialogHost.activity.activity;
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.title = "温馨提示";
                confirmDialog.message = "您还没有添加打印机，请确认是否前往打印机界面添加打印机？";

                confirmDialog.negativeText = "取消";
                DialogDismissListener negativeListener = new DialogDismissListener(adapter);
                confirmDialog.negativeListener = negativeListener;

                confirmDialog.positiveText = "确认";
                PrinterManagerDismissListener positiveListener = new PrinterManagerDismissListener(adapter);
                confirmDialog.positiveListener = positiveListener;
                confirmDialog.show();

                // The empty printer dialog is closed once the prompt is up.
                dialog.dismiss();
            }

        }
    }
}
