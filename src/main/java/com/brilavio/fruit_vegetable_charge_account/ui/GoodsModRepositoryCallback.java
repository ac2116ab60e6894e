/*
 * Repository-list callback for the goods-edit screen. On success it fills the adapter with the
 * returned repositories and then marks the screen's current repository as selected; on failure it
 * only toasts the message.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;
import util.ToastUtil;

import java.util.List;

public class GoodsModRepositoryCallback implements Api.Callback {

    public final GoodsModActivity activity;
    public GoodsModRepositoryCallback(GoodsModActivity activity) {this.activity = activity;}

    @Override public void onFial(int code, String msg) {ToastUtil.show(msg);}
    @Override public void onSuccess(Object data) {
        // Unchecked cast, so the response data must be a list of MchRepositoryDO.
        List<MchRepositoryDO> list = (List<MchRepositoryDO>) data;
        activity.repositoryAdapter.setItems(list);
        activity.repositoryAdapter.refreshSeletedRepository(activity.repository);
    }
}
