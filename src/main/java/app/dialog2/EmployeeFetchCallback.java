/*
 * Receives the employee list fetched for SelectEmployeeDialog and loads it into that dialog's
 * adapter; a failed fetch only shows the returned message as a toast.
 */
package app.dialog2;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;

import java.util.List;

import util.ToastUtil;

public class EmployeeFetchCallback implements Api.Callback{

    public final SelectEmployeeDialog dialog;

    public EmployeeFetchCallback(SelectEmployeeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFial(int i, String content) {
        // The error code is ignored; only the message text reaches the user.
        ToastUtil.show(content);
    }

    @Override
    public void onSuccess(Object o) {
        List<MchEmployeeDO> list = (List<MchEmployeeDO>) o;
        dialog.adapter.setItems(list);
    }
}
