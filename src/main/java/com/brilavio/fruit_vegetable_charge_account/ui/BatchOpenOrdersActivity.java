/*
 * Lets a merchant build several open orders at once, one per customer, then settle them one at a
 * time at the cash desk or all together in the background. The orders live in the static
 * selectedOrders list, so they outlive this screen and can be read by the helpers that receive
 * this activity. refreshSummary rebinds the customer list from that list, and binding the selected
 * customer row is what fills the goods panel. The order flagged isSelect is the one whose goods
 * are shown, edited and sent to the single-settle desk. Hand-offs to other screens go through
 * static fields (goodsSelectCallback, BatchPayDeskActivity.currentOrder and
 * orderCompleteListener), since the intents carry no extras.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.support.v4.media.d_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderGoodsDO;
import calc.Cipher;
import dialog.ConfirmDialog;
import app.listener.BatchOpenOrdersCloseListener;
import app.listener.BatchSettleRunnable;
import app.support.MchInfoStore;
import app.strings.Texts;
import com.privevia.user.payment.ThreadUtil;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

// 批量开单页面
public class BatchOpenOrdersActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate before any adapter or listener is built, and null until then; the
     * anonymous listeners and helper objects use it as their Context and to reach this screen.
     */
    public BatchOpenOrdersActivity activity;

    /**
     * Being static, the list survives when this activity is destroyed and reopened; onDestroy does
     * not clear it, so only the delete-all action empties it, and onCreate adds the temporary
     * customer only when it is empty.
     */
    public static List<MchOrderDO> selectedOrders = new ArrayList<>();

    /**
     * Both adapters are created in onCreate; the goods adapter's contents are replaced whenever
     * the selected customer row is bound.
     */
    public CustomerListAdapter customerAdapter;
    public GoodsListAdapter goodsAdapter;

    /**
     * Bound in onCreate and written by refreshSummary and by the customer row binding.
     */
    public TextView goodsMoneyView;
    public TextView goodsTitleView;
    public TextView customerTitleView;
    public TextView totalMoneyView;

    public int selectionMode = 1;


    /**
     * Pushes selectedOrders into the customer list and recomputes the customer count and grand
     * total; the goods panel is updated indirectly when the selected customer row is bound.
     */
    public final void refreshSummary() {
        customerAdapter.setItems(selectedOrders);

        // With three orders the title reads 合计(3个客户)：.
        customerTitleView.setText(d_2.d("合计(").append(selectedOrders.size()).append("个客户)：").toString());

        String totalMoney = "";
        // Each order's sale money is passed to Cipher.add together with the running total, and the
        // result becomes the new total.
        for (MchOrderDO order : selectedOrders) {
            String saleMoney = order.calculateSaleMoney();
            totalMoney = Cipher.add(saleMoney, totalMoney);
        }
        totalMoneyView.setText("￥" + totalMoney);

        // With no orders no row is bound, so nothing else would clear the goods panel; it is reset
        // here by hand.
        if (selectedOrders.size() == 0) {
            goodsAdapter.items.clear();
            goodsAdapter.notifyDataSetChanged();
            goodsMoneyView.setText("￥0.00");
            goodsTitleView.setText("货品清单");
        }
    }

    //---------------------------------------------------------------------
    // 生命周期管理
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    //---------------------------------------------------------------------
    // 视图回调

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; onCreate registers this listener on exactly these
        // six views.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_delete_all) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.title = "温馨提示";
            dialog.message = "确定要删除当前所有订单吗？";
            dialog.negativeText = "取消";
            dialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            dialog.positiveText = "确定";
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing the static list is what stops the next visit from restoring these
                    // orders; refreshSummary then empties the panels before the screen closes, and
                    // the next onCreate seeds a fresh temporary customer.
                    dialog.dismiss();
                    selectedOrders.clear();
                    refreshSummary();
                    finish();
                }
            };
            dialog.show();
        } else if (v.getId() == R.id.btn_select_customer) {
            // 选择客户
            CustomerSelectActivity.open(activity, new CustomerSelectActivity.SelectListener() {
                @Override
                public void onSelect(MchCustomerDO customer) {
                    // A null customer means nothing was picked, so the orders stay as they are.
                    if (customer == null) return;
                    // Keeps one order per customer: if customer id 7 already has an order, picking
                    // 7 again returns without adding or changing the selection.
                    for (MchOrderDO order : selectedOrders) {
                        if (order.customer_id.intValue() == customer.id.intValue()) {
                            return;
                        }
                    }
                    // The new order becomes the only selected one, so its empty goods list is
                    // shown and new goods go to it.
                    MchOrderDO newOrder = new MchOrderDO();
                    newOrder.customer_id = customer.id;
                    newOrder.customer = customer;
                    newOrder.isSelect = true;

                    for (MchOrderDO o : selectedOrders) {
                        o.isSelect = false;
                    }
                    selectedOrders.add(newOrder);

                    refreshSummary();
                }
            });
        } else if (v.getId() == R.id.btn_add) {
            // The callback is built before the permission check, but it is stored only if the
            // merchant info check passes.
            GoodsSelectCallback callback = new BatchOpenOrdersInnerHolder(activity);
            Context context = activity;
            if (!MchInfoStore.hasMchInfo()) {
                ToastUtil.show("权限不足，请联系大区经理开通使用！");
                return;
            }
            // Stored statically because the intent carries no reference back to this screen.
            goodsSelectCallback = callback;
            Intent intent = new Intent(context, BatchGoodsSelectActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == R.id.btn_pay) {
            // 收银台单结
            BatchPayDeskActivity.currentOrder = customerAdapter.getSelectedOrder();
            // 如果没有货品的话，单结功能不可用
            if (BatchPayDeskActivity.currentOrder.list.size() == 0) {
                // The desk is not opened for an order that has no goods lines.
                ToastUtil.show("请添加货品");
                return;
            }
            Context context = activity;
            // startActivity only queues the launch, so assigning the listener after it on this
            // main-thread handler still happens before the desk is created.
            BatchPayDeskActivity.OrderCompleteListener orderCompleteListener = new OpenOrdersListener(activity);
            if (!MchInfoStore.hasMchInfo()) {
                ToastUtil.show("权限不足");
                return;
            }
            context.startActivity(new Intent(context, BatchPayDeskActivity.class));
            BatchPayDeskActivity.orderCompleteListener = orderCompleteListener;
        } else if (v.getId() == R.id.btn_pay_all) {
            // 全部结算
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.title = "收银台";
            dialog.message = "确定一键结账吗？";
            dialog.positiveText = "确定";
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // The progress dialog cannot be cancelled, so its 确定 button, handled by
                    // BatchOpenOrdersCloseListener, is the only way to close it; the message
                    // starts at the first order.
                    ConfirmDialog progressDialog = new ConfirmDialog(activity);
                    progressDialog.title = "结账进度";
                    progressDialog.cancelable = false;
                    progressDialog.message = "正在结算第1个订单...";
                    progressDialog.negativeText = "确定";
                    progressDialog.negativeListener = new BatchOpenOrdersCloseListener(activity);
                    progressDialog.show();

                    // 在后台线程依次结算所有订单，并更新进度对话框
                    Runnable runnable = new BatchSettleRunnable(activity, progressDialog);

                    // The runnable runs on the shared executor, off the main thread, and receives
                    // this activity and the progress dialog.
                    ThreadUtil.getInstance().executor.execute(runnable);
                }
            };
            dialog.negativeText = "取消";
            dialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            dialog.show();
        }
    }

    /**
     * Set by the add-goods button just before the goods picker is launched.
     */
    public static GoodsSelectCallback goodsSelectCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_batch_orders);
        // Must be assigned before the adapters below, which capture it.
        activity = this;

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.iv_delete_all).setOnClickListener(this);
        findViewById(R.id.btn_select_customer).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_pay_all).setOnClickListener(this);
        RecyclerView customerRecyclerview = (RecyclerView) findViewById(R.id.recyclerview_customer);
        // Assigning inside the call keeps the fields pointing at the same instances the lists
        // display.
        customerRecyclerview.setAdapter(customerAdapter = new CustomerListAdapter(activity));
        RecyclerView goodsRecyclerview = (RecyclerView) findViewById(R.id.recyclerview_goods);
        goodsRecyclerview.setAdapter(goodsAdapter = new GoodsListAdapter(activity));

        goodsMoneyView = (TextView) findViewById(R.id.tv_goods_money);
        goodsTitleView = (TextView) findViewById(R.id.tv_goods_title);
        customerTitleView = (TextView) findViewById(R.id.tv_money_title);
        totalMoneyView = (TextView) findViewById(R.id.tv_money);

        // Seeds a temporary customer with id -1 on both the order and the customer, so the
        // duplicate checks, which compare ids, treat it like any other customer.
        if (selectedOrders.size() == 0) {
            MchOrderDO newOrder = new MchOrderDO();
            newOrder.isSelect = true;
            newOrder.customer_id = -1;
            MchCustomerDO customer = new MchCustomerDO();
            newOrder.customer = customer;
            customer.setId(-1);
            customer.setName("临时客户");
            selectedOrders.add(newOrder);
        }
        // Renders the initial totals and binds the selected row, which fills the goods panel.
        refreshSummary();
    }

    @Override
    public void onDestroy() {
        // The static order list is left untouched here, so leaving by back keeps the orders for
        // the next visit.
        super.onDestroy();
    }


    //---------------------------------------------------------------------
    // 列表管理
    public class CustomerListAdapter extends ListBaseAdapter<MchOrderDO> {

        /**
         * Shows one row per order, named after its customer, and drives the goods panel from the
         * selected row.
         */
        public CustomerListAdapter(Context context) {
            super(context);
        }

        /**
         * Returns the first order with isSelect set, or null when none is set; single settle and
         * the goods dialogs act on this order.
         */
        public MchOrderDO getSelectedOrder() {
            for (MchOrderDO order : items) {
                if (order.isSelect) {
                    return order;
                }
            }
            return null;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_customer2;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            final MchOrderDO order = items.get(position);

            TextView nameView = (TextView) holder.getView(R.id.tv_name);
            // An order without a customer object still shows as the temporary customer.
            if (order.customer != null) {
                nameView.setText(order.customer.getName());
            } else {
                nameView.setText("临时客户");
            }

            View itemView = holder.getView(R.id.item_view);

            // The selected row is drawn white with black text and loads its goods into the goods
            // panel; for example, four goods lines give the title 货品清单（4）. Other rows are green
            // with white text.
            if (order.isSelect) {
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                nameView.setTextColor(Color.parseColor("#000000"));

                goodsAdapter.setItems(order.list);
                goodsMoneyView.setText(d_2.d("￥").append(order.calculateSaleMoney()).toString());
                goodsTitleView.setText(d_2.d("货品清单（").append(order.list.size()).append("）").toString());
            } else {
                itemView.setBackgroundColor(Color.parseColor("#1E9F71"));
                nameView.setTextColor(Color.parseColor("#FFFFFF"));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag before setting this one, so one row stays selected;
                    // refreshSummary reloads the goods panel and notifyDataSetChanged redraws the
                    // row colours.
                    for (MchOrderDO orderDO : items) {
                        orderDO.isSelect = false;
                    }
                    order.isSelect = true;
                    refreshSummary();
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Lists the goods lines of the currently selected order; its items are replaced from the
     * customer row binding.
     */
    public class GoodsListAdapter extends ListBaseAdapter<MchOrderGoodsDO> {

        public GoodsListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_order_goods2;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            final MchOrderGoodsDO goods = this.items.get(position);

            TextView nameView = (TextView) holder.getView(R.id.tv_name);
            // Each goods line must carry a mchGoods, since its name, price and unit are read
            // without a null check.
            nameView.setText(goods.mchGoods.getName());

            TextView priceView = (TextView) holder.getView(R.id.tv_price);
            // For example, a sale price of 3.5 and a unit of 斤 show as 3.5元/斤.
            priceView.setText(goods.mchGoods.price_sale + "元/" + goods.mchGoods.price_unit);

            TextView moneyView = (TextView) holder.getView(R.id.tv_money);
            moneyView.setText(goods.getSaleMoney() + "元");


            TextView numView = (TextView) holder.getView(R.id.tv_num);
            // With no tare weight recorded, the quantity is shown with its unit only.
            if (goods.num_loss == null || goods.num_loss == 0) {
                numView.setText(goods.num + goods.mchGoods.price_unit);
            } else {
                String lossInfo = "";
                // The tare note is built only for the 斤 unit; for any other unit num_loss is
                // ignored in the text.
                if ("斤".equals(goods.mchGoods.price_unit)) {
                    lossInfo = Texts.appendTwo(d_2.d("\n(去皮").append(goods.num_loss),
                            goods.mchGoods.price_unit, ")");
                }
                numView.setText(goods.num + goods.mchGoods.price_unit + lossInfo);
            }

            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offers two choices: drop this goods line from the selected order, or move it
                    // to another customer.
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.title = "温馨提示";
                    dialog.message = "可以重新选择客户或者删除该货品！";
                    dialog.negativeText = "删除货品";
                    dialog.negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Removes the line from the selected order, which is the order whose
                            // goods this list is showing.
                            customerAdapter.getSelectedOrder().list.remove(goods);
                            refreshSummary();
                        }
                    };
                    dialog.positiveText = "选择客户";
                    dialog.positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 先选择客户，再决定这个货品给谁
                            CustomerSelectActivity.open(activity, new CustomerSelectActivity.SelectListener() {
                                @Override
                                public void onSelect(MchCustomerDO customer) {
                                    if (customer == null) {
                                        return;
                                    }
                                    // Cleared when an existing order for the chosen customer takes
                                    // the goods, so no new order is created for it.
                                    boolean canCreate = true;
                                    for (MchOrderDO order : selectedOrders) {
                                        // Checked on each pass, so with any orders present,
                                        // picking the selected order's own customer returns before
                                        // anything moves.
                                        if (customerAdapter.getSelectedOrder().customer_id.intValue() == customer.id.intValue()) {
                                            // 如果被选到是自己的客户,就不用切换了
                                            return;
                                        }
                                        // An existing order for the chosen customer takes the
                                        // goods; for example, picking customer 7, who already has
                                        // an order, moves this line there and creates nothing.
                                        if (order.customer_id.intValue() == customer.id.intValue()) {
                                            canCreate = false;
                                            // 把商品转移到另一个客户名下
                                            customerAdapter.getSelectedOrder().list.remove(goods);
                                            order.list.add(goods);
                                            refreshSummary();
                                        }
                                    }
                                    if (!canCreate) return;

                                    // The chosen customer has no order yet, so one is created
                                    // holding just this line; isSelect is not set here, unlike the
                                    // other paths that add an order.
                                    customerAdapter.getSelectedOrder().list.remove(goods);
                                    MchOrderDO newOrder = new MchOrderDO();
                                    newOrder.customer_id = customer.id;
                                    newOrder.customer = customer;
                                    newOrder.list.add(goods);
                                    selectedOrders.add(newOrder);
                                    refreshSummary();
                                }
                            });
                        }
                    };
                    dialog.show();
                }
            });
        }

    }


    /**
     * Declares no methods; it only types the static goodsSelectCallback hand-off.
     */
    public interface GoodsSelectCallback {

    }

    /** Handed to the goods picker; the weighing screen adds its line to this screen's selected order. */
    public static class BatchOpenOrdersInnerHolder implements GoodsSelectCallback {
        /**
         * The screen the picked goods belong to; it is fixed when the holder is built.
         */
        public final BatchOpenOrdersActivity activity;

        public BatchOpenOrdersInnerHolder(BatchOpenOrdersActivity activity) {
            this.activity = activity;
        }
    }

    /** Handed to the cash desk; once an order is paid the desk updates or closes this screen. */
    public static class OpenOrdersListener implements BatchPayDeskActivity.OrderCompleteListener {
        /**
         * The screen the cash desk reports back to; it is fixed when the listener is built.
         */
        public final BatchOpenOrdersActivity outer;

        public OpenOrdersListener(BatchOpenOrdersActivity outer) {
            this.outer = outer;
        }
    }
}
