/*
 * Handles the answer of the create-merchant request, whose loading dialog is handed in with the
 * activity.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;
import com.brilavio.fruit_vegetable_charge_account.ui.MchCreateActivity;
import app.support.MchInfoStore;
import loading.LoadingDialog;
import util.ToastUtil;

/**
 * MchCreateCallback 负责处理创建商户接口的回调，
 * 成功后保存返回的商户信息、提示结果并关闭创建页，回到首页。
 */
public class MchCreateCallback implements Api.Callback<MchInfoDO> {
    public final MchCreateActivity activity;
    public final LoadingDialog loadingDialog;

    public MchCreateCallback(MchCreateActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(MchInfoDO data) {
        // Both outcomes dismiss the loading dialog before anything else, so it is gone before any
        // toast or screen change.
        loadingDialog.dismiss();
        // The new merchant is stored right away, so the home screen below finds it when it
        // resumes.
        MchInfoStore.saveMchInfo(data);
        ToastUtil.showSuccess("商户创建成功");
        // On success the form closes. On failure it stays open with its input and shows the
        // server's message, so the user can correct it and submit again.
        activity.finish();
    }

    @Override
    public void onFial(int code, String msg) {
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }
}
