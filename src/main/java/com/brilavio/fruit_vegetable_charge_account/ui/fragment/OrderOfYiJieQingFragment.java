/*
 * Lists a merchant's orders with status 1 in a pull-to-refresh list, loaded page by page from the
 * server, and lets a row with remaining debt be settled in place. onCreateView inflates the layout
 * once, binds ListAdapter, registers OrderYiJieQingRefreshListener built with this fragment, and
 * makes the first loadOrders call. loadOrders takes the merchant and employee ids from
 * MchInfoStore, sends pageIndex as the page, replaces or extends the adapter's items, and writes
 * the total into a page title of the parent OrderFragment. Tapping a row opens
 * OrderDetailActivity, whose change callback resets pageIndex and reloads the list.
 */
package com.brilavio.fruit_vegetable_charge_account.ui.fragment;

import app.support.MchInfoStore;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.prefs.AppConfigUtil;

import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;

import listener.OrderYiJieQingRefreshListener;

import util.ToastUtil;

import dialog.ConfirmDialog;

import loading.LoadingDialog;

public class OrderOfYiJieQingFragment extends Fragment {
    /**
     * Kept after the first inflate so onCreateView can hand back the same view instead of building
     * a new one.
     */
    public View rootView;
    public ListAdapter listAdapter;
    /**
     * Page sent with every request; a change reported from the detail screen puts it back to 0.
     */
    public int pageIndex = 0;
    public RefreshNewRecyclerView refreshView;

