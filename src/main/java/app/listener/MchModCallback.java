/*
 * Handles the answer of the modify-merchant request; the edits travel on the activity's merchant
 * object, not in the server answer.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;
import com.brilavio.fruit_vegetable_charge_account.ui.MchModActivity;
import app.support.MchInfoStore;
import loading.LoadingDialog;
import util.ToastUtil;

/**
 * MchModCallback 负责处理修改商户接口的回调，
 * 成功后把修改后的商户存回本地商户信息、提示结果并关闭修改页。
 */
public class MchModCallback implements Api.Callback<Object> {
    public final MchModActivity activity;
    public final LoadingDialog loadingDialog;

    public MchModCallback(MchModActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object data) {
        loadingDialog.dismiss();
        // The answer carries no merchant, so the locally stored info is patched with the
        // activity's edited model instead of being fetched again. If nothing is stored, the local
        // copy stays untouched and only the toast and close follow.
        MchInfoDO mchInfo = MchInfoStore.getMchInfo();
        if (mchInfo != null) {
            // The whole model object is replaced, so every field edited on the screen, show_profit
            // included, reaches the stored copy.
            mchInfo.mchModel = activity.merchant;
            MchInfoStore.saveMchInfo(mchInfo);
        }
        ToastUtil.show("修改成功");
        activity.finish();
    }

    @Override
    public void onFial(int code, String msg) {
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }
}
