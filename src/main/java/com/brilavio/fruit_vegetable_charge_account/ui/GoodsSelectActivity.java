/*
 * Lets a merchant pick goods for a sale: one list shows the merchant's repositories and the other
 * shows the goods of whichever repository is selected. onCreate requests the repositories, and
 * tapping a repository clears every other selection flag, marks it and calls fetchGoodsList, which
 * puts the result both into the goods adapter and into allGoods. filterGoods narrows allGoods by
 * name, or refetches when the search box is empty. onResume mirrors the cart held in
 * SaleFragment.currentOrder on the cart button and total, and tapping a goods row opens
 * WeighingActivity with that goods object.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

import app.listener.GoodsSelectClickListener;
import app.listener.GoodsSelectTextWatcher;
import app.support.MchInfoStore;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Same object as this, stored in onCreate so the inner adapters and their listeners can hand
     * the screen on as a Context.
     */
    public GoodsSelectActivity activity;
    public RecyclerView repositoryList;
    public EditText searchEdit;
    public RepositoryAdapter repositoryAdapter;
    public GoodsAdapter goodsAdapter;
    public TextView totalMoneyView;
    public Button cartButton;
    /**
     * Full goods list of the selected repository as last fetched; it is empty until the first
     * successful fetch, so a search typed before then finds nothing.
     */
    public List<MchGoodsDO> allGoods = new ArrayList<>();

    public static final int DEFAULT_POSITION = 0;
    public static void launch(Context context) {
        // Without stored merchant info the screen is never opened; a toast about the missing
        // permission is shown instead.
        if (!MchInfoStore.hasMchInfo()) {
            ToastUtil.show("权限不足，请联系大区经理开通使用！");
            return;
        }

        android.support.v4.media.a_2.g(context, GoodsSelectActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods);
        activity = this;

        findViewById(R.id.iv_back).setOnClickListener(this);
        totalMoneyView = findViewById(R.id.tv_money);
        cartButton = findViewById(R.id.btn_order_goods);
        cartButton.setOnClickListener(this);

        findViewById(R.id.btn_repository_manage).setOnClickListener(this);

        repositoryList = findViewById(R.id.recyclerview_repository);
        repositoryList.setLayoutManager(new LinearLayoutManager(activity));
        repositoryAdapter = new RepositoryAdapter(activity);
        repositoryList.setAdapter(repositoryAdapter);

        RecyclerView goodsList = findViewById(R.id.recyclerview_goods);
        goodsAdapter = new GoodsAdapter(activity);
        goodsList.setAdapter(goodsAdapter);

        findViewById(R.id.tv_search).setOnClickListener(new GoodsSelectClickListener(this));
        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new GoodsSelectTextWatcher(this));

        //获取商户的所有仓库
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        // Goods are not requested here: fetchGoodsList returns early until some repository has
        // isSelect set, so the goods list stays empty until then.
        new Api().fetchMchRepositorys(mchId, new GoodsSelectCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // 购物车不为空时，显示商品数量和金额
        if (SaleFragment.currentOrder.list.size() > 0) {
            cartButton.setText(android.support.v4.media.d_2.d("购物车（").append(SaleFragment.currentOrder.list.size()).append("）").toString());

            totalMoneyView.setText(android.support.v4.media.d_2.d("￥ ").append(SaleFragment.currentOrder.calculateSaleMoney()).toString());
        } else {
            cartButton.setText("购物车");

            totalMoneyView.setText("￥ 0.00");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_order_goods) {
            OrderGoodsActivity.start(activity);
        } else if (v.getId() == R.id.btn_repository_manage) {
            RepositoryActivity.launchForSelect(activity, null);
            // Finishing after opening repository management keeps this screen off the back stack
            // behind it.
            finish();
        }
    }

    // 查询当前选中仓库的商品
    public final void fetchGoodsList() {
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        MchRepositoryDO selectedRepository = null;
        // Takes the first repository flagged isSelect; the repository click handler keeps at most
        // one flagged. With none flagged the method returns without a request and the goods list
        // keeps what it showed.
        for (MchRepositoryDO repositoryDO : repositoryAdapter.items) {
            if (repositoryDO.isSelect) {
                selectedRepository = repositoryDO;
                break;
            }
        }
        if (selectedRepository == null) return;
        String repositoryId = String.valueOf(selectedRepository.id);
        new Api().fetchMchGoodsList(mchId, repositoryId, new Api.Callback() {
            @Override
            public void onFial(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                List<MchGoodsDO> mchGoodsList = (List<MchGoodsDO>) obj;

                // Replaces the whole list, and is kept as the list filterGoods searches.
                goodsAdapter.setItems(mchGoodsList);
                allGoods = mchGoodsList;
            }
        });
    }

    // 按名称过滤商品，关键字为空时重新加载
    public static void filterGoods(GoodsSelectActivity activity) {
        String keyword = activity.searchEdit.getText().toString();
        // An empty box refetches from the server instead of restoring allGoods, which also reloads
        // allGoods itself.
        if (TextUtils.isEmpty(keyword)) {
            activity.fetchGoodsList();
        } else {
            List<MchGoodsDO> allGoodsList = activity.allGoods;
            ArrayList<MchGoodsDO> filterGoodsList = new ArrayList<>();
            for (MchGoodsDO goodsDO : allGoodsList) {
                // Case-sensitive substring match on the name: keyword 苹 keeps 红苹果 but drops 香蕉,
                // and goods with a null or empty name never match. allGoods is only read, so the
                // next filter starts from the full list again.
                if (!TextUtils.isEmpty(goodsDO.getName()) && goodsDO.getName().contains(keyword)) {
                    filterGoodsList.add(goodsDO);
                }
            }
            activity.goodsAdapter.setItems(filterGoodsList);
        }
    }

    /**
     * Inner, not static, so its row clicks can call fetchGoodsList on the owning screen.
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
            MchRepositoryDO model = items.get(position);
            // Final copy for the click listener below, which must select this exact repository.
            final MchRepositoryDO repository = model;

            TextView nameView = ((TextView)holder.getView(R.id.tv_name));
            nameView.setText(model.getName());

            ImageView typeView = (ImageView) holder.getView(R.id.iv_type);
            // Type 1 gets one icon; every other type value, including unknown ones, falls to the
            // second.
            if (model.type == 1) {
                typeView.setImageResource(R.mipmap.genre_zy_selected2);
            } else {
                typeView.setImageResource(R.mipmap.genre_dm_normal2);
            }
            View itemView = holder.getView(R.id.item_view);
            // Colors depend only on isSelect, so redrawing all rows after a selection change is
            // enough to move the highlight.
            if (model.isSelect) {
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                nameView.setTextColor(Color.parseColor("#000000"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#1E9F71"));
                nameView.setTextColor(Color.parseColor("#FFFFFF"));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting the tapped one keeps single selection;
                    // without it an earlier selected repository could still be the first flagged
                    // item that fetchGoodsList picks. The fetch starts before the redraw, and its
                    // result replaces the goods list when it arrives.
                    for (MchRepositoryDO item : items) {
                        item.isSelect = false;
                    }

                    repository.isSelect = true;
                    fetchGoodsList();
                    notifyDataSetChanged();
                }
            });

            // Returning true marks the long press as handled, so the row's click, and with it the
            // goods fetch, does not also fire.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ToastUtil.show("长按删除");

                    return true;
                }
            });
        }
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

            ((TextView)holder.getView(R.id.tv_name)).setText(goods.getName());

            TextView stockTv = ((TextView)holder.getView(R.id.tv_stock));
            // Stock text appears only when stock_count is set; with stock_count 10,
            // stock_sale_count 3 and stock_unit 斤 it reads 库存：10斤 and then 已售：3斤 on a second line.
            // The else branch hides it again because row views are reused.
            if (goods.stock_count != null) {
                stockTv.setVisibility(View.VISIBLE);
                stockTv.setText("库存：" + goods.stock_count + goods.stock_unit + "\n已售：" + goods.stock_sale_count + goods.stock_unit);
            } else {
                stockTv.setVisibility(View.GONE);
            }

            ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
            // An empty or null img falls back to the placeholder, which also replaces an image
            // left behind by a reused row.
            if (!TextUtils.isEmpty(goods.img)) {
                ImageUtil.getInstance().loadImage(activity, goods.img, imageView);
            } else {
                imageView.setImageResource(R.mipmap.genre_img_placeholder);
            }

            TextView typeTv = (TextView)holder.getView(R.id.tv_type);
            if (goods.type == 1) {
                typeTv.setText("散装");
                typeTv.setBackgroundResource(R.drawable.bg_sanzhuang);
            } else if (goods.type == 2) {
                typeTv.setText("定装");
                typeTv.setBackgroundResource(R.drawable.bg_dingzhuang);
            }

            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = activity;
                    // Merchant info is checked again at tap time, not only when the screen was
                    // launched.
                    if (!MchInfoStore.hasMchInfo()) {
                        ToastUtil.show("权限不足，请联系大区经理开通使用！");
                    } else {
                        Intent intent = new Intent(context, WeighingActivity.class);
                        intent.putExtra("MchGoodsDO", goods);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

}
