/*
 * Shows sales summaries for the current day, month and year, and a per-goods list below them.
 * onCreate binds seven TextViews for each period. It hides each period's profit row unless
 * MchInfoStore.showProfit() allows it, and attaches a ListAdapter to the RecyclerView. It then
 * requests the sale report for the merchant. A boss sends an empty employee id, and any other user
 * sends their own employee id. SaleReportCallback receives this activity and the loading dialog,
 * so the views and adapter are assigned before the request goes out.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;

import android.support.v4.media.d_2;
import app.listener.SaleReportCallback;
import app.support.MchInfoStore;
import loading.LoadingDialog;

public class SaleReportActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public SaleReportActivity activity;

    public TextView tvDayCount;
    public TextView tvDayMoneySale;
    public TextView tvDayMoneySheqian;
    public TextView tvDayMoneyYijieqing;
    public TextView tvDayMoneyCost;
    public TextView tvDayMoneyProfit;
    public TextView tvDayMoneyRealProfit;

    public TextView tvMonthCount;
    public TextView tvMonthMoneySale;
    public TextView tvMonthMoneySheqian;
    public TextView tvMonthMoneyYijieqing;
    public TextView tvMonthMoneyCost;
    public TextView tvMonthMoneyProfit;
    public TextView tvMonthMoneyRealProfit;

    public TextView tvYearCount;
    public TextView tvYearMoneySale;
    public TextView tvYearMoneySheqian;
    public TextView tvYearMoneyYijieqing;
    public TextView tvYearMoneyCost;
    public TextView tvYearMoneyProfit;
    public TextView tvYearMoneyRealProfit;

    /**
     * Assigned in onCreate at the moment it is attached to the RecyclerView, which happens before
     * the report request is issued.
     */
    public ListAdapter adapter;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_report);
        activity = this;


        findViewById(R.id.iv_back).setOnClickListener(this);

        tvDayCount = findViewById(R.id.tv_day_count);
        tvDayMoneySale = findViewById(R.id.tv_day_money_sale);
        tvDayMoneyYijieqing = findViewById(R.id.tv_day_money_yijieqing);
        tvDayMoneySheqian = findViewById(R.id.tv_day_money_sheqian);
        tvDayMoneyCost = findViewById(R.id.tv_day_money_cost);
        tvDayMoneyProfit = findViewById(R.id.tv_day_money_profit);
        tvDayMoneyRealProfit = findViewById(R.id.tv_day_money_real_profit);
        // Profit visibility is decided once, at creation. A later change in showProfit() is not
        // reflected until the activity is created again. The same check is repeated for the month
        // and year rows.
        findViewById(R.id.ll_day_profit).setVisibility(MchInfoStore.showProfit() ? View.VISIBLE : View.GONE);

        tvMonthCount = findViewById(R.id.tv_month_count);
        tvMonthMoneySale = findViewById(R.id.tv_month_money_sale);
        tvMonthMoneyYijieqing = findViewById(R.id.tv_month_money_yijieqing);
        tvMonthMoneySheqian = findViewById(R.id.tv_month_money_sheqian);
        tvMonthMoneyCost = findViewById(R.id.tv_month_money_cost);
        tvMonthMoneyProfit = findViewById(R.id.tv_month_money_profit);
        tvMonthMoneyRealProfit = findViewById(R.id.tv_month_money_real_profit);
        findViewById(R.id.ll_month_profit).setVisibility(MchInfoStore.showProfit() ? View.VISIBLE : View.GONE);

        tvYearCount = findViewById(R.id.tv_year_count);
        tvYearMoneySale = findViewById(R.id.tv_year_money_sale);
        tvYearMoneyYijieqing = findViewById(R.id.tv_year_money_yijieqing);
        tvYearMoneySheqian = findViewById(R.id.tv_year_money_sheqian);
        tvYearMoneyCost = findViewById(R.id.tv_year_money_cost);
        tvYearMoneyProfit = findViewById(R.id.tv_year_money_profit);
        tvYearMoneyRealProfit = findViewById(R.id.tv_year_money_real_profit);
        findViewById(R.id.ll_year_profit).setVisibility(MchInfoStore.showProfit() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter = new ListAdapter(activity));

        // A boss keeps the empty id. Any other user's report is requested with their own employee
        // id from MchInfoStore.
        String fromEmployeeId = "";
        if (!MchInfoStore.isBoss()) {
            fromEmployeeId = MchInfoStore.getEmployeeId();
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        // The same loading dialog is passed both to d_2.a and to the callback.
        Api api = d_2.a(loadingDialog);
        api.fetchSaleReport(MchInfoStore.getMchId(), fromEmployeeId, new SaleReportCallback(this, loadingDialog));
    }

    /**
     * An inner, non-static class, so bindItem can use the outer activity when loading images. Each
     * row is inflated from item_goods_report, and the rows come from the inherited items list.
     */
    public class ListAdapter extends ListBaseAdapter<MchGoodsDO> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_goods_report;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            // position comes from the RecyclerView and indexes the adapter's items list directly.
            MchGoodsDO model = items.get(position);
            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setText(model.getName());

            TextView tvStock = holder.getView(R.id.tv_stock);
            // The stock line is shown only when stock_count is non-null. Its text holds
            // stock_sale_count then stock_unit, and after that stock_count then stock_unit, with
            // fixed literals between them. For example, a sale count of 3, a stock count of 10 and
            // the unit kg place "3kg" before "10kg".
            if (model.stock_count != null) {
                tvStock.setVisibility(View.VISIBLE);
                tvStock.setText(new StringBuilder()
                        .append("")
                        .append(model.stock_sale_count)
                        .append(model.stock_unit)
                        .append("")
                        .append(model.stock_count)
                        .append(model.stock_unit)
                        .toString());
            } else {
                tvStock.setVisibility(View.GONE);
            }

            ImageView imageView = holder.getView(R.id.iv_image);
            // TextUtils.isEmpty treats null as empty, so a null or blank image path shows the
            // placeholder instead.
            if (!TextUtils.isEmpty(model.img)) {
                ImageUtil.getInstance().loadImage(activity, model.img, imageView);
            } else {
                imageView.setImageResource(R.mipmap.genre_img_placeholder);
            }

            TextView tvType = holder.getView(R.id.tv_type);
            // Only types 1 and 2 set a label. Any other type leaves the view's existing text,
            // which may be left over from whatever row previously used this holder.
            if (model.type == 1) {
                tvType.setText("");
            } else if (model.type == 2) {
                tvType.setText("");
            }

        }
    }
}
