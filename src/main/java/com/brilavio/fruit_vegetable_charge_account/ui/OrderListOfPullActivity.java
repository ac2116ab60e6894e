/*
 * Shows one page at a time of the orders matching a filter passed in the launching intent, with
 * the order count and money totals for the whole result above the list. onCreate reads the filter,
 * finishing at once if it is absent, then wires the list, the header views and the buttons, and
 * loads the first page. loadOrders requests page pageIndex and either replaces or appends adapter
 * rows. It then sets the list footer by comparing the server's totalSize with the rows now held.
 * The export button sends the same filter for an Excel link and offers to download or copy it in a
 * confirm dialog.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.OrderFilterDO;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;
import com.brilavio.fruit_vegetable_charge_account.app.MyApp;

import app.strings.Texts;
import app.support.ChineseAmountFormatter;
import app.support.MchInfoStore;
import app.dialog2.LoginPromptDialog;
import app.listener.OrderListLoadListener;
import util.DensityUtil;
import util.ClipboardUtil;
import util.ToastUtil;
import dialog.ConfirmDialog;
import loading.LoadingDialog;

/**
 * Serves as its own click listener for the back and export buttons. OrderListLoadListener is built
 * with this activity as the list's refresh handler.
 */
public class OrderListOfPullActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Owns the list and its footer; loadOrders sets footer status 3 when every row is loaded and 2
     * otherwise.
     */
    public RefreshNewRecyclerView refreshView;
    public ListAdapter adapter;
    /**
     * Read from the intent extra "OrderFilterDO" and non-null once onCreate gets past its check.
     * loadOrders and the export share this one object, so an employee_id forced in one is also
     * sent by the other.
     */
    public OrderFilterDO filter; // 筛选条件
    /**
     * Sent as a string page number with each list request; it starts at 0, so the first load asks
     * for page 0.
     */
    public int pageIndex = 0;

    /**
     * Header views for the total count and the money totals, rewritten on every successful load.
     */
    public TextView tvCount, tvMoneyYijieqing, tvMoneySheqian, tvMoneySale, tvMoneyCost, tvMoneyProfit, tvMoneyRealProfit;

    /**
     * Set to this in onCreate and used as the Context for the dialogs and the adapter.
     */
    public OrderListOfPullActivity activity;

    /**
     * loadMore chooses between appending the page to the current rows and replacing them. Both
     * callbacks stop the refresh indicator and dismiss the loading dialog, so a failed request
     * does not leave either one showing.
     */
    public void loadOrders(boolean loadMore) {
        if (!MchInfoStore.isBoss()) { // 普通员工只能查看自己
            // Written into the shared filter before each request, so whatever employee the
            // incoming filter named is replaced by the current employee's id.
            filter.employee_id = MchInfoStore.getEmployeeId();
        }
        LoadingDialog dialog = new LoadingDialog(activity);
        d_2.a(dialog).filterOrderList(filter, String.valueOf(pageIndex), new Api.Callback() {
            @Override
            public void onFial(int code, String msg) {
                refreshView.stopRefreshing();
                dialog.dismiss();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                // Assumes the list request always answers with a PageResultDO.
                PageResultDO prdo = (PageResultDO) obj;
                refreshView.setEmptyVisible(true);
                refreshView.stopRefreshing();
                dialog.dismiss();
                // totalSize counts the whole filtered result rather than the page, so 42 matches
                // show "42个" even when only 20 rows are loaded.
                tvCount.setText(prdo.totalSize + "个");
                // Each total gets a fresh StringBuilder, so no text carries over from one view to
                // the next.
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfYijieqing, "元", tvMoneyYijieqing);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfSheqian, "元", tvMoneySheqian);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfSale, "元", tvMoneySale);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfCost, "元", tvMoneyCost);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfProfit, "元", tvMoneyProfit);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfRealProfit, "元", tvMoneyRealProfit);
                if (loadMore) {
                    adapter.addItems(prdo.list);
                } else {
                    adapter.setItems(prdo.list);
                }
                // 是否已显示全部数据
                if (prdo.totalSize == adapter.items.size()) {
                    refreshView.setFooterStatus(3);
                } else {
                    refreshView.setFooterStatus(2);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_of_pull);
        filter = (OrderFilterDO) getIntent().getSerializableExtra("OrderFilterDO");
        // Leaving before any view is set up means nothing later reads a null filter.
        if (filter == null) {
            finish();
            return;
        }
        activity = this;
        refreshView = (RefreshNewRecyclerView) findViewById(R.id.refreshRecyclerView);
        adapter = new ListAdapter(activity);
        // The layout manager gets the application context from MyApp.instance, not this activity.
        refreshView.bindAdapter(adapter, new LinearLayoutManager(MyApp.instance));
        refreshView.setOnRefreshListener(new OrderListLoadListener(this));
        tvCount = findViewById(R.id.tv_count);
        tvMoneyYijieqing = findViewById(R.id.tv_money_yijieqing);
        tvMoneySheqian = findViewById(R.id.tv_money_sheqian);
        tvMoneySale = findViewById(R.id.tv_money_sale);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvMoneyCost = findViewById(R.id.tv_money_cost);
        tvMoneyProfit = findViewById(R.id.tv_money_profit);
        tvMoneyRealProfit = findViewById(R.id.tv_money_real_profit);

        // When showProfit is false the profit row is hidden, but its views are still found and
        // filled on each load.
        findViewById(R.id.ll_profit).setVisibility(MchInfoStore.showProfit() ? View.VISIBLE : View.GONE);

        findViewById(R.id.btn_export_excel).setOnClickListener(this);

        // The first load replaces the rows, since the adapter starts empty.
        loadOrders(false);
    }

    /**
     * Fills one item_order row from a MchOrderDO, showing only the money rows that fit the order's
     * status.
     */
    public class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<MchOrderDO> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int position) {
            MchOrderDO order = items.get(position);
            ((TextView) holder.getView(R.id.tv_mch_name)).setText(MchInfoStore.getMchInfo().getMchModel().name);
            TextView tvNo = (TextView) holder.getView(R.id.tv_no);
            tvNo.setText(order.getNo());
            // Tapping the order number copies it to the clipboard and confirms with a toast.
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardUtil.copy(MyApp.instance, order.getNo());
                    ToastUtil.show("已复制订单编号");
                }
            });
            TextView tvCustomerName = (TextView) holder.getView(R.id.tv_customer_name);
            // An order with no customer is labelled as a temporary customer.
            if (order.customer != null) {
                tvCustomerName.setText(order.customer.getName());
            } else {
                tvCustomerName.setText("临时客户");
            }
            ((TextView) holder.getView(R.id.tv_create_time)).setText(DensityUtil.formatTime(order.create_time));
            TextView tvEmployeeName = (TextView) holder.getView(R.id.tv_employee_name);
            if (order.employee != null) {
                tvEmployeeName.setText(order.employee.getName());
            } else {
                tvEmployeeName.setText("");
            }

            ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
            // Statuses 0 and 1 get an icon. Any other status hides the icon with INVISIBLE, so the
            // space it takes stays in the layout.
            if (order.getStatus() == 0) { // 赊账中
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.mipmap.icon_sheqianzhong);
            } else if (order.getStatus() == 1) { // 已结清
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.mipmap.icon_yijieqing);
            } else {
                ivStatus.setVisibility(View.INVISIBLE);
            }

            TextView tvPayType = (TextView) holder.getView(R.id.tv_pay_type);
            tvPayType.setText(order.getPayTypeStr());

            View rlMoneyShould = holder.getView(R.id.rl_money_should);
            TextView tvMoneyShouldDaXie = (TextView) holder.getView(R.id.tv_money_should_daxie);

            TextView tvMoneyShould = (TextView) holder.getView(R.id.tv_money_should);
            // Each amount is shown twice, as plain digits and as the Chinese uppercase form from
            // ChineseAmountFormatter.
            tvMoneyShould.setText(order.getMoney_should() + "");
            tvMoneyShouldDaXie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_should()));

            View rlMoneyDiscount = holder.getView(R.id.rl_money_discount);
            TextView tvMoneyDiscount = (TextView) holder.getView(R.id.tv_money_discount);
            // A missing discount hides the row, as a missing surcharge does below.
            if (order.getMoney_discount() != null && order.getMoney_discount().doubleValue() != 0) {
                rlMoneyDiscount.setVisibility(View.VISIBLE);
                tvMoneyDiscount.setText(order.getMoney_discount() + "");
            } else {
                rlMoneyDiscount.setVisibility(View.GONE);
            }

            View rlMoneyAdd = holder.getView(R.id.rl_money_add);
            TextView tvMoneyAdd = (TextView) holder.getView(R.id.tv_money_add);
            TextView tvMoneyAddDesc = (TextView) holder.getView(R.id.tv_money_add_desc);
            if (order.getMoney_add() != null && order.getMoney_add().doubleValue() != 0) {
                rlMoneyAdd.setVisibility(View.VISIBLE);
                tvMoneyAdd.setText(order.getMoney_add() + "");
                // The surcharge description is wrapped in full-width parentheses after the amount.
                tvMoneyAddDesc.setText("（" + order.getMoney_add_desc() + "）");
            } else {
                rlMoneyAdd.setVisibility(View.GONE);
            }

            View rlMoneyReal = holder.getView(R.id.rl_money_real);
            TextView tvMoneyRealDaXie = (TextView) holder.getView(R.id.tv_money_real_daxie);
            TextView tvMoneyReal = (TextView) holder.getView(R.id.tv_money_real);
            tvMoneyReal.setText(order.getMoney_real() + "");
            tvMoneyRealDaXie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_real()));

            View rlMoneyDebt = holder.getView(R.id.rl_money_debt);
            TextView tvMoneyDebtDaXie = (TextView) holder.getView(R.id.tv_money_debt_daxie);
            TextView tvMoneyDebt = (TextView) holder.getView(R.id.tv_money_debt);
            tvMoneyDebt.setText(order.getMoney_debt() + "");
            tvMoneyDebtDaXie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_debt()));

            // Settled orders show the due and paid rows but no debt. An order on credit always
            // shows due and debt, plus paid only when part was paid. For example, with 100 due and
            // a debt of 100, the paid row is hidden; with a debt of 40, all three rows show.
            if (order.status.intValue() == 1) { // 已结清
                rlMoneyShould.setVisibility(View.VISIBLE);
                rlMoneyReal.setVisibility(View.VISIBLE);
                rlMoneyDebt.setVisibility(View.GONE);
            } else if (order.status.intValue() == 0) { // 赊账中
                if (order.money_debt.doubleValue() == order.money_should.doubleValue()) { // 全额赊账
                    rlMoneyShould.setVisibility(View.VISIBLE);
                    rlMoneyReal.setVisibility(View.GONE);
                    rlMoneyDebt.setVisibility(View.VISIBLE);
                } else { // 部分赊账
                    rlMoneyShould.setVisibility(View.VISIBLE);
                    rlMoneyReal.setVisibility(View.VISIBLE);
                    rlMoneyDebt.setVisibility(View.VISIBLE);
                }
            }

            ((TextView) holder.getView(R.id.tv_goods_name)).setText(order.getGoodsNameNumStr());
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_order;
        }

    }

    /**
     * Answer of the Excel export. The download and copy-link buttons of its dialog reach this
     * screen through it.
     */
    public abstract class ExportCallback implements Api.Callback {
        /**
         * Fixed to the enclosing activity when the callback is created.
         */
        public final OrderListOfPullActivity activity = OrderListOfPullActivity.this;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.btn_export_excel) {
            // Non-VIP merchants get the login prompt, and no export request is sent.
            if (!MchInfoStore.isVip()) {
                new LoginPromptDialog(activity).show();
                return;
            }
            if (!MchInfoStore.isBoss()) { // 普通员工只能查看自己
                filter.employee_id = MchInfoStore.getEmployeeId();
            }
            LoadingDialog dialog = new LoadingDialog(activity);
            d_2.a(dialog).filterOrderListOfExportExcel(filter, new ExportCallback() {
                @Override
                public void onFial(int code, String msg) {
                    dialog.dismiss();
                    ToastUtil.show(msg);
                }

                @Override
                public void onSuccess(Object obj) {
                    // The export answer is a link string. It becomes the dialog's message and is
                    // passed, along with this callback, to both the download and the copy
                    // listeners.
                    String link = (String) obj;
                    dialog.dismiss();
                    ConfirmDialog confirm = new ConfirmDialog(activity);
                    confirm.title = "下载提示";
                    confirm.message = link;
                    confirm.positiveText = "立即下载";
                    confirm.positiveListener = new DownloadFileClickListener(this, link);
                    confirm.negativeText = "复制链接";
                    confirm.negativeListener = new CopyDownloadLinkClickListener(this, link);
                    confirm.show();
                }
            });
        }
    }

}
