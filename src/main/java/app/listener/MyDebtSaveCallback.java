/*
 * Handles the debt save request for a DebtDetailHolder: both outcomes dismiss the loading dialog,
 * then success finishes the holder's activity and failure toasts the message.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchDebtModel;
import loading.LoadingDialog;
import util.ToastUtil;

public class MyDebtSaveCallback implements Api.Callback<MchDebtModel>
{
    public final DebtDetailHolder debtAddHost;
    public final LoadingDialog loadingDialog;

    public MyDebtSaveCallback(DebtDetailHolder host, LoadingDialog loadingDialog)
    {
        this.debtAddHost = host;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(MchDebtModel data)
    {
        loadingDialog.dismiss();
        // Unlike MyDebtAddCallback, success shows no toast and only closes the page.
        debtAddHost.activity.finish();
    }

    @Override
    public void onFial(int code, String msg)
    {
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }

}
