/*
 * Shows the current sale's cart, which lives in the shared SaleFragment.currentOrder, as a list of
 * goods lines with a line count and total money. From here the user can pick a customer, add
 * goods, re-weigh or delete a line, clear the cart, or go to checkout. The activity never owns the
 * order data: every edit writes to SaleFragment.currentOrder, then rebinds GoodsAdapter and calls
 * refreshTotals so the list, title and money agree. CustomerSelectActivity reports back through a
 * listener passed to open. PayDeskActivity and WeighingActivity report back through static
 * listener fields that are assigned right after those screens are started. MchInfoStore.hasMchInfo
 * gates opening this screen, checkout and re-weighing.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

import dialog.ConfirmDialog;
import calc.Cipher;
import app.support.MchInfoStore;
import util.ToastUtil;

public class OrderGoodsActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set to this in onCreate and used as the Context for the adapter, dialogs and intents created
     * in inner classes and callbacks.
     */
    public OrderGoodsActivity activity;
    public GoodsAdapter goodsAdapter;
    public TextView customerNameText;
    public TextView moneyText;
    public TextView titleText;

    /**
     * Navigates only when MchInfoStore reports merchant info; otherwise it shows a permission
     * toast and returns without starting anything.
     */
    public static void start(Context context){
        if(!MchInfoStore.hasMchInfo()){
            ToastUtil.show("权限不足，请联系大区经理开通使用！");
            return;
        }
        android.support.v4.media.a_2.g(context,OrderGoodsActivity.class);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods);
        // Must be assigned before the adapter below is built, because GoodsAdapter and every
        // dialog take activity as their Context.
        activity = this;
        findViewById(R.id.btn_order_goods).setOnClickListener(this);
        findViewById(R.id.ll_select_customer).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);

        customerNameText = findViewById(R.id.tv_customer_name);
        titleText = findViewById(R.id.tv_goods_title);
        moneyText = findViewById(R.id.tv_money);

        RecyclerView recyclerView = findViewById(R.id.recyclerview_goods);
        goodsAdapter = new GoodsAdapter(activity);
        recyclerView.setAdapter(goodsAdapter);
        // The adapter is bound to the shared order list, so the screen opens showing whatever
        // lines the current order already holds.
        goodsAdapter.setItems(SaleFragment.currentOrder.list);
        refreshTotals();

    }

    /**
     * Folds each line's getSaleMoney into a running string with Cipher.add, starting from "0.00",
     * and puts the line count in the title. For example, three lines give a title ending in (3). A
     * null or empty list shows ￥ 0.00 and the bare title instead.
     */
    public final void refreshTotals() {
        if (SaleFragment.currentOrder.list != null && SaleFragment.currentOrder.list.size() > 0) {
            String money = "0.00";
            for (MchOrderGoodsDO orderGoodsDO : SaleFragment.currentOrder.list) {
                money = Cipher.add(money, orderGoodsDO.getSaleMoney());
            }
            moneyText.setText("￥ " + money);
            titleText.setText("货品清单（" +
                    SaleFragment.currentOrder.list.size() + "）");
        } else {
            moneyText.setText("￥ 0.00");
            titleText.setText("货品清单");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_select_customer) {
            // A null selection means a walk-in customer: both customer and customer_id are cleared
            // so the order carries no customer, and the label falls back to the 临时客户 text.
            CustomerSelectActivity.open(activity, new CustomerSelectActivity.SelectListener() {
                @Override
                public void onSelect(MchCustomerDO customerDO) {
                    if (customerDO != null) {
                        SaleFragment.currentOrder.customer = customerDO;
                        SaleFragment.currentOrder.customer_id = customerDO.id;
                        customerNameText.setText(customerDO.getName());
                    } else {
                        SaleFragment.currentOrder.customer = null;
                        SaleFragment.currentOrder.customer_id = null;
                        customerNameText.setText("临时客户");

                    }
                }
            });
        } else if (v.getId() == R.id.btn_add) {
            // For a re-order the goods picker is opened from here; otherwise this screen simply
            // closes.
            if (SaleFragment.currentOrder.isReOrder) {
                GoodsSelectActivity.launch(activity);
            } else {
                finish();
            }
        } else if (v.getId() == R.id.btn_order_goods) {
            //去结算
            if (SaleFragment.currentOrder.list.size() > 0) {
                // Checkout is only reached with at least one line in the cart; an empty cart gets
                // a toast instead.
                gotoCheckOut();
            } else {
                ToastUtil.show("当前购物车中没有货品");
            }
        } else if(v.getId() ==  R.id.iv_clear){
            // Clearing asks for confirmation first; cancelling only dismisses the dialog and
            // leaves the cart untouched.
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.title = "温馨提示";
            confirmDialog.message = "确定要清空货品清单吗？";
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

                    // Both the shared order list and the adapter's items are emptied before
                    // notifying, then totals fall back to ￥ 0.00 and the bare title.
                    SaleFragment.currentOrder.list.clear();
                    goodsAdapter.items.clear();
                    goodsAdapter.notifyDataSetChanged();
                    refreshTotals();
                }
            };
            confirmDialog.show();
        }
    }

    /**
     * The listener is built first but is stored in PayDeskActivity.finishListener only after
     * startActivity. Its onOk rebinds the adapter to the shared order list and recomputes totals,
     * so whatever PayDeskActivity leaves in currentOrder is shown here. Without merchant info,
     * nothing starts and no listener is stored.
     */
    private void gotoCheckOut() {
        PayDeskActivity.OnFinishListener listener = new PayDeskActivity.OnFinishListener() {
            @Override
            public void onOk() {
                goodsAdapter.setItems(SaleFragment.currentOrder.list);
                refreshTotals();
            }
        };
        if (!MchInfoStore.hasMchInfo()) {
            ToastUtil.show("权限不足");
        } else {
            activity.startActivity(new Intent(activity, PayDeskActivity.class));
            PayDeskActivity.finishListener = listener;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MchCustomerDO customerDO = SaleFragment.currentOrder.customer;
        if (customerDO != null) {
            customerNameText.setText(customerDO.getName());
        } else {
            customerNameText.setText("临时客户");
        }
    }

    /**
     * Renders each MchOrderGoodsDO with item_order_goods and wires per-row delete and re-weigh
     * actions; items is the list most recently given to setItems.
     */
    public class GoodsAdapter extends ListBaseAdapter<MchOrderGoodsDO> {

        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_order_goods;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            MchOrderGoodsDO orderGoods = items.get(position);
            TextView nameText = (TextView) holder.getView(R.id.tv_name);
            nameText.setText(orderGoods.mchGoods.getName());
            TextView priceText = (TextView) holder.getView(R.id.tv_price);
            priceText.setText(orderGoods.mchGoods.price_sale + "元/" + orderGoods.mchGoods.price_unit);
            TextView moneyText = (TextView) holder.getView(R.id.tv_money);
            moneyText.setText(orderGoods.getSaleMoney() + "元");
            TextView numText = (TextView) holder.getView(R.id.tv_num);
            // Quantity text is num plus the price unit. A tare note is added on a second line only
            // when num_loss is non-null and non-zero and the unit is 斤. For example, a 斤 line with
            // num_loss 2 gets a second line noting 去皮 2 斤, while the same line in another unit
            // shows only the quantity.
            if (orderGoods.num_loss != null && orderGoods.num_loss != 0) {
                String lossDesc = "";
                if ("斤".equals(orderGoods.mchGoods.price_unit)) {
                    lossDesc = "\n(去皮" + orderGoods.num_loss + orderGoods.mchGoods.price_unit + ")";
                }
                numText.setText(orderGoods.num + orderGoods.mchGoods.price_unit + lossDesc);
            } else {
                numText.setText(orderGoods.num + orderGoods.mchGoods.price_unit);
            }
            // Each bind creates a fresh DeleteClickListener holding this row's position at bind
            // time; the confirmation later removes the row at that position.
            holder.getView(R.id.iv_delete).setOnClickListener(new DeleteClickListener(this, orderGoods, position));
            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row sends its goods and current quantity to WeighingActivity. When
                    // that screen calls onComplete, this line is removed from the shared order and
                    // the list and totals are rebuilt from it.
                    MchGoodsDO mchGoods = orderGoods.mchGoods;
                    double num = orderGoods.num;
                    WeighingActivity.WeighingListener listener = new WeighingActivity.WeighingListener() {

                        @Override
                        public void onComplete() {
                            SaleFragment.currentOrder.list.remove(orderGoods);
                            goodsAdapter.setItems(SaleFragment.currentOrder.list);
                            refreshTotals();
                        }
                    };
                    // The re-weigh path checks merchant info again at tap time; without it, only a
                    // toast appears and no listener is stored.
                    if (!MchInfoStore.hasMchInfo()) {
                        ToastUtil.show("权限不足，请联系大区经理开通使用！");
                    } else {
                        Intent intent = new Intent(activity, WeighingActivity.class);
                        intent.putExtra("MchGoodsDO", mchGoods);
                        intent.putExtra("num", num);
                        activity.startActivity(intent);
                        // The listener goes into the static WeighingActivity.listener right after
                        // the screen starts, the same order used for checkout.
                        WeighingActivity.listener = listener;
                    }
                }
            });
        }

        /**
         * Captures the adapter, the row's goods line and its bind-time position so the
         * confirmation dialog can remove exactly that row later.
         */
        public class DeleteClickListener implements View.OnClickListener {

            public final MchOrderGoodsDO orderGoods;
            public final GoodsAdapter goodsAdapter;
            public final int position;

            public DeleteClickListener(GoodsAdapter goodsAdapter, MchOrderGoodsDO orderGoods, int position) {
                this.goodsAdapter = goodsAdapter;
                this.orderGoods = orderGoods;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.title = "温馨提示";
                // The prompt names the goods being deleted; cancelling only dismisses the dialog.
                confirmDialog.message = "确定要删除 " + orderGoods.mchGoods.getName() + " 这个货品吗？";
                confirmDialog.negativeText = "取消";
                confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                confirmDialog.positiveText = "确定";
                confirmDialog.positiveListener = new ConfirmDeleteListener(this);
                confirmDialog.show();
            }

            /**
             * Performs the delete once the user confirms, working through the DeleteClickListener
             * that opened the dialog.
             */
            public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

                public final DeleteClickListener clickListener;

                public ConfirmDeleteListener(DeleteClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    GoodsAdapter adapter = clickListener.goodsAdapter;
                    int removedPosition = clickListener.position;
                    // Removes the row by position and notifies the removal. When the removed row
                    // was not the last, it also re-notifies the rows after it so their positions
                    // rebind. For example, removing position 1 of 4 leaves 3 items and refreshes 2
                    // rows starting at position 1.
                    adapter.items.remove(removedPosition);
                    adapter.notifyItemRemoved(removedPosition);
                    if (removedPosition != adapter.items.size()) {
                        adapter.notifyItemRangeChanged(removedPosition, adapter.items.size() - removedPosition);
                    }
                    // The same goods object is then removed from the shared order with
                    // List.remove(Object), and the adapter is rebound to that list before totals
                    // are recomputed.
                    SaleFragment.currentOrder.list.remove(clickListener.orderGoods);
                    clickListener.goodsAdapter.setItems(SaleFragment.currentOrder.list);
                    refreshTotals();
                }
            }
        }

    }

}
