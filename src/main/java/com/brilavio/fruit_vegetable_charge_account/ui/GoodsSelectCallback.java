/*
 * Loads repositories into the goods-select screen and selects the first one by default. Only after
 * that does it ask the screen to fetch goods, so the goods request always follows a filled
 * repository list. On failure it only toasts, and no goods are fetched.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;
import util.ToastUtil;

import java.util.List;

public class GoodsSelectCallback implements Api.Callback {

    public final GoodsSelectActivity activity;
    public GoodsSelectCallback(GoodsSelectActivity activity) {this.activity = activity;}

    @Override public void onFial(int code, String msg) {ToastUtil.show(msg);}
    @Override public void onSuccess(Object data) {
        List<MchRepositoryDO> list = (List<MchRepositoryDO>) data;
        activity.repositoryAdapter.setItems(list);
        // 默认选中第一个仓库
        List<MchRepositoryDO> items = activity.repositoryAdapter.items;
        // If the list is null or empty, nothing is selected, but goods are still fetched below.
        if(items != null && items.size() > 0){activity.repositoryAdapter.items.get(0).isSelect = true; activity.repositoryAdapter.notifyDataSetChanged();}
        activity.fetchGoodsList();
    }
}
