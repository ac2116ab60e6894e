/*
 * Screen for picking a goods item for batch weighing. onCreate requests the merchant's
 * repositories, and goods are loaded per repository by fetchGoods. Selection lives in each
 * repository's isSelect flag: tapping a row clears all flags, sets its own, reloads goods and
 * redraws the list. allGoods keeps the last loaded list so that filterGoods can narrow it by name
 * without a new request, while an empty keyword triggers a fresh load. Tapping a goods row opens
 * BatchWeighingActivity with that item when merchant info exists, and this screen closes in either
 * case.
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

import app.listener.BatchGoodsClickListener;
import app.listener.BatchGoodsTextWatcher;
import app.support.MchInfoStore;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

public class BatchGoodsSelectActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Set to this in onCreate; the adapters and the static filterGoods reach the screen through
     * it.
     */
    public BatchGoodsSelectActivity activity;
    public EditText searchEdit;
    public RepositoryAdapter repositoryAdapter;
    public GoodsAdapter goodsAdapter;

    public RecyclerView repositoryRecycler;
    /**
     * Replaced on each successful fetchGoods and empty before the first one, so a keyword typed
     * earlier matches nothing.
     */
    public List<MchGoodsDO> allGoods = new ArrayList<>();

    /**
     * Uses searchEdit, allGoods and goodsAdapter, so it must run after onCreate. Matching is a
     * case-sensitive substring test: with goods named Apple and Pineapple, the keyword apple keeps
     * only Pineapple.
     */
    public static void filterGoods(BatchGoodsSelectActivity activity) {
        String keyword = activity.searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            activity.fetchGoods();
        } else {
            // Filters the last loaded list, so deleting characters brings matches back.
            List<MchGoodsDO> allGoods = activity.allGoods;
            List<MchGoodsDO> goods = new ArrayList<>();
            for (MchGoodsDO mchGoodsDO : allGoods) {
                // Skips goods whose name is null or empty, so contains is never called on a null
                // name.
                if (TextUtils.isEmpty(mchGoodsDO.getName())) {
                    continue;
                }
                if (mchGoodsDO.getName().contains(keyword)) {
                    goods.add(mchGoodsDO);
                }
            }
            activity.goodsAdapter.setItems(goods);
        }
    }

    /**
     * Loads goods for the first repository marked selected; with none selected (no repository
     * yet) it does nothing.
     */
    public final void fetchGoods() {
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        MchRepositoryDO selectedRepository = null;
        // Takes the first flagged repository; after a tap, the click handler in RepositoryAdapter
        // leaves exactly one flagged.
        for (MchRepositoryDO repositoryDo : repositoryAdapter.items) {
            if (repositoryDo.isSelect) {
                selectedRepository = repositoryDo;
                break;
            }
        }
        if (selectedRepository == null) return;
        String repositoryId = String.valueOf(selectedRepository.id);
        new Api().fetchMchGoodsList(mchId, repositoryId, new Api.Callback() {
            @Override
            public void onFial(int errorCode, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object result) {
                // Raw cast; the elements are used as MchGoodsDO. allGoods is replaced too, so
                // later filtering searches the newly selected repository's goods.
                List goods = (List) result;
                goodsAdapter.setItems(goods);
                allGoods = goods;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_repository_manage) {
            // The finish after launching removes this screen from the back stack.
            RepositoryActivity.launchForSelect(activity, null);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_select_goods);
        activity = this;

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tvMoney = findViewById(R.id.tv_money);
        findViewById(R.id.btn_repository_manage).setOnClickListener(this);

        // repository recyclerview
        repositoryRecycler = findViewById(R.id.recyclerview_repository);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        repositoryRecycler.setLayoutManager(layoutManager);
        repositoryAdapter = new RepositoryAdapter(activity);
        repositoryRecycler.setAdapter(repositoryAdapter);

        // goods recyclerview
        RecyclerView goodsRecycler = findViewById(R.id.recyclerview_goods);
        goodsAdapter = new GoodsAdapter(activity);
        goodsRecycler.setAdapter(goodsAdapter);

        TextView tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new BatchGoodsClickListener(this));

        // search edit
        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new BatchGoodsTextWatcher(this));

        // fetch repository
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        // Only repositories are requested here; fetchGoods returns early until some repository is
        // flagged as selected.
        new Api().fetchMchRepositorys(mchId, new BatchGoodsCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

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
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(goods.getName());

            TextView tvStock = (TextView) holder.getView(R.id.tv_stock);
            // A null stock_count hides the stock line. Example: count 10, unit kg and sold 3 show
            // 库存：10kg and 已售：3kg on two lines.
            if (goods.stock_count != null) {
                tvStock.setVisibility(View.VISIBLE);
                String showText = "库存：" + goods.stock_count + goods.stock_unit +
                        "\n已售：" + goods.stock_sale_count + goods.stock_unit;
                tvStock.setText(showText);
            } else {
                tvStock.setVisibility(View.GONE);
            }

            ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
            // The placeholder is set explicitly because a recycled holder could otherwise still
            // show the previous item's image.
            if (!TextUtils.isEmpty(goods.img)) {
                ImageUtil.getInstance().loadImage(activity, goods.img, ivImage);
            } else {
                ivImage.setImageResource(R.mipmap.genre_img_placeholder);
            }

            TextView tvType = (TextView) holder.getView(R.id.tv_type);
            // For types other than 1 and 2, the tag keeps whatever text and background the reused
            // view last had.
            if (goods.type == 1) {
                tvType.setText("散装");
                tvType.setBackgroundResource(R.drawable.bg_sanzhuang);
            } else if (goods.type == 2) {
                tvType.setText("定装");
                tvType.setBackgroundResource(R.drawable.bg_dingzhuang);
            }

            View itemView = holder.getView(R.id.item_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = activity;
                    int defaultType = BatchWeighingActivity.DEFAULT_TYPE;
                    // Without merchant info only a toast appears and no weighing screen opens;
                    // finish runs in both branches.
                    if (!MchInfoStore.hasMchInfo()) {
                        ToastUtil.show("权限不足，请联系大区经理开通使用！");
                    } else {
                        Intent intent = new Intent(context, BatchWeighingActivity.class);
                        // The item is passed whole as an extra, so MchGoodsDO must fit one of the
                        // putExtra overloads for objects, such as Serializable or Parcelable.
                        intent.putExtra("MchGoodsDO", goods);
                        context.startActivity(intent);
                    }
                    finish();
                }
            });
        }
    }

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
            final MchRepositoryDO repository = items.get(position);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(repository.getName());

            ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
            // Type 1 gets one icon, and every other value gets the second icon.
            if (repository.type == 1) {
                ivType.setImageResource(R.mipmap.genre_zy_selected2);
            } else {
                ivType.setImageResource(R.mipmap.genre_dm_normal2);
            }

            View itemView = holder.getView(R.id.item_view);
            // The selected row is white with black text and the others are green with white text,
            // so every row must be re-bound after the selection changes.
            if (repository.isSelect) {
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvName.setTextColor(Color.parseColor("#000000"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#1E9F71"));
                tvName.setTextColor(Color.parseColor("#FFFFFF"));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every flag first, so after the tap the tapped repository is the only
                    // one selected.
                    for (MchRepositoryDO item : items) {
                        item.isSelect = false;
                    }
                    repository.isSelect = true;

                    int defaultPosition = DEFAULT_POSITION;
                    // fetchGoods reads the flags just set, then notifyDataSetChanged re-binds all
                    // rows with their new colors.
                    fetchGoods();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
