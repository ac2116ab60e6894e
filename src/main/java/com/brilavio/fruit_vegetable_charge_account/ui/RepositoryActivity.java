/*
 * Shows a merchant's repositories in one list and the goods of the tapped repository in a second,
 * with a search box that narrows the goods by name. Each resume fetches the repositories again
 * through RepositoryListCallback. Tapping a repository row marks it as the only selected one,
 * stores it in selectedRepository and calls loadGoods, which fills goodsAdapter and keeps the full
 * result in allGoods for filterGoods. Tapping a goods row either hands it to the static
 * goodsSelectCallback and closes, or opens GoodsModActivity for editing. Each action that opens an
 * adding, editing, managing or statistics screen first checks MchInfoStore for merchant info and
 * boss status.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;

import java.util.ArrayList;
import java.util.List;

import app.listener.RepositoryTextWatcher;
import listener.SearchClickListener;
import app.support.MchInfoStore;
import util.ToastUtil;

public class RepositoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so launchForSelect can hand it over before the activity exists. Only one pending
     * callback at a time; onDestroy clears it (not on a recreation).
     */
    public static GoodsSelectCallback goodsSelectCallback;
    /**
     * Points to this instance so the inner adapters and their click handlers have a Context.
     */
    public RepositoryActivity activity;
    public RecyclerView repositoryList;
    public RepositoryAdapter repositoryAdapter;
    public GoodsAdapter goodsAdapter;
    public EditText searchInput;
    /**
     * The repository whose goods are listed; in this file it is set only by a repository row tap,
     * and loadGoods and the statistics button do nothing while it is null.
     */
    public MchRepositoryDO selectedRepository;
    /**
     * The last unfiltered goods list from loadGoods; filterGoods searches this rather than the
     * adapter's current items, so after a long keyword narrows the list a shorter one can bring
     * items back.
     */
    public List<MchGoodsDO> allGoods = new ArrayList<>();

    // Set when this screen is opened to pick a goods item for another screen
    public interface GoodsSelectCallback{
        void onGoodsSelect(MchGoodsDO goodsDO);
    }

    /**
     * The check passes only when MchInfoStore has merchant info and reports boss status; otherwise
     * a "权限不足" toast shows and cb is not stored. On success cb is stored right after a_2.g is
     * called with this class, and it stays set until onDestroy of a finishing instance clears it.
     */
    public static void launchForSelect(Context context,GoodsSelectCallback cb) {
        if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
            android.support.v4.media.a_2.g(context, RepositoryActivity.class);
            goodsSelectCallback = cb;
        } else {
            ToastUtil.show("权限不足");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repository);
        activity = this;
        // All four views route to onClick below, which tells them apart by view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_add_goods).setOnClickListener(this);
        findViewById(R.id.btn_repository_manage).setOnClickListener(this);
        findViewById(R.id.iv_tongji).setOnClickListener(this);
        repositoryList = findViewById(R.id.recyclerview_repository);
        repositoryList.setLayoutManager(new LinearLayoutManager(activity));
        repositoryAdapter = new RepositoryAdapter(activity);
        repositoryList.setAdapter(repositoryAdapter);
        RecyclerView goodsList = findViewById(R.id.recyclerview_goods);
        goodsAdapter = new GoodsAdapter(activity);
        goodsList.setAdapter(goodsAdapter);

        TextView searchBtn = findViewById(R.id.tv_search);
        // The search button listener and the text watcher each receive this activity, whose public
        // fields and the static filterGoods they can use.
        searchBtn.setOnClickListener(new SearchClickListener(this));

        searchInput = findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new RepositoryTextWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so repositories added or edited from
        // RepositoryManageActivity are fetched again; the merchant id is sent as the decimal
        // string of mchModel.id.
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        new Api().fetchMchRepositorys(mchId, new RepositoryListCallback(this));
    }

    /**
     * Loads goods for selectedRepository; does nothing while none is chosen (a merchant without
     * repositories).
     */
    public final void loadGoods() {
        if (selectedRepository == null) return;
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        String repositoryId = String.valueOf(selectedRepository.id);
        // Both ids go as strings, e.g. merchant 7 and repository 3 become "7" and "3".
        new Api().fetchMchGoodsList(mchId, repositoryId, new Api.Callback() {
            @Override
            public void onSuccess(Object result) {
                // The result is taken to be a list of MchGoodsDO. It replaces the adapter items
                // and is kept as the list that filterGoods searches.
                List list = (List) result;
                goodsAdapter.setItems(list);
                allGoods = list;
            }

            @Override
            public void onFial(int code, String error) {
                // On failure the adapter is not touched, so the previous goods stay on screen and
                // only the server message is toasted.
                ToastUtil.show(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_add_goods) {
            Context context = activity;
            MchRepositoryDO repository = selectedRepository;
            // Adding goods needs boss status; the intent carries selectedRepository under
            // "RepositoryDO" for GoodsAddActivity.
            if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
                Intent intent = new Intent(context, GoodsAddActivity.class);
                intent.putExtra("RepositoryDO", repository);
                context.startActivity(intent);
            } else {
                ToastUtil.show("权限不足");
            }
        } else if (v.getId() == R.id.btn_repository_manage) {
            // No permission check is needed here because launchForSelect makes its own boss check
            // before storing the callback.
            RepositoryManageActivity.launchForSelect(activity,null);
        } else if (v.getId() == R.id.iv_tongji) {
            Context context = activity;
            if (selectedRepository == null) return;
            // Reads selectedRepository before the permission check, so this button does nothing
            // without a selected repository, even for a non-boss.
            String repositoryId = String.valueOf(selectedRepository.id);
            String repositoryName = selectedRepository.name;
            if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
                Intent intent = new Intent(context, RepositoryStatisticsActivity.class);
                // The statistics screen gets the id as a string and the name under the keys
                // "repositoryId" and "repositoryName".
                intent.putExtra("repositoryId", repositoryId);
                intent.putExtra("repositoryName", repositoryName);
                context.startActivity(intent);
            } else {
                ToastUtil.show("权限不足");
            }
        }
    }

    // Filters the shown goods by the search text; an empty text reloads the full list
    public static void filterGoods(RepositoryActivity repositoryActivity) {
        String filterKeyword = repositoryActivity.searchInput.getText().toString();
        // An empty box triggers a new server fetch through loadGoods rather than showing allGoods
        // again, and with no repository selected that fetch does nothing.
        if (TextUtils.isEmpty(filterKeyword)) {
            repositoryActivity.loadGoods();
        }else {
            List<MchGoodsDO> items = repositoryActivity.allGoods;
            List<MchGoodsDO> filterItems = new ArrayList<>();
            for (MchGoodsDO goodsDO : items) {
                // Match is a plain, case-sensitive substring test: with the keyword "苹果", goods
                // named "苹果" and "青苹果" are kept and "白菜" is dropped; goods with a null or empty
                // name never match.
                if (!TextUtils.isEmpty(goodsDO.getName())&&goodsDO.getName().contains(filterKeyword)) {
                    filterItems.add(goodsDO);
                }
            }
            // allGoods is left as is, so the next keyword is again matched against the full list.
            repositoryActivity.goodsAdapter.setItems(filterItems);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            goodsSelectCallback = null;
        }
    }

    /**
     * Binds repositories as selectable rows; the isSelect flag on each MchRepositoryDO, not the
     * adapter, records which row is highlighted.
     */
    public class RepositoryAdapter extends ListBaseAdapter<MchRepositoryDO> {
        public RepositoryAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_repository;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            MchRepositoryDO repository = items.get(position);
            final TextView nameView = (TextView) holder.getView(R.id.tv_name);
            nameView.setText(repository.getName());
            ImageView typeView = (ImageView) holder.getView(R.id.iv_type);
            // Type 1 gets genre_zy_selected2 and every other type, including 2, gets
            // genre_dm_normal2.
            if (repository.type == 1) {
                typeView.setImageResource(R.mipmap.genre_zy_selected2);
            } else {
                typeView.setImageResource(R.mipmap.genre_dm_normal2);
            }
            View itemView=holder.getView(R.id.item_view);
            // The selected row is drawn white with black text and the rest green (#1E9F71) with
            // white text.
            if (repository.isSelect) {
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                nameView.setTextColor(Color.parseColor("#000000"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#1E9F71"));
                nameView.setTextColor(Color.parseColor("#FFFFFF"));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting the tapped one keeps at most one
                    // repository selected; notifyDataSetChanged then rebinds all rows so the old
                    // highlight goes away.
                    for (MchRepositoryDO item:items){
                        item.isSelect=false;
                    }
                    repository.isSelect=true;
                    RepositoryActivity.this.selectedRepository = repository;
                    // loadGoods reads selectedRepository, so the assignment above must come first.
                    loadGoods();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Binds goods rows with name, stock text, picture and packaging label, and sets what a tap
     * does.
     */
    public class GoodsAdapter extends ListBaseAdapter<MchGoodsDO> {
        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_goods;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            final MchGoodsDO goods = items.get(position);
            ((TextView) holder.getView(R.id.tv_name)).setText(goods.getName());

            TextView stockView = (TextView) holder.getView(R.id.tv_stock);
            // With stock_count 12, stock_sale_count 5 and stock_unit "kg" the text is "库存：12kg"
            // over "已售：5kg"; a null stock_count hides the view.
            if (goods.stock_count != null) {
                stockView.setVisibility(View.VISIBLE);
                stockView.setText("库存：" + goods.stock_count + goods.stock_unit + "\n已售：" + goods.stock_sale_count + goods.stock_unit);
            } else {
                stockView.setVisibility(View.GONE);
            }

            ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
            // An empty or null img shows genre_img_placeholder instead of going through ImageUtil.
            if (!TextUtils.isEmpty(goods.img)) {
                ImageUtil.getInstance().loadImage(activity, goods.img, iv_image);
            } else {
                iv_image.setImageResource(R.mipmap.genre_img_placeholder);
            }
            TextView tv_type = (TextView) holder.getView(R.id.tv_type);
            // Type 1 is labeled "散装" and type 2 "定装", each with its own background.
            if (goods.type == 1) {
                tv_type.setText("散装");
                tv_type.setBackgroundResource(R.drawable.bg_sanzhuang);
            } else if (goods.type == 2) {
                tv_type.setText("定装");
                tv_type.setBackgroundResource(R.drawable.bg_dingzhuang);
            }
            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In pick mode the goods goes to the callback and the screen closes; no boss
                    // check is made here, since launchForSelect checked before storing the
                    // callback, and the callback stays set until onDestroy.
                    if (goodsSelectCallback != null) {
                        goodsSelectCallback.onGoodsSelect(goods);
                        finish();
                    } else if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
                        // Otherwise a boss opens GoodsModActivity with the selected repository
                        // under "RepositoryDO" and the goods under "MchGoodsDO".
                        Intent intent = new Intent(activity, GoodsModActivity.class);
                        intent.putExtra("RepositoryDO", selectedRepository);
                        intent.putExtra("MchGoodsDO", goods);
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.show("权限不足");
                    }
                }
            });
        }
    }
}
