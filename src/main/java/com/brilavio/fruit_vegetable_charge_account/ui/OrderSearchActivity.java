/*
 * Searches orders by a typed keyword, optionally narrowed to one employee, and pages the results
 * into a list. start refuses to open the screen without merchant info and passes the keyword and
 * employee as extras. onCreate pre-fills the search box, wires the listeners and loads the first
 * page. loadOrders sends the merchant id, the employee id, the current box text and pageIndex.
 * Page 0 replaces the rows and later pages append to them. Tapping a row opens
 * OrderDetailActivity, and a change reported from there resets to page 0 and reloads.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;

import java.util.ArrayList;
import java.util.List;

import app.support.MchInfoStore;
import app.listener.OrderSearchCloseListener;
import app.listener.OrderSearchEditorActionListener;
import app.listener.OrderSearchResetListener;
import app.listener.OrderSearchEmployeeClickListener;
import app.listener.OrderSearchRefreshListener;
import util.ToastUtil;
import loading.LoadingDialog;

public class OrderSearchActivity extends AppCompatActivity {
    /**
     * Only pre-fills the search box; loadOrders reads etSearch instead, so edits made after
     * opening are what get searched.
     */
    public String keyword;
    public EditText etSearch;
    public RefreshNewRecyclerView refreshView;
    /**
     * Declared with the base adapter type but assigned a ListAdapter in onCreate.
     */
    public RefreshNewRecyclerView.RefreshListAdapter adapter;
    public TextView tvTitle, tvEmployeeName;

    public OrderSearchActivity activity;

    /**
     * Page 0 makes loadOrders replace the rows, and any other value makes it append.
     */
    public int pageIndex = 0;
    /**
     * Holds only the most recent page received, replaced by each response.
     */
    public List<MchOrderDO> orders = new ArrayList<>();
    /**
     * Null means no employee filter: the request then sends an empty employee id and the name view
     * keeps its layout text.
     */
    public MchEmployeeDO employee;

    /**
     * Without merchant info this shows a toast and starts nothing. The employee extra may be null.
     */
    public static void start(Context context, String keyword, MchEmployeeDO employee) {
        if (!MchInfoStore.hasMchInfo()) {
            ToastUtil.show("权限不足");
            return;
        }
        Intent intent = new Intent(context, OrderSearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("MchEmployeeDO", employee);
        context.startActivity(intent);
    }

    public void loadOrders() {
        String keyword = etSearch.getText().toString();
        String mch_id = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        String employee_id = employee != null ? String.valueOf(employee.id) : "";
        // An empty money status is always sent.
        String moneyStatus = "";
        LoadingDialog dialog = new LoadingDialog(activity);
        d_2.a(dialog).fetchOrderListByNo(mch_id, employee_id, moneyStatus, keyword, String.valueOf(pageIndex), new Api.Callback() {
            @Override
            public void onFial(int code, String msg) {
                refreshView.stopRefreshing();
                dialog.dismiss();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                PageResultDO prdo = (PageResultDO) obj;
                refreshView.setEmptyVisible(true);
                refreshView.stopRefreshing();
                dialog.dismiss();
                orders = prdo.list;
                // When the page list is null, the title and rows stay as they were, though the
                // spinner and dialog are already cleared.
                if (orders == null) {
                    return;
                }
                // Shows the total hit count in the title, for example 7 results give 搜索订单（7）.
                tvTitle.setText(d_2.d("搜索订单（").append(prdo.totalSize).append("）").toString());
                if (pageIndex == 0) {
                    adapter.setItems(orders);
                } else {
                    adapter.addItems(orders);
                }

                // 是否已显示全部数据
                if (adapter.items.size() >= prdo.totalSize) {
                    adapter.footerStatus = 3;
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.footerStatus = 2;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fills an item_order row with customer, status badge, goods, paid amount and order number,
     * and opens the order on tap.
     */
    public class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<MchOrderDO> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int position) {
            MchOrderDO order = items.get(position);
            TextView tvCustomerName = (TextView) holder.getView(R.id.tv_customer_name);
            if (order.customer != null) {
                tvCustomerName.setText(order.customer.getName());
            } else {
                tvCustomerName.setText("临时客户");
            }

            TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
            // Statuses -1, 0 and 1 each get their own text, colour and bordered background. Other
            // values set nothing on the badge.
            if (order.getStatus() == -1) { // 作废删除
                tvStatus.setText("作废删除");
                tvStatus.setTextColor(Color.parseColor("#CCff0000"));
                tvStatus.setBackgroundResource(R.drawable.bg_area_white_1dp_red_line);
            } else if (order.getStatus() == 0) { // 赊账中
                tvStatus.setText("赊欠");
                tvStatus.setTextColor(Color.parseColor("#FD8B03"));
                tvStatus.setBackgroundResource(R.drawable.bg_area_white_1dp_yellow_line);
            } else if (order.getStatus() == 1) { // 已结清
                tvStatus.setText("已结清");
                tvStatus.setTextColor(Color.parseColor("#1E9F71"));
                tvStatus.setBackgroundResource(R.drawable.bg_area_white_1dp_green_line);
            }

            TextView tvGoodsName = (TextView) holder.getView(R.id.tv_goods_name);
            tvGoodsName.setText(order.getGoodsNameNumStr());

            TextView tvSaleMoney = (TextView) holder.getView(R.id.tv_sale_money);
            // The money column shows money_real, the amount actually paid, not money_should.
            tvSaleMoney.setText(String.valueOf(order.getMoney_real()));

            TextView tvNo = (TextView) holder.getView(R.id.tv_no);
            tvNo.setText(String.valueOf(order.getNo()));

            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailActivity.start(activity, order, new OrderDetailActivity.OrderDetailListener() {
                        @Override
                        public void onOrderChanged() {
                            // Resetting to page 0 makes the reload replace the rows, so changed
                            // orders are not appended a second time.
                            pageIndex = 0;
                            loadOrders();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_order;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        activity = this;
        // May be null when the caller gave no employee.
        employee = (MchEmployeeDO) getIntent().getSerializableExtra("MchEmployeeDO");
        keyword = getIntent().getStringExtra("keyword");
        findViewById(R.id.iv_back).setOnClickListener(new OrderSearchCloseListener(this));
        tvTitle = findViewById(R.id.tv_title);
        etSearch = findViewById(R.id.et_search);
        // The box is filled only for a non-empty keyword.
        if (!TextUtils.isEmpty(keyword)) {
            etSearch.setText(keyword);
        }
        etSearch.setOnEditorActionListener(new OrderSearchEditorActionListener(this));
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(new OrderSearchResetListener(this));
        tvEmployeeName = findViewById(R.id.tv_employee_name);
        if (employee != null) {
            tvEmployeeName.setText(employee.getName());
        }
        tvEmployeeName.setOnClickListener(new OrderSearchEmployeeClickListener(this));
        refreshView = findViewById(R.id.refreshNewRecyclerView);
        refreshView.setOnRefreshListener(new OrderSearchRefreshListener(this));
        adapter = new ListAdapter(activity);
        refreshView.bindAdapter(adapter, new LinearLayoutManager(activity));
        // Called last, because loadOrders needs etSearch, tvTitle, refreshView and adapter to be
        // set already.
        loadOrders();
    }
}