    /**
     * Loads one page of status-1 orders; with append true the page goes after the existing items,
     * otherwise it replaces them. Either callback first stops the refresh indicator and closes the
     * loading dialog.
     */
    public void loadOrders(boolean append) {
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        String eid = String.valueOf(MchInfoStore.getMchInfo().employeeModel.id);
        boolean isBoss = MchInfoStore.isBoss();
        // For a boss the employee filter comes from the parent OrderFragment, becoming an empty
        // string when no employee is selected; anyone else keeps their own employee id.
        if(isBoss) {
            try {
                eid = ((OrderFragment)getParentFragment()).employee!=null?String.valueOf(((OrderFragment)getParentFragment()).employee.id):"";
            }catch (Exception e) {
                e.printStackTrace();
            }

        }

        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        // status "1": settled orders
        d_2.a(loadingDialog).fetchOrderList(mchId, eid, String.valueOf(1), String.valueOf(pageIndex), new Api.Callback() {
            @Override
            public void onFial(int errorCode, String msg) {
                refreshView.stopRefreshing();
                loadingDialog.dismiss();
                ToastUtil.show(msg);


            }

            @Override
            public void onSuccess(Object data) {
                PageResultDO result = (PageResultDO) data;
                // Turns on the list's empty view now that a response is in.
                refreshView.setEmptyVisible(true);
                refreshView.stopRefreshing();
                loadingDialog.dismiss();
                if (append) {
                    listAdapter.addItems(result.list);
                } else {
                    listAdapter.setItems(result.list);
                }
                // Compares the server total with what the adapter now holds: 12 of 12 sets footer
                // status 3, while 10 of 12 sets 2.
                if (result.totalSize == listAdapter.items.size()) {
                    refreshView.setFooterStatus(3);
                } else {
                    refreshView.setFooterStatus(2);
                }

                // Updates the parent's page title at index 1 with the total, e.g. totalSize 4
                // gives "已结清(4)"; a failing cast or null parent is only logged.
                try {
                    ((OrderFragment) getParentFragment()).pagerAdapter.setPageTitle(1, ("已结清(" + result.totalSize + ")"));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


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
            // Binds a reused item_order holder, so every field is written on each call and both
            // click listeners are replaced.
            final MchOrderDO order = items.get(position);
            TextView tvCustomName = holder.getView(R.id.tv_customer_name);
            // A missing customer gives a fixed placeholder name.
            if (order.customer != null) {
                tvCustomName.setText(order.customer.getName());
            } else {
                tvCustomName.setText("临时客户");
            }

            TextView tvStatus = holder.getView(R.id.tv_status);
            // Status 0 and status 1 each set their own label, colour and background; no other
            // value changes them.
            if (order.getStatus() == 0) {
                tvStatus.setText("赊欠");
                tvStatus.setTextColor(Color.parseColor("#FD8B03"));
                tvStatus.setBackgroundResource(R.drawable.bg_area_white_1dp_yellow_line);
            } else if (order.getStatus() == 1) {
                tvStatus.setText("已结清");
                tvStatus.setTextColor(Color.parseColor("#1E9F71"));
                tvStatus.setBackgroundResource(R.drawable.bg_area_white_1dp_green_line);
            }

            TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
            tvGoodsName.setText(order.getGoodsNameNumStr());

            TextView tvSaleMoney = holder.getView(R.id.tv_sale_money);
            // Shows money_real, the paid amount, rather than any remaining debt.
            tvSaleMoney.setText(String.valueOf(order.getMoney_real()));

            TextView tvCreatTime = holder.getView(R.id.tv_create_time);
            tvCreatTime.setText(String.valueOf(order.getCreate_time()));

            // The detail screen gets this order; when it reports a change the list restarts at
            // page 0 and replaces all items.
            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.start(OrderOfYiJieQingFragment.this.getContext(), order, new OrderDetailActivity.OrderDetailListener() {
                        @Override
                        public void onOrderChanged() {
                            pageIndex = 0;
                            loadOrders(false);
                        }
                    });
                }
            });

            Button btnPayDebt = (Button) holder.getView(R.id.btn_pay_debt);
            // Shown only for an order whose money_debt is above 0, even though this list holds
            // status-1 orders.
            btnPayDebt.setVisibility(order.money_debt >0 ? View.VISIBLE : View.GONE);
            btnPayDebt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settle action runs only after the user confirms; the negative button
                    // just closes the dialog.
                    ConfirmDialog confirmDialog = new ConfirmDialog(OrderOfYiJieQingFragment.this.getContext());
                    confirmDialog.title = "一键结账";
                    confirmDialog.message = "一键结账是指收到了赊欠订单的全额还款，将此订单设置为已结清状态。是否确认将此订单一键结账？";
                    confirmDialog.negativeText = "取消";
                    confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    confirmDialog.positiveText = "确定";
                    confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The debt is folded into the amount paid before it is cleared. For
                            // example, 30.0 paid and 20.0 owed becomes 50.0 paid and 0.0 owed. The
                            // fields are changed before the request and put back if it fails.
                            final Double oldMoneyReal = order.money_real;
                            final Double oldMoneyDebt = order.money_debt;
                            final Integer oldStatus = order.status;
                            order.money_real = AppConfigUtil.add(order.money_real, order.money_debt);
                            order.money_debt = 0.0;
                            order.status = 1;
                            new Api().modMchOrder(order, new Api.Callback<Object>() {
                                @Override
                                public void onFial(int errorCode, String msg) {
                                    order.money_real = oldMoneyReal;
                                    order.money_debt = oldMoneyDebt;
                                    order.status = oldStatus;
                                    ToastUtil.show(msg);
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    ToastUtil.show("操作成功");
                                    notifyDataSetChanged();
                                }
                            });

                        }
                    };
                    confirmDialog.show();

                }
            });

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds the adapter and starts a load; later calls just
        // return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_of_yi_jie_qing, container, false);
            refreshView = (RefreshNewRecyclerView) rootView.findViewById(R.id.refreshRecyclerView);
            listAdapter = new ListAdapter(getContext());
            refreshView.bindAdapter(listAdapter, new LinearLayoutManager(getContext()));

            // Refresh events go to a listener that is given this fragment.
            refreshView.setOnRefreshListener(new OrderYiJieQingRefreshListener(this));
            loadOrders(false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


}
