/*
 * Saves a new printer from the add-printer form. A click is ignored when
 * AppConfigUtil.isFastClick() returns true, and both text fields must be non-empty. After that,
 * addMchPrinter is sent with the merchant id, the serial and the name. On the reply the loading
 * dialog closes: failure shows an error toast and keeps the form, and success shows a success
 * toast and finishes the activity.
 */
package app.listener;

import android.text.TextUtils;
import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchPrinterDO;
import com.brilavio.fruit_vegetable_charge_account.ui.PrinterAddActivity;

import app.prefs.AppConfigUtil;
import app.support.MchInfoStore;
import util.ToastUtil;
import loading.LoadingDialog;
import android.support.v4.media.d_2;

public class PrinterAddSaveClickListener implements View.OnClickListener {

    public final PrinterAddActivity activity;

    public PrinterAddSaveClickListener(PrinterAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checked before validation, so an ignored click shows no error toast either.
        if (AppConfigUtil.isFastClick()){
            return;
        }
        String printName = activity.etPrinterName.getText().toString();
        String printCode = activity.etPrinterSn.getText().toString();
        // Whitespace-only input passes, since TextUtils.isEmpty checks only for null or zero
        // length; a single space as the name is accepted.
        if (TextUtils.isEmpty(printName)|| TextUtils.isEmpty(printCode)){
            ToastUtil.showError("打印机名字和编号不得为空");
            return;
        }

        // The merchant model's id is turned into the string form the API call takes.
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        LoadingDialog dialog = new LoadingDialog(activity.activity);
        Api api = d_2.a(dialog);
        // Argument order is id, serial, then name, which is the reverse of the order the fields
        // are read above.
        api.addMchPrinter(mchId, printCode, printName, new Api.Callback<MchPrinterDO>() {
            @Override
            public void onFial(int code, String msg) {
                dialog.dismiss();
                ToastUtil.showError(msg);
            }

            @Override
            public void onSuccess(MchPrinterDO data) {
                dialog.dismiss();
                // The success message is shown with the success toast style.
                ToastUtil.showSuccess("打印机添加成功");
                activity.finish();
            }
        });
    }
}
