/*
 * Shows one sales order in detail. start checks that merchant info exists, keeps the caller's
 * listener in a static field and launches this screen with the order as a serializable extra.
 * onCreate reads that order back and calls loadOrder, which fetches the order through Api. Only in
 * the success callback does loadOrder replace the order field, bind the header, amount, profit,
 * comment, stock and customer views, attach the click listeners and fill the goods list through
 * OrderGoodsAdapter. onDestroy clears the static listener unless the activity is only being
 * recreated for a configuration change.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderGoodsDO;

import app.listener.OrderDetailActionClickListener;
import app.listener.OrderDetailCloseListener;
import app.listener.OrderDetailMenuClickListener;
import app.listener.OrderDetailPosterClickListener;
import app.listener.OrderDetailPosterListener;
import app.listener.OrderNoClickListener;
import app.support.ChineseAmountFormatter;
import app.support.MchInfoStore;
import util.ToastUtil;
import util.DensityUtil;

public class OrderDetailActivity extends AppCompatActivity {
    public TextView tvNo;
    public ImageView ivStatus;

    /**
     * Row containers whose visibility loadOrder switches on and off; the *Daxie text views hold
     * ChineseAmountFormatter.formatAmount's rendering of the same amount shown in the matching
     * plain-number view.
     */
    public View rlMoneyShould, rlMoneyDiscount, rlMoneyAdd, rlMoneyReal, rlMoneyDebt;
    public TextView tvMoneyShouldDaxie, tvMoneyRealDaxie, tvMoneyDebtDaxie;
    public TextView tvMoneyDiscount, tvMoneyAdd, tvMoneyAddDesc;

    public TextView tvMoneyCostDaxie, tvMoneyProfitDaxie, tvMoneyRealProfitDaxie;
    public TextView tvStockNum;
    public LinearLayout llStock;
    public View llComment;
    public TextView tvComment;

    public RecyclerView goodsRecyclerView;
    public OrderGoodsAdapter goodsAdapter;

    /**
     * Always equals this once onCreate has run; it gives the anonymous Api callback and the click
     * listeners a reference to the activity, since inside the callback "this" is the callback
     * object.
     */
    public OrderDetailActivity activity;

    /**
     * Starts as the order deserialized from the intent extra and is replaced by the fetched order
     * when loadOrder succeeds.
     */
    public MchOrderDO order;

    /**
     * Without merchant info it only shows a toast and returns, so neither the activity nor the
     * stored listener changes. The listener goes into a static field because an Intent extra
     * cannot carry it.
     */
    public static void start(Context context, MchOrderDO orderDO, OrderDetailListener listener) {
        // 权限检测
        if (!MchInfoStore.hasMchInfo()){
            ToastUtil.show("权限不足，请联系大区经理开通使用！");
            return ;
        }
        orderChangeListener = listener;
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("MchOrderDO", orderDO);
        context.startActivity(intent);
    }

    /**
     * Each call creates a new Api request, and on success it re-finds the views, attaches new
     * listeners and builds a new adapter, so a repeat call rebinds the whole screen from the fresh
     * order.
     */
    public void loadOrder() {
        // 获取订单数据
        Api api = new Api();
        // The order from the intent serves only as the request argument. On failure the message is
        // toasted and nothing is bound, so the views keep their layout defaults and no click
        // listener is attached.
        api.fetchMchOrder(order, new Api.Callback() {
            @Override
            public void onFial(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object data) {
                // 1. 订单
                MchOrderDO orderDO = (MchOrderDO) data;
                // Assigned before any binding so that the listeners built below, and every later
                // read of the order field, see the fetched data and not the intent copy.
                order = orderDO;
                // 2. 注册事件
                // 2.1 返回
                findViewById(R.id.iv_back).setOnClickListener(new OrderDetailCloseListener(activity));
                // 2.2 更多菜单
                findViewById(R.id.btn_more_menu).setOnClickListener(new OrderDetailMenuClickListener(activity));
                // 2.3 发给客户
                findViewById(R.id.btn_send).setOnClickListener(new OrderDetailPosterClickListener(activity));
                // 2.4 分享
                findViewById(R.id.iv_share).setOnClickListener(new OrderDetailPosterListener(activity));
                // 2.5 更多菜单
                findViewById(R.id.btn_more_menu).setOnClickListener(new OrderDetailActionClickListener(activity));
                // 3. 基本信息
                // 3.1 标题
                TextView tvMchName = findViewById(R.id.tv_mch_name);
                tvMchName.setText(MchInfoStore.getMchInfo().getMchModel().name);
                // 3.2 编号
                tvNo = findViewById(R.id.tv_no);
                tvNo.setText(order.getNo());
                // 3.3 订单号点击
                tvNo.setOnClickListener(new OrderNoClickListener(activity));
                // 3.4 员工-基本信息的逻辑稍微特殊一些
                TextView tvEmployName = findViewById(R.id.tv_employee_name);
                MchEmployeeDO employeeDO = order.employee;
                if (employeeDO != null) {
                    tvEmployName.setText(employeeDO.getName());
                } else {
                    tvEmployName.setText("");
                }
                // 4 状态与金额
                // 4.1 状态
                ivStatus = findViewById(R.id.iv_status);
                // Status 0 and 1 each pick an icon. Any other value uses INVISIBLE rather than
                // GONE, so the icon's space in the layout is kept.
                if (order.getStatus() == 0){
                    // 赊欠
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.mipmap.icon_sheqianzhong);
                } else if (order.getStatus() == 1) {
                    // 已结清
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.mipmap.icon_yijieqing);
                } else {
                    // 无状态
                    ivStatus.setVisibility(View.INVISIBLE);
                }
                // 4.2 订单的支付方式
                TextView tvPayType = findViewById(R.id.tv_pay_type);
                tvPayType.setText(order.getPayTypeStr());
                // 4.3 金额
                // 4.3.1 销售额
                rlMoneyShould = findViewById(R.id.rl_money_should);
                tvMoneyShouldDaxie = findViewById(R.id.tv_money_should_daxie);
                TextView tvMoneyShould = findViewById(R.id.tv_money_should);
                tvMoneyShould.setText(order.getMoney_should() + "");
                tvMoneyShouldDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_should()));
                // 4.3.2 折扣额
                rlMoneyDiscount = findViewById(R.id.rl_money_discount);
                tvMoneyDiscount = findViewById(R.id.tv_money_discount);
                // Null-checked before the number compare, like money_add below: an order without
                // a discount hides the row.
                if (order.getMoney_discount() != null && order.getMoney_discount() != 0) {
                    rlMoneyDiscount.setVisibility(View.VISIBLE);
                    tvMoneyDiscount.setText(order.getMoney_discount() + "");
                } else {
                    rlMoneyDiscount.setVisibility(View.GONE);
                }
                rlMoneyAdd = findViewById(R.id.rl_money_add);
                tvMoneyAdd = findViewById(R.id.tv_money_add);
                tvMoneyAddDesc = findViewById(R.id.tv_money_add_desc);
                // The surcharge row needs a non-null, non-zero money_add; a null or 0 value hides
                // it, and the description is then not set.
                if (order.getMoney_add() != null) {
                    if (order.getMoney_add() != 0) {
                        rlMoneyAdd.setVisibility(View.VISIBLE);
                        tvMoneyAdd.setText(order.getMoney_add() + "");
                        tvMoneyAddDesc.setText(android.support.v4.media.d_2.d("（").append(order.getMoney_add_desc()).append("）").toString());
                    } else {
                        rlMoneyAdd.setVisibility(View.GONE);
                    }
                } else {
                    rlMoneyAdd.setVisibility(View.GONE);
                }
                // 4.3.3 实收额
                rlMoneyReal = findViewById(R.id.rl_money_real);
                tvMoneyRealDaxie = findViewById(R.id.tv_money_real_daxie);
                TextView tvMoneyReal = findViewById(R.id.tv_money_real);
                tvMoneyReal.setText(order.getMoney_real() + "");
                tvMoneyRealDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_real()));
                // 4.3.4 未实收额
                rlMoneyDebt = findViewById(R.id.rl_money_debt);
                tvMoneyDebtDaxie = findViewById(R.id.tv_money_debt_daxie);
                TextView tvMoneyDebt = findViewById(R.id.tv_money_debt);
                tvMoneyDebt.setText(order.getMoney_debt() + "");
                tvMoneyDebtDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_debt()));

                // 特殊逻辑：显示情况
                if (order.status == 1) {
                    // 当订单为结清状态时，支持、未支持隐藏
                    rlMoneyShould.setVisibility(View.VISIBLE);
                    // Settled order: the amount-due and amount-received rows show, and the debt
                    // row is hidden because nothing is owed.
                    rlMoneyReal.setVisibility(View.VISIBLE);
                    rlMoneyDebt.setVisibility(View.GONE);

                } else if (order.status == 0) {
                    // 当订单为非结清状态时，
                    // 和金额相同，则隐藏实际支付
                    if (order.money_debt.doubleValue() == order.money_should.doubleValue()) {
                        // Unpaid order with debt equal to the amount due (compared as doubles, for
                        // example 120 and 120) means nothing was received, so the received row
                        // hides. A debt of 80 against 120 shows all three rows. For a status other
                        // than 0 or 1, none of the three rows is touched.
                        rlMoneyShould.setVisibility(View.VISIBLE);
                        rlMoneyReal.setVisibility(View.GONE);
                        rlMoneyDebt.setVisibility(View.VISIBLE);
                    } else {
                        rlMoneyShould.setVisibility(View.VISIBLE);
                        rlMoneyReal.setVisibility(View.VISIBLE);
                        rlMoneyDebt.setVisibility(View.VISIBLE);
                    }
                }
                // 加入利润
                // 4.4 成本支出
                tvMoneyCostDaxie = findViewById(R.id.tv_money_cost_daxie);
                TextView tvMoneyCost = findViewById(R.id.tv_money_cost);
                tvMoneyCost.setText(order.getMoney_cost() + "");
                tvMoneyCostDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_cost()));
                // 4.5 理论利润
                tvMoneyProfitDaxie = findViewById(R.id.tv_money_profit_daxie);
                TextView tvMoneyProfit = findViewById(R.id.tv_money_profit);
                tvMoneyProfit.setText(order.getMoney_profit() + "");
                tvMoneyProfitDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_profit()));

                // 4.4 实际利润
                tvMoneyRealProfitDaxie = findViewById(R.id.tv_money_real_profit_daxie);
                TextView tvMoneyRealProfit = findViewById(R.id.tv_money_real_profit);
                tvMoneyRealProfit.setText(order.getMoney_real_profit() + "");
                tvMoneyRealProfitDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_real_profit()));

                // The cost and profit texts are always filled above, but their rows show only when
                // MchInfoStore.showProfit() is true.
                findViewById(R.id.rl_money_cost).setVisibility(MchInfoStore.showProfit() ? View.VISIBLE:View.GONE);
                findViewById(R.id.rl_money_profit).setVisibility(MchInfoStore.showProfit() ? View.VISIBLE:View.GONE);
                findViewById(R.id.rl_money_real_profit).setVisibility(MchInfoStore.showProfit() ? View.VISIBLE:View.GONE);
                // 5 订单备注
                llComment = findViewById(R.id.ll_comment);
                tvComment = findViewById(R.id.tv_comment);
                // A null or empty comment hides the whole comment block instead of showing an
                // empty row.
                if (!TextUtils.isEmpty(order.getComment())) {
                    tvComment.setText(order.getComment() + "");
                    llComment.setVisibility(View.VISIBLE);
                } else {
                    llComment.setVisibility(View.GONE);
                }
                // 6. 时间与库存
                // 6.1 创建时间
                TextView tvCreateTime = findViewById(R.id.tv_create_time);
                tvCreateTime.setText(DensityUtil.formatTime(order.create_time));
                // 6.2 品名及库存
                llStock = findViewById(R.id.ll_stock);
                tvStockNum = findViewById(R.id.tv_stock_num);
                StringBuilder sb = new StringBuilder();
                // Each goods item with a positive stock_num and a non-null mchGoods adds its stock
                // count, stock unit and name run together, followed by a space. Items with a null,
                // zero or negative stock_num, or no mchGoods, are skipped, and a null list adds
                // nothing.
                if (order.list != null) {
                    for (MchOrderGoodsDO orderGoodsDO : order.list) {
                        if (orderGoodsDO.stock_num != null && orderGoodsDO.stock_num > 0 && orderGoodsDO.mchGoods != null) {
                            sb.append(orderGoodsDO.stock_num + orderGoodsDO.mchGoods.stock_unit + orderGoodsDO.mchGoods.getName());
                            sb.append(" ");
                        }
                    }
                }
                // When no item qualified, the builder is empty and the stock row is hidden.
                if (!TextUtils.isEmpty(sb.toString())) {
                    llStock.setVisibility(View.VISIBLE);
                    tvStockNum.setText(sb.toString());
                } else {
                    llStock.setVisibility(View.GONE);
                }
                // 7.客户信息
                TextView tvCustName = findViewById(R.id.tv_customer_name);
                MchCustomerDO customerDO = order.customer;
                if (customerDO != null) {
                    // An order without a customer is shown as the walk-in label 临时客户.
                    tvCustName.setText(customerDO.getName() + "");
                } else {
                    tvCustName.setText("临时客户");
                }
                // 8.货品清单
                // 8.1 标题数字
                TextView tvGoodsTitle = findViewById(R.id.tv_goods_title);
                // Like the stock loop, a null order.list is counted as an empty list here.
                tvGoodsTitle.setText(android.support.v4.media.d_2.d("货品清单（").append(order.list != null ? order.list.size() : 0).append("）").toString());
                // 8.2 列表
                goodsRecyclerView = findViewById(R.id.recyclerview_goods);
                // The adapter is built on the activity field because inside this callback "this"
                // is the Api.Callback.
                goodsAdapter = new OrderGoodsAdapter(activity);
                goodsRecyclerView.setAdapter(goodsAdapter);
                // 9. 关闭视图复用
                RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
                // Caps the recycled pool at zero for view type 0, RecyclerView's default type when
                // an adapter does not override getItemViewType. Rows of that type are then never
                // reused, so a row whose bindItem skips name or price (null mchGoods) cannot show
                // text left over from another item.
                recycledViewPool.setMaxRecycledViews(0, 0);
                goodsRecyclerView.setRecycledViewPool(recycledViewPool);
                // 10. 底部统计
                TextView tvOrderMoney = findViewById(R.id.tv_order_money);
                // The footer repeats money_should as the plain number with 元, followed by its
                // formatted form in full-width brackets.
                String moneyStr = order.money_should + "元";
                String moneyChinese = "（" +
                        ChineseAmountFormatter.formatAmount(order.money_should)
                        + "）";
                String resultMoney = android.support.v4.media.d_2.d("合计：").append(moneyStr).append(moneyChinese).toString();
                tvOrderMoney.setText(resultMoney);

                // 更新货品列表数据
                goodsAdapter.setItems(order.list);

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail2);
        activity = this;
        // Order of steps: the layout must be set before loadOrder because its callback calls
        // findViewById, and activity must be assigned first because the callback passes it to
        // listeners and the adapter.
        order = (MchOrderDO) getIntent().getSerializableExtra("MchOrderDO");
        // 开始加载订单
        loadOrder();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isChangingConfigurations is true when the activity is destroyed only to be recreated,
        // for example on rotation, so the static listener survives for the new instance and is
        // cleared only on a real exit.
        if (!isChangingConfigurations()) {
            orderChangeListener = null;
        }
    }

    /*
     * 销售货品清单：
     * 1. 第几个：xx
     * 2. 名字：xx
     * 3. 价格：xx元/斤
     * 4. 金额：xx元
     * 5. 售卖数量：xx斤（去皮xx斤）
     * */
    public class OrderGoodsAdapter extends ListBaseAdapter<MchOrderGoodsDO> {

        public OrderGoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_order_goods_detail;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            // 1. 取出数据
            MchOrderGoodsDO itemData = items.get(position);
            // 2. 第几个
            TextView tvIndex = holder.getView(R.id.tv_index);
            // position is zero-based, so the first row shows 1.
            tvIndex.setText(position + 1 + "");
            // 3. 名字
            TextView tvName = holder.getView(R.id.tv_name);
            // With a null mchGoods, name and price are left untouched. This relies on the
            // zero-size recycle pool set in loadOrder so that no stale text from another item
            // appears.
            if (itemData.mchGoods != null) {
                tvName.setText(itemData.mchGoods.getName());
            }
            // 4. 价格
            TextView tvPrice = holder.getView(R.id.tv_price);
            if (itemData.mchGoods != null) {
                tvPrice.setText(itemData.price + "元/" +
                        itemData.mchGoods.price_unit);
            }

            // 5. 金额
            TextView tvMoney = holder.getView(R.id.tv_money);
            // getSaleMoney() supplies the row amount; it is not derived here from price and num.
            tvMoney.setText(itemData.getSaleMoney() + "元");
            // 6. 售卖数量
            TextView tvNum = holder.getView(R.id.tv_num);
            String unit = "";
            if (itemData.mchGoods != null) {
                unit = itemData.mchGoods.price_unit;
            }
            String lossStr = "";
            // 有去皮且单位为斤时，显示去皮
            if (itemData.num_loss != null && itemData.num_loss != 0) {
                // The peeled-weight note appears only for a non-null, non-zero num_loss when the
                // unit is exactly 斤. With another unit, lossStr stays empty and only num plus unit
                // is shown.
                if ("斤".equals(unit)) {
                    lossStr = android.support.v4.media.d_2.d("\n(去皮").append(itemData.num_loss).append(unit).append(")").toString();
                }
                // With the 斤 unit the text is num and unit, then a second line with the peeled-off
                // weight in brackets; the \n in lossStr places it on its own line.
                tvNum.setText(itemData.num + unit + lossStr);
            } else {
                tvNum.setText(itemData.num + unit);
            }

        }
    }

    /**
     * Callers of start supply this. In this class it is only stored and cleared; it is never
     * invoked.
     */
    public interface OrderDetailListener {
        public void onOrderChanged();
    }

    /**
     * Shared by every instance and overwritten by each start call, so only the listener from the
     * most recent launch is kept.
     */
    public static OrderDetailListener orderChangeListener;

}
