/*
 * Shows a searchable, filterable page of merchant orders, with the total count and money sums for
 * the current filter. loadOrders copies the search text into the shared filter, and for non-boss
 * users also their employee id. It then requests page pageIndex, updates the sums, fills or
 * extends the adapter and sets the list footer. onCreateView builds the views once, hands this
 * fragment to the toggle, reset, search, filter-dialog and refresh listeners, and runs the first
 * load. Those listeners and the row click handler reach the public fields and loadOrders, so every
 * view field must be assigned before any load starts.
 */
package com.brilavio.fruit_vegetable_charge_account.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.strings.Texts;
import app.support.ChineseAmountFormatter;
import app.support.MchInfoStore;

import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.OrderFilterDO;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;

import util.DensityUtil;

import listener.OrderFilterDialogListener;
import listener.OrderFilterRefreshListener;
import listener.OrderFilterResetListener;
import listener.OrderFilterToggleListener;
import listener.OrderSearchTextWatcher;

import util.ToastUtil;

import loading.LoadingDialog;

public class OrderFilterFragment extends Fragment{

    public View rootView;
    public View searchLayout;
    public EditText searchEdit;
    public ListAdapter adapter;
    public TextView searchView;

    /**
     * 分页
     */
    public int pageIndex = 0;
    public RefreshNewRecyclerView recyclerView;
    /**
     * The same filter object is reused by every load, so any value left in it carries into later
     * requests until something overwrites it.
     */
    public OrderFilterDO filter = new OrderFilterDO();

    public TextView sheqianMoneyView;
    public TextView yijieqingMoneyView;
    public TextView saleMoneyView;
    public TextView costMoneyView;
    public TextView profitMoneyView;
    public TextView realProfitMoneyView;
    public TextView countView;


