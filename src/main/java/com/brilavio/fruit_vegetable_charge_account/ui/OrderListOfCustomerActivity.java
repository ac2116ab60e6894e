/*
 * Lists one customer's orders in pages, with summary money totals, status tabs, order-number
 * copying, a detail screen and a settle-all-debt button. The MchCustomerDO from the intent sets
 * filter.customer_id once. Every load sends the shared filter and page fields to filterOrderList,
 * and each response refreshes all summary texts and either replaces or extends the adapter items.
 * The status tabs and the detail-screen callback reset page to DEFAULT_PAGE and reload without
 * appending. OrderListRefreshListener and SettleAllOrdersClickListener receive this activity, so
 * they can reach the same public fields and loadOrders. For users who are not the boss, their
 * employee id is written into the filter before each request.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.OrderFilterDO;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;
import com.brilavio.fruit_vegetable_charge_account.app.MyApp;

import util.DensityUtil;
import app.listener.OrderListRefreshListener;
import app.listener.SettleAllOrdersClickListener;
import loading.LoadingDialog;
import app.strings.Texts;
import app.support.ChineseAmountFormatter;
import app.support.MchInfoStore;
import util.ClipboardUtil;
import util.ToastUtil;

/**
 * 查看某个客户的账单
 */
public class OrderListOfCustomerActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * First page index; it is sent as the string "0".
     */
    public static final int DEFAULT_PAGE = 0;

    public OrderListOfCustomerActivity activity;

    public RefreshNewRecyclerView refreshRecyclerView;
    public ListAdapter listAdapter;
    public TextView countText;
    public TextView yijieqingMoneyText;
    public TextView sheqianMoneyText;
    public TextView saleMoneyText;
    public TextView costMoneyText;
    public TextView profitMoneyText;
    public TextView realProfitMoneyText;
    public TextView allTab;
    public TextView yijieqingTab;
    public TextView sheqianTab;
    public View bottomBar;
    public MchCustomerDO customer;
    /**
     * Page index sent with each request; every non-appending reload in this file resets it to
     * DEFAULT_PAGE first.
     */
    public int page = DEFAULT_PAGE;

    /**
     * One query object shared across all loads. customer_id is fixed in onCreate, status is set by
     * the tabs ("" for all, "1" for yijieqing, "0" for sheqian), and employee_id is added for
     * users who are not the boss.
     */
    public OrderFilterDO filter = new OrderFilterDO();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_of_customer);
        // Without a customer or its id there is nothing to filter by, so the screen closes before
        // any view is wired or any request is sent.
        customer = (MchCustomerDO) getIntent().getSerializableExtra("MchCustomerDO");
        if(customer==null||customer.id==null){
            finish();
            return;
        }
        filter.customer_id = String.valueOf(customer.id);
        activity = this;
        TextView titleText = findViewById(R.id.tv_title);
        // The title is the customer's name followed by 的订单.
        titleText.setText(customer.getName()+"的订单");
        refreshRecyclerView = findViewById(R.id.refreshRecyclerView);
        listAdapter = new ListAdapter(activity);
        refreshRecyclerView.bindAdapter(listAdapter, new LinearLayoutManager(MyApp.instance));
        // The refresh listener gets this activity so it can drive page and loadOrders itself.
        refreshRecyclerView.setOnRefreshListener(new OrderListRefreshListener(this));
        countText = findViewById(R.id.tv_count);
        yijieqingMoneyText = findViewById(R.id.tv_money_yijieqing);
        sheqianMoneyText = findViewById(R.id.tv_money_sheqian);
        saleMoneyText = findViewById(R.id.tv_money_sale);
        bottomBar = findViewById(R.id.ll_bottom);
        // The settle-all action likewise receives this activity rather than a callback.
        findViewById(R.id.btn_pay_all_debt).setOnClickListener(new SettleAllOrdersClickListener(this));
        allTab = findViewById(R.id.tv_all);
        allTab.setOnClickListener(this);
        yijieqingTab = findViewById(R.id.tv_yijieqing);
        yijieqingTab.setOnClickListener(this);
        sheqianTab = findViewById(R.id.tv_sheqian);
        sheqianTab.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        costMoneyText = findViewById(R.id.tv_money_cost);
        profitMoneyText = findViewById(R.id.tv_money_profit);
        realProfitMoneyText = findViewById(R.id.tv_money_real_profit);
        // The profit block shows or hides as a whole depending on MchInfoStore.showProfit; its
        // texts are still filled on every load.
        if (MchInfoStore.showProfit()) {
            findViewById(R.id.ll_profit).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_profit).setVisibility(View.GONE);
        }
        // The initial load replaces the list, starting from page 0.
        loadOrders(false);
    }

    /**
     * Requests the current page for filter. On success it updates the count, all six money texts,
     * the bottom bar and the list; add true appends the page to existing items, while false
     * replaces them. A new LoadingDialog is created per call, and both callbacks dismiss it and
     * stop the refresh indicator; a failure shows the returned message as a toast.
     */
    public void loadOrders(boolean add) {
        // Only users who are not the boss are limited to their own orders; for a boss, employee_id
        // is left as it was.
        if (!MchInfoStore.isBoss()) {
            filter.employee_id = MchInfoStore.getEmployeeId();
        }
        LoadingDialog dialog = new LoadingDialog(activity);
        // The page index goes to the request as a string.
        android.support.v4.media.d_2.a(dialog).filterOrderList(filter, String.valueOf(page), new Api.Callback() {
            @Override
            public void onFial(int code, String msg) {
                refreshRecyclerView.stopRefreshing();
                dialog.dismiss();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object result) {
                PageResultDO response = (PageResultDO) result;
                // The empty view is enabled only once a response has succeeded, so nothing empty
                // shows while the first load is pending or after a failure.
                refreshRecyclerView.setEmptyVisible(true);
                refreshRecyclerView.stopRefreshing();
                dialog.dismiss();
                // Each money field is written into its own fresh StringBuilder with the 元 suffix
                // and shown in its TextView.
                countText.setText(response.totalSize + "个");
                Texts.appendAndShow(new StringBuilder(), response.moneyOfYijieqing, "元", yijieqingMoneyText);
                Texts.appendAndShow(new StringBuilder(), response.moneyOfSheqian, "元", sheqianMoneyText);
                Texts.appendAndShow(new StringBuilder(), response.moneyOfSale, "元", saleMoneyText);
                Texts.appendAndShow(new StringBuilder(), response.moneyOfCost, "元", costMoneyText);
                Texts.appendAndShow(new StringBuilder(), response.moneyOfProfit, "元", profitMoneyText);
                Texts.appendAndShow(new StringBuilder(), response.moneyOfRealProfit, "元", realProfitMoneyText);
                // The bottom bar with the pay-all-debt button shows only while the filter status
                // is "0", that is, when the sheqian tab is selected.
                if ("0".equals(filter.status)) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
                if (add) {
                    listAdapter.addItems(response.list);
                } else {
                    listAdapter.setItems(response.list);
                }
                // Compares the server's totalSize with the items now held. For example, totalSize
                // 25 with 20 items shown gives footer status 2, while 25 of 25 gives status 3.
                if (response.totalSize == listAdapter.items.size()) {
                    //没数据了
                    refreshRecyclerView.setFooterStatus(3);
                } else {
                    refreshRecyclerView.setFooterStatus(2);
                }
            }
        });
    }

    /**
     * Row adapter for MchOrderDO built on the refresh widget's list adapter, using item_order.
     */
    public class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<MchOrderDO> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_order;
        }

        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int position) {
            MchOrderDO order = items.get(position);
            TextView mchNameText = (TextView) holder.getView(R.id.tv_mch_name);
            // Every row shows the merchant name from MchInfoStore rather than anything stored on
            // the order.
            mchNameText.setText(MchInfoStore.getMchInfo().getMchModel().name);
            TextView noText = (TextView) holder.getView(R.id.tv_no);
            noText.setText(order.getNo());
            noText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the order number copies it to the clipboard through the application
                    // context and confirms with a toast.
                    ClipboardUtil.copy(MyApp.instance, order.getNo());
                    ToastUtil.show("已复制订单编号");
                }
            });
            TextView customerNameText = (TextView) holder.getView(R.id.tv_customer_name);
            // An order without a customer shows 临时客户; one without an employee shows an empty name.
            if (order.customer != null) {
                customerNameText.setText(order.customer.getName());
            } else {
                customerNameText.setText("临时客户");
            }
            TextView timeText = (TextView) holder.getView(R.id.tv_create_time);
            timeText.setText(DensityUtil.formatTime(order.create_time));
            TextView employeeNameText = (TextView) holder.getView(R.id.tv_employee_name);
            if (order.employee != null) {
                employeeNameText.setText(order.employee.getName());
            } else {
                employeeNameText.setText("");
            }
            TextView payTypeText = (TextView) holder.getView(R.id.tv_pay_type);
            ImageView statusImg = (ImageView) holder.getView(R.id.iv_status);
            // Status 0 shows the sheqianzhong icon and 1 shows the yijieqing icon. Any other
            // status hides the icon with INVISIBLE, so it still keeps its space in the row.
            if (order.getStatus() == 0) {
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setImageResource(R.mipmap.icon_sheqianzhong);
            } else if (order.getStatus() == 1) {
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setImageResource(R.mipmap.icon_yijieqing);
            } else {
                statusImg.setVisibility(View.INVISIBLE);
            }
            payTypeText.setText(order.getPayTypeStr());
            View shouldLL = holder.getView(R.id.rl_money_should);
            TextView textShouldDaXie = (TextView) holder.getView(R.id.tv_money_should_daxie);
            TextView textShould = (TextView) holder.getView(R.id.tv_money_should);
            textShould.setText(order.getMoney_should() + "");
            // Each amount shown has two texts: the plain number and
            // ChineseAmountFormatter.formatAmount of the same value.
            textShouldDaXie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_should()));
            View discountLL = holder.getView(R.id.rl_money_discount);
            TextView textDiscount = (TextView) holder.getView(R.id.tv_money_discount);
            // The discount and extra-charge rows appear only for non-null, non-zero amounts; the
            // extra charge also shows its description in full-width parentheses.
            if (order.getMoney_discount() != null && order.getMoney_discount() != 0) {
                discountLL.setVisibility(View.VISIBLE);
                textDiscount.setText(order.getMoney_discount() + "");
            } else {
                discountLL.setVisibility(View.GONE);
            }
            View addLL = holder.getView(R.id.rl_money_add);
            TextView textAdd = (TextView) holder.getView(R.id.tv_money_add);
            TextView textAddDesc = (TextView) holder.getView(R.id.tv_money_add_desc);
            if (order.getMoney_add() != null && order.getMoney_add() != 0) {
                addLL.setVisibility(View.VISIBLE);
                textAdd.setText(order.getMoney_add() + "");
                textAddDesc.setText("（" + order.getMoney_add_desc() + "）");

            } else {
                addLL.setVisibility(View.GONE);
            }
            View realLL = holder.getView(R.id.rl_money_real);
            TextView textRealDaXie = (TextView) holder.getView(R.id.tv_money_real_daxie);
            TextView textReal = (TextView) holder.getView(R.id.tv_money_real);
            textReal.setText(order.getMoney_real() + "");
            textRealDaXie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_real()));
            View debtLL = holder.getView(R.id.rl_money_debt);
            TextView textDebtDaxie = (TextView) holder.getView(R.id.tv_money_debt_daxie);
            TextView textDebt = (TextView) holder.getView(R.id.tv_money_debt);
            textDebt.setText(order.getMoney_debt() + "");
            textDebtDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_debt()));
            // Which money rows show depends on status. Status 1 shows should and real and hides
            // debt. Status 0 always shows should and debt, and shows real only when debt differs
            // from should. For example, should 100 with debt 100 hides real, while debt 60 shows
            // all three rows.
            if (order.status == 1) {
                shouldLL.setVisibility(View.VISIBLE);
                realLL.setVisibility(View.VISIBLE);
                debtLL.setVisibility(View.GONE);
            } else if (order.status == 0) {
                if (order.money_debt.doubleValue() == order.money_should.doubleValue()) {
                    //全额赊欠的订单
                    shouldLL.setVisibility(View.VISIBLE);
                    realLL.setVisibility(View.GONE);
                    debtLL.setVisibility(View.VISIBLE);
                } else {
                    //有实付
                    shouldLL.setVisibility(View.VISIBLE);
                    realLL.setVisibility(View.VISIBLE);
                    debtLL.setVisibility(View.VISIBLE);
                }
            }
            TextView goodsNameText = (TextView) holder.getView(R.id.tv_goods_name);
            goodsNameText.setText(order.getGoodsNameNumStr());
            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this order; its change callback reloads the
                    // list.
                    OrderDetailActivity.start(activity, order, new OrderDetailActivity.OrderDetailListener() {
                        @Override
                        public void onOrderChanged() {
                            // After a change in the detail screen, the list reloads from the
                            // first page without appending, and the summary totals are
                            // refreshed.
                            page = DEFAULT_PAGE;
                            loadOrders(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * For the selected tab it passes the green drawable and #1E9F71 to b_2.l; for the others it
     * passes the white drawable and #222222.
     */
    public void setTabSelected(boolean selected, TextView textView) {
        if (selected) {
            android.support.v4.media.b_2.l(textView, R.drawable.bg_area_green_36dp_green_line, "#1E9F71");
        } else {
            android.support.v4.media.b_2.l(textView, R.drawable.bg_area_white_36dp_white_line, "#222222");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_all) {
            setTabSelected(true, allTab);
            setTabSelected(false, yijieqingTab);
            setTabSelected(false, sheqianTab);
            filter.status = "";
            page = DEFAULT_PAGE;
            loadOrders(false);
        } else if (v.getId() == R.id.tv_yijieqing) {
            setTabSelected(false, allTab);
            setTabSelected(true, yijieqingTab);
            setTabSelected(false, sheqianTab);
            filter.status = "1";
            page = DEFAULT_PAGE;
            loadOrders(false);
        } else if (v.getId() == R.id.tv_sheqian) {
            setTabSelected(false, allTab);
            setTabSelected(false, yijieqingTab);
            setTabSelected(true, sheqianTab);
            filter.status = "0";
            page = DEFAULT_PAGE;
            loadOrders(false);
        }
    }

}
