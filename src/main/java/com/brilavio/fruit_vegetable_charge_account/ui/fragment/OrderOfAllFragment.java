/*
 * Lists every order of the merchant page by page, with a status badge and a one-step settle button
 * on each row. loadOrders takes the merchant and employee ids from MchInfoStore; for a boss it
 * swaps in the employee chosen in the parent OrderFragment. It then calls fetchOrderList with
 * pageIndex. On success it replaces or extends the rows, sets the footer and writes the total into
 * the parent's first tab title. The settle button changes the order in memory and sends it with
 * modMchOrder; the list is redrawn only when that request succeeds.
 */
package com.brilavio.fruit_vegetable_charge_account.ui.fragment;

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
import app.support.MchInfoStore;

import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderDetailActivity;

import listener.OrderAllRefreshListener;

import util.ToastUtil;

import dialog.ConfirmDialog;

import loading.LoadingDialog;

public class OrderOfAllFragment extends Fragment {

    public View rootView;
    public ListAdapter adapter;

    /**
     * Not advanced here; callers set it before calling loadOrders.
     */
    public int pageIndex = 0;
    public RefreshNewRecyclerView recyclerView;

    public void loadOrders( final boolean append){
        // For a non-boss user the employee id comes from the logged-in employee model.
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        String employeeId = String.valueOf(MchInfoStore.getMchInfo().employeeModel.id);

        // For a boss the parent's chosen employee replaces it, or "" when none is picked; if the
        // parent cast throws, the exception is printed and the user's own id stays.
        if(MchInfoStore.isBoss()){
            try {
                employeeId = ((OrderFragment) getParentFragment()).employee != null ? String.valueOf(((OrderFragment) getParentFragment()).employee.id) : "";
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // A new loading dialog is made per call and dismissed in both callbacks.
        LoadingDialog dialog = new LoadingDialog(getContext());

        Api api = d_2.a(dialog);
        // The page number is sent as a string, like the ids.
        api.fetchOrderList(mchId, employeeId, "", String.valueOf(pageIndex), new Api.Callback() {
            @Override
            public void onSuccess(Object data) {
                PageResultDO prdo = (PageResultDO)data;
                recyclerView.setEmptyVisible(true);
                recyclerView.stopRefreshing();
                dialog.dismiss();

                // append true adds the page after the existing rows; false replaces them.
                if(append){
                    adapter.addItems(prdo.list);
                }else{
                    adapter.setItems(prdo.list);
                }

                // Compared after the merge: 20 rows held against totalSize 25 gives status 2, and
                // 25 of 25 gives status 3.
                if(prdo.totalSize == adapter.items.size()){
                    //已全部加载
                    recyclerView.setFooterStatus(3);
                }else{
                    recyclerView.setFooterStatus(2);
                }

                // Kept in its own try so a missing or different parent does not stop the list
                // update above; with totalSize 12 the first tab reads "全 部(12)".
                try {
                    ((OrderFragment) getParentFragment()).pagerAdapter.setPageTitle(0, "全 部(" + prdo.totalSize + ")");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFial(int code, String msg) {
                // Failure keeps the current rows and tab title unchanged.
                recyclerView.stopRefreshing();
                dialog.dismiss();
                ToastUtil.show(msg);
            }
        });

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views and the first load are set up only while no root view is cached.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_order_of_all, container, false);

            recyclerView = rootView.findViewById(R.id.refreshRecyclerView);
            adapter = new ListAdapter(getContext());
            recyclerView.bindAdapter(adapter, new LinearLayoutManager(getContext()));

            recyclerView.setOnRefreshListener(new OrderAllRefreshListener(this));

            // Runs after adapter and recyclerView are assigned, since onSuccess uses both.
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

            TextView vCusName = holder.getView(R.id.tv_customer_name);

            if(order.customer != null) {
                vCusName.setText(order.customer.getName());
            }else{
                vCusName.setText("临时客户");
            }

            TextView vStatus = holder.getView(R.id.tv_status);

            // The badge text, colour and outline follow status 0 or 1.
            if(order.getStatus() == 0){
                vStatus.setText("赊欠");
                vStatus.setTextColor(Color.parseColor("#FD8B03"));
                vStatus.setBackgroundResource(R.drawable.bg_area_white_1dp_yellow_line);
            }else if(order.getStatus() == 1){
                vStatus.setText("已结清");
                vStatus.setTextColor(Color.parseColor("#1E9F71"));
                vStatus.setBackgroundResource(R.drawable.bg_area_white_1dp_green_line);
            }

            TextView vGoodsName = holder.getView(R.id.tv_goods_name);
            vGoodsName.setText(order.getGoodsNameNumStr());

            TextView vSaleMoney = holder.getView(R.id.tv_sale_money);
            // The money column shows money_real.
            vSaleMoney.setText(order.getMoney_real() + "");

            TextView vCreateTime = holder.getView(R.id.tv_create_time);
            // create_time is shown as its plain string form, without formatting.
            vCreateTime.setText(order.getCreate_time() + "");

            // Set on each bind so the captured order matches this row and not a recycled one.
            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.start(OrderOfAllFragment.this.getContext(), order,new OrderDetailActivity.OrderDetailListener() {
                      @Override
                      public void onOrderChanged() {
                          // After the detail screen reports a change, the list reloads from the
                          // first page and replaces its rows.
                          pageIndex = 0;
                          loadOrders(false);
                      }
                  });
                }
            });

            Button payDebtButton = holder.getView(R.id.btn_pay_debt);
            // Only orders with debt above zero get the settle button.
            payDebtButton.setVisibility(order.money_debt > 0 ? View.VISIBLE : View.GONE);

            payDebtButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's title, message, texts and listeners are all filled in before
                    // show() is called.
                    ConfirmDialog confirmDialog = new ConfirmDialog(OrderOfAllFragment.this.getContext());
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
                            // The order is changed in memory before the request is sent. For
                            // example, paid 60 and debt 40 become paid 100, debt 0, status 1.
                            // onFial restores the old values and shows the message.
                            final Double oldMoneyReal = order.money_real;
                            final Double oldMoneyDebt = order.money_debt;
                            final Integer oldStatus = order.status;
                            order.money_real = AppConfigUtil.add(order.money_real, order.money_debt);
                            order.money_debt = 0.0;
                            order.status = 1;
                            // This request runs without a loading dialog.
                            new Api().modMchOrder(order, new Api.Callback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    ToastUtil.show("操作成功");
                                    // Redraws the rows so the settled order shows its new amounts
                                    // and loses the button.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFial(int code, String msg) {
                                    // The rows were not redrawn before the request, so restoring
                                    // the fields alone keeps the screen and the data in step.
                                    order.money_real = oldMoneyReal;
                                    order.money_debt = oldMoneyDebt;
                                    order.status = oldStatus;
                                    ToastUtil.show(msg);
                                }
                            });
                        }
                    };
                    confirmDialog.show();
                }
            });
        }
    }

}