    /**
     * Does not change pageIndex itself; callers set it before calling, for example 0 with append
     * false to reload from the start.
     */
    public void loadOrders( final boolean append){
        // A boss keeps whatever employee_id the filter already holds; every other user is limited
        // to their own employee id on each load.
        if (MchInfoStore.isBoss() == false) {
            filter.employee_id = MchInfoStore.getEmployeeId();
        }

        String name = searchEdit.getText().toString();
        // Empty text sets keyword back to null, so an earlier search does not stick to the reused
        // filter.
        if(!TextUtils.isEmpty(name) ){
            filter.keyword = name;
        }else{
            filter.keyword = null;
        }

        // A new loading dialog is made on each call and is dismissed in both callbacks below.
        LoadingDialog dialog = new LoadingDialog(getContext());

        Api api = d_2.a(dialog);
        api.filterOrderList(filter, String.valueOf(pageIndex), new Api.Callback() {
            @Override
            public void onSuccess(Object data) {
                PageResultDO prdo = (PageResultDO)data;
                // The empty view is enabled only once a response has arrived, so an empty result
                // can show it.
                recyclerView.setEmptyVisible(true);
                recyclerView.stopRefreshing();
                dialog.dismiss();

                // totalSize is the server's count for the whole filter, not for this page; with 25
                // matching orders the label reads "25个".
                countView.setText(prdo.totalSize + "个");
                // Each sum is written with the "元" suffix through Texts.appendAndShow, using a
                // fresh builder every time.
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfYijieqing, "元", yijieqingMoneyView);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfSheqian,"元", sheqianMoneyView);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfSale, "元", saleMoneyView);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfCost, "元", costMoneyView);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfProfit, "元", profitMoneyView);
                Texts.appendAndShow(new StringBuilder(), prdo.moneyOfRealProfit, "元", realProfitMoneyView);

                // append true adds this page after the rows already shown; false replaces them
                // all.
                if(append){
                    adapter.addItems(prdo.list);
                }else{
                    adapter.setItems(prdo.list);
                }

                // Compares the server total with the rows now held, after the merge above: with
                // totalSize 25 and 20 rows held, status 2 is set; once 25 rows are held, status 3.
                if(prdo.totalSize == adapter.items.size()){
                    //已全部加载
                    recyclerView.setFooterStatus(3);
                }else{
                    recyclerView.setFooterStatus(2);
                }
            }
            @Override
            public void onFial(int code, String msg) {
                recyclerView.stopRefreshing();
                dialog.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the views, listeners and first load are set
        // up only once; later calls return the same view.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_order_filter, container, false);
            searchLayout = rootView.findViewById(R.id.ll_search);
            searchEdit = rootView.findViewById(R.id.et_search);
            searchView = rootView.findViewById(R.id.tv_search);

            // Like the other listeners here, it is given this fragment rather than individual
            // views.
            rootView.findViewById(R.id.iv_search).setOnClickListener(new OrderFilterToggleListener(this));

            searchView.setOnClickListener(new OrderFilterResetListener(this));

            //搜索栏的 键盘监听事件
            searchEdit.addTextChangedListener(new OrderSearchTextWatcher(this));

            //列表控制
            recyclerView = rootView.findViewById(R.id.refreshRecyclerView);
            // The adapter must exist before any load, since onSuccess writes into it and reads its
            // items.
            adapter = new ListAdapter(getContext());
            recyclerView.bindAdapter(adapter, new LinearLayoutManager(getContext()));
            recyclerView.setOnRefreshListener(new OrderFilterRefreshListener(this));

            //筛选按钮
            rootView.findViewById(R.id.ll_filter).setOnClickListener(new OrderFilterDialogListener(this));

            countView = rootView.findViewById(R.id.tv_count);
            yijieqingMoneyView = rootView.findViewById(R.id.tv_money_yijieqing);
            sheqianMoneyView = rootView.findViewById(R.id.tv_money_sheqian);
            saleMoneyView = rootView.findViewById(R.id.tv_money_sale);
            costMoneyView = rootView.findViewById(R.id.tv_money_cost);
            profitMoneyView = rootView.findViewById(R.id.tv_money_profit);
            realProfitMoneyView = rootView.findViewById(R.id.tv_money_real_profit);

            View llProfit = rootView.findViewById(R.id.ll_profit);
            // The profit row is hidden unless MchInfoStore.showProfit() is true; the profit sums
            // are still written to their views on each load.
            llProfit.setVisibility(MchInfoStore.showProfit() ? View.VISIBLE : View.GONE);

            // Runs last so every view that onSuccess touches is already assigned.
            loadOrders(false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An inner class, so its row handlers can reset pageIndex and call loadOrders on this
     * fragment.
     */
    public class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<MchOrderDO> {

        public ListAdapter(Context cxt) {
            super(cxt);
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_order;
        }

        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int i) {

            final MchOrderDO order = items.get(i);

            TextView vMchName = holder.getView(R.id.tv_mch_name);
            // Every row shows the same merchant name from MchInfoStore, not a value taken from the
            // order.
            vMchName.setText(MchInfoStore.getMchInfo().getMchModel().name);

            TextView vNo = holder.getView(R.id.tv_no);
            vNo.setText(order.getNo());

            TextView vCusName = holder.getView(R.id.tv_customer_name);

            // Orders without a customer show "临时客户" instead of a name.
            if(order.customer != null) {
                vCusName.setText(order.customer.getName());
            }else{
                vCusName.setText("临时客户");
            }

            TextView vDate = holder.getView(R.id.tv_create_time);

            vDate.setText(DensityUtil.formatTime(order.create_time));

            TextView vEmployee = holder.getView(R.id.tv_employee_name);

            // Rows are recycled, so the else branch clears text left by a previous order.
            if(order.employee != null) {
                vEmployee.setText(order.employee.getName());
            }else{
                vEmployee.setText("");
            }

            ImageView iv = holder.getView(R.id.iv_status);
            // Status 0 and 1 each get their own icon; any other status hides the icon with
            // INVISIBLE, which keeps its space in the layout.
            if(order.getStatus() == 0){
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.icon_sheqianzhong);
            }else if(order.getStatus() == 1){
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.icon_yijieqing);
            }else{
                iv.setVisibility(View.INVISIBLE);
            }

            TextView vPay = holder.getView(R.id.tv_pay_type);
            vPay.setText(order.getPayTypeStr());

            View llShouldMoney = holder.getView(R.id.rl_money_should);
            TextView vShouldDaxieMoney = holder.getView(R.id.tv_money_should_daxie);
            TextView vShouldMoney = holder.getView(R.id.tv_money_should);

            // The numeric text and the ChineseAmountFormatter text both come from the same
            // getMoney_should() value.
            vShouldMoney.setText(order.getMoney_should() + "");
            vShouldDaxieMoney.setText(ChineseAmountFormatter.formatAmount(order.getMoney_should()));

            View discountLayout = holder.getView(R.id.rl_money_discount);
            TextView vDiscountMoney = holder.getView(R.id.tv_money_discount);
            // The null check comes first because comparing a null boxed value with 0 would unbox
            // it and throw.
            if(order.getMoney_discount() != null && order.getMoney_discount() != 0){
                discountLayout.setVisibility(View.VISIBLE);
                vDiscountMoney.setText(order.getMoney_discount() + "");
            }else{
                discountLayout.setVisibility(View.GONE);
            }

            View addLayout = holder.getView(R.id.rl_money_add);
            TextView vAddMoney = holder.getView(R.id.tv_money_add);
            TextView vAddDesc = holder.getView(R.id.tv_money_add_desc);
            if(order.getMoney_add() != null && order.getMoney_add() != 0){
                addLayout.setVisibility(View.VISIBLE);
                vAddMoney.setText(order.getMoney_add() + "");
                // The add description is shown wrapped in full-width parentheses after the amount.
                vAddDesc.setText("（" + order.getMoney_add_desc() + "）");
            }else{
                addLayout.setVisibility(View.GONE);
            }

            View llRealMoney = holder.getView(R.id.rl_money_real);
            TextView vRealDaxieMoney = holder.getView(R.id.tv_money_real_daxie);
            TextView vRealMoney = holder.getView(R.id.tv_money_real);
            vRealMoney.setText(order.getMoney_real() + "");
            vRealDaxieMoney.setText(ChineseAmountFormatter.formatAmount(order.getMoney_real()));

            View llDebtMoney = holder.getView(R.id.rl_money_debt);
            TextView vDebtDaxieMoney = holder.getView(R.id.tv_money_debt_daxie);
            TextView vDebtMoney = holder.getView(R.id.tv_money_debt);
            vDebtMoney.setText(order.getMoney_debt() + "");
            vDebtDaxieMoney.setText(ChineseAmountFormatter.formatAmount(order.getMoney_debt()));

            // Chooses which money rows show: status 1 shows should and real; status 0 shows should
            // and debt, plus real unless the debt equals the whole should amount. With should 100
            // and debt 100 the real row is hidden; with should 100 and debt 40 all three rows
            // show.
            if(order.status == 1){//已结清
                llShouldMoney.setVisibility(View.VISIBLE);
                llRealMoney.setVisibility(View.VISIBLE);
                llDebtMoney.setVisibility(View.GONE);
            }else if(order.status == 0){//赊欠中
                if(order.money_debt.doubleValue() == order.money_should.doubleValue()){//整单赊欠时候，隐藏实付
                    llShouldMoney.setVisibility(View.VISIBLE);
                    llRealMoney.setVisibility(View.GONE);
                    llDebtMoney.setVisibility(View.VISIBLE);
                }else{
                    llShouldMoney.setVisibility(View.VISIBLE);
                    llRealMoney.setVisibility(View.VISIBLE);
                    llDebtMoney.setVisibility(View.VISIBLE);
                }
            }

            TextView vGoodsName = holder.getView(R.id.tv_goods_name);
            vGoodsName.setText(order.getGoodsNameNumStr());

            // The listener is set on each bind so it captures this row's order, not the one a
            // recycled holder showed before.
            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.start(OrderFilterFragment.this.getContext(), order, new OrderDetailActivity.OrderDetailListener() {
                        @Override
                        public void onOrderChanged() {
                            // After a change in the detail screen, the list is reloaded from
                            // page 0 and replaces the existing items.
                            pageIndex = 0;
                            loadOrders(false);
                        }
                    });
                }
            });
        }
    }

}
