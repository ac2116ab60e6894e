/*
 * Loads repositories into the repository screen, restores the selection and then loads goods. An
 * existing selection is marked by matching id; otherwise the first entry is marked and stored as
 * the screen's selection. A failed request toasts the message and closes the screen.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;
import util.ToastUtil;

import java.util.List;

public class RepositoryListCallback implements Api.Callback {

    public final RepositoryActivity activity;
    public RepositoryListCallback(RepositoryActivity activity) {this.activity = activity;}

    @Override public void onFial(int code, String msg) {ToastUtil.show(msg);this.activity.finish();}
    @Override public void onSuccess(Object data) {
        List<MchRepositoryDO> list = (List<MchRepositoryDO>) data;
        this.activity.repositoryAdapter.setItems(list);
        if(this.activity.selectedRepository != null){
            for(MchRepositoryDO repository : this.activity.repositoryAdapter.items){
                // Ids are compared, so an entry in the new list matches even when it is a
                // different object from the stored selection.
                if(this.activity.selectedRepository.id == repository.id){
                    repository.isSelect = true;
                    this.activity.repositoryAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // 未选中仓库时默认选中第一个
            List<MchRepositoryDO> items = this.activity.repositoryAdapter.items;
            if(items != null && items.size() > 0){
                this.activity.repositoryAdapter.items.get(0).isSelect = true;
                this.activity.selectedRepository = this.activity.repositoryAdapter.items.get(0);
                this.activity.repositoryAdapter.notifyDataSetChanged();
            }
        }
        // Goods load on every success, including an empty list that leaves nothing selected.
        this.activity.loadGoods(); // 加载商品
    }
}
