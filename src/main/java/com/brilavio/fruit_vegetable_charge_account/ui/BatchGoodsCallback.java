/*
 * Handles the result of an Api request made for a BatchGoodsSelectActivity. A failure shows its
 * message as an error toast. A success loads the repository list into that screen's adapter,
 * preselects the first entry and then fetches goods.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;

import java.util.List;

import util.ToastUtil;

public class BatchGoodsCallback implements Api.Callback {
    public final BatchGoodsSelectActivity activity;

    public BatchGoodsCallback(BatchGoodsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFial(int i, String s) {
        ToastUtil.showError(s);
    }

    @Override
    public void onSuccess(Object t) {
        List<MchRepositoryDO> items = (List<MchRepositoryDO>) t;
        activity.repositoryAdapter.setItems(items);
        if (activity.repositoryAdapter.items != null && activity.repositoryAdapter.items.size() > 0) {
            activity.repositoryAdapter.items.get(0).isSelect = true;
            activity.repositoryAdapter.notifyDataSetChanged();
        }
        // fetchGoods runs whether or not the list had entries, and only after the first entry has
        // been marked selected.
        activity.fetchGoods();
    }
}
