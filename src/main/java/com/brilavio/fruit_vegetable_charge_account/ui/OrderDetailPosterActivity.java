/*
 * Renders an order as a poster screen without fetching anything: start applies the same
 * merchant-info check and passes the order as a serializable extra, and onCreate binds the views
 * directly from that extra. The binding follows the detail screen's rules for the status icon, the
 * optional discount and money_add rows, which of the due, received and debt rows show, the
 * comment, creation time and customer. It has no profit or stock section and no order-number
 * click. The send and cancel buttons get listeners built with this activity, and goods rows are
 * drawn by OrderGoodsPosterAdapter with the same row binding as the detail screen.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderGoodsDO;

import app.listener.OrderDetailPosterCloseListener;
import app.listener.OrderDetailPosterShareListener;
import app.support.ChineseAmountFormatter;
import app.support.MchInfoStore;
import util.ToastUtil;
import util.DensityUtil;

public class OrderDetailPosterActivity extends AppCompatActivity {
    public ImageView ivStatus;

    public View rlMoneyShould, rlMoneyDiscount, rlMoneyAdd, rlMoneyReal, rlMoneyDebt;
    public TextView tvMoneyShouldDaxie, tvMoneyRealDaxie, tvMoneyDebtDaxie;
    public TextView tvMoneyDiscount, tvMoneyAdd, tvMoneyAddDesc;

    public View llComment;
    public TextView tvComment;

    public View llContent;

    public RecyclerView goodsRecyclerView;
    public OrderGoodsPosterAdapter goodsAdapter;

    public OrderDetailPosterActivity activity;

    public MchOrderDO order;

    /**
     * Unlike the detail screen, no listener is taken or stored. Without merchant info it only
     * toasts and returns.
     */
    public static void start(Context context, MchOrderDO orderDO) {
        // 权限校验
        if (!MchInfoStore.hasMchInfo()){
            ToastUtil.show("权限不足，请联系大区经理开通使用！");
            return ;
        }

        Intent intent = new Intent(context, OrderDetailPosterActivity.class);
        intent.putExtra("MchOrderDO", orderDO);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail_poster2);
        activity = this;
        // The poster shows exactly the order the caller passed in; there is no refresh from the
        // server.
        order = (MchOrderDO) getIntent().getSerializableExtra("MchOrderDO");
        // 1. 海报滚动容器
        findViewById(R.id.nestedscrollview_poster);
        // 2. 获取内容容器
        llContent = findViewById(R.id.ll_content);
        // 3. 注册事件
        // 3.1 分享
        findViewById(R.id.btn_send_poster).setOnClickListener(new OrderDetailPosterShareListener(this));
        // 3.2 返回
        findViewById(R.id.btn_cancel).setOnClickListener(new OrderDetailPosterCloseListener(this));
        // 4. 基本信息

        // 4.1 标题
        TextView tvMchName = findViewById(R.id.tv_mch_name);
        tvMchName.setText(MchInfoStore.getMchInfo().getMchModel().name);
        // 4.2 编号
        TextView tvNo = findViewById(R.id.tv_no);
        tvNo.setText(order.getNo());

        // 4.3 员工-基本信息的逻辑稍微特殊一些
        TextView tvEmployName = findViewById(R.id.tv_employee_name);
        MchEmployeeDO employeeDO = order.employee;
        if (employeeDO != null) {
            tvEmployName.setText(employeeDO.getName());
        } else {
            tvEmployName.setText("");
        }
        // 5 状态与金额
        // 5.1 状态
        ivStatus = findViewById(R.id.iv_status);
        // Status 0 or 1 picks an icon. Any other value makes it INVISIBLE, which keeps its layout
        // space.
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
        // 5.2 订单的支付方式
        TextView tvPayType = findViewById(R.id.tv_pay_type);
        tvPayType.setText(order.getPayTypeStr());
        // 5.3 金额
        // 5.3.1 销售额
        rlMoneyShould = findViewById(R.id.rl_money_should);
        tvMoneyShouldDaxie = findViewById(R.id.tv_money_should_daxie);
        TextView tvMoneyShould = findViewById(R.id.tv_money_should);
        tvMoneyShould.setText(order.getMoney_should() + "");
        tvMoneyShouldDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_should()));

        // 5.3.2 折扣额
        rlMoneyDiscount = findViewById(R.id.rl_money_discount);
        tvMoneyDiscount = findViewById(R.id.tv_money_discount);
        if (order.getMoney_discount() != null && order.getMoney_discount() != 0) {
            rlMoneyDiscount.setVisibility(View.VISIBLE);
            tvMoneyDiscount.setText(order.getMoney_discount() + "");
        } else {
            rlMoneyDiscount.setVisibility(View.GONE);
        }


        rlMoneyAdd = findViewById(R.id.rl_money_add);
        tvMoneyAdd = findViewById(R.id.tv_money_add);
        tvMoneyAddDesc = findViewById(R.id.tv_money_add_desc);
        // The money_add row shows only for a non-null, non-zero value. Otherwise it is hidden and
        // its description is not set.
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
        // 5.3.3 实收额
        rlMoneyReal = findViewById(R.id.rl_money_real);
        tvMoneyRealDaxie = findViewById(R.id.tv_money_real_daxie);
        TextView tvMoneyReal = findViewById(R.id.tv_money_real);
        tvMoneyReal.setText(order.getMoney_real() + "");
        tvMoneyRealDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_real()));
        // 5.3.4 未实收
        rlMoneyDebt = findViewById(R.id.rl_money_debt);
        tvMoneyDebtDaxie = findViewById(R.id.tv_money_debt_daxie);
        TextView tvMoneyDebt = findViewById(R.id.tv_money_debt);
        tvMoneyDebt.setText(order.getMoney_debt() + "");
        tvMoneyDebtDaxie.setText(ChineseAmountFormatter.formatAmount(order.getMoney_debt()));

        // 显示情况
        if (order.status == 1) {
            // 当订单为结清状态时，
            rlMoneyShould.setVisibility(View.VISIBLE);
            // Settled order: nothing is owed, so only the debt row is hidden.
            rlMoneyReal.setVisibility(View.VISIBLE);
            rlMoneyDebt.setVisibility(View.GONE);

        } else if (order.status == 0) {
            // 为非结清状态时，
            if (order.money_debt.doubleValue() == order.money_should.doubleValue()) {
                // Debt equal to the amount due (compared as doubles) means nothing was received,
                // so the received row hides. Otherwise all three rows show. For a status other
                // than 0 or 1, these rows are left as they are.
                rlMoneyShould.setVisibility(View.VISIBLE);
                rlMoneyReal.setVisibility(View.GONE);
                rlMoneyDebt.setVisibility(View.VISIBLE);
            } else {
                rlMoneyShould.setVisibility(View.VISIBLE);
                rlMoneyReal.setVisibility(View.VISIBLE);
                rlMoneyDebt.setVisibility(View.VISIBLE);
            }
        }

        // 6 订单备注
        llComment = findViewById(R.id.ll_comment);
        tvComment = findViewById(R.id.tv_comment);
        // An empty or null comment hides the block.
        if (!TextUtils.isEmpty(order.getComment())) {
            tvComment.setText(order.getComment() + "");
            llComment.setVisibility(View.VISIBLE);
        } else {
            llComment.setVisibility(View.GONE);
        }
        // 7.1 创建时间
        TextView tvCreateTime = findViewById(R.id.tv_create_time);
        tvCreateTime.setText(DensityUtil.formatTime(order.create_time));
        // 8.客户信息
        TextView tvCustName = findViewById(R.id.tv_customer_name);
        // Orders without a customer show the walk-in label 临时客户.
        MchCustomerDO customerDO = order.customer;
        if (customerDO != null) {
            tvCustName.setText(customerDO.getName() + "");
        } else {
            tvCustName.setText("临时客户");
        }
        // 9.货品清单
        // 9.1 标题数字
        TextView tvGoodsTitle = findViewById(R.id.tv_goods_title);
        tvGoodsTitle.setText(android.support.v4.media.d_2.d("货品清单（").append(order.list.size()).append("）").toString());
        // 9.2 列表
        goodsRecyclerView = findViewById(R.id.recyclerview_goods);
        // activity is set to this just above, so the adapter gets this activity as its context.
        goodsAdapter = new OrderGoodsPosterAdapter(activity);
        goodsRecyclerView.setAdapter(goodsAdapter);
        // 关闭视图复用
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // A maximum of zero for view type 0 stops rows from being recycled, so each row binds into
        // a fresh view and cannot keep name or price text left from another item when mchGoods is
        // null.
        recycledViewPool.setMaxRecycledViews(0, 0);
        goodsRecyclerView.setRecycledViewPool(recycledViewPool);
        // 10 底部统计
        TextView tvOrderMoney = findViewById(R.id.tv_order_money);
        // The footer shows money_should with 元 and then its formatted form in full-width brackets.
        String moneyStr = order.money_should + "元";
        String moneyChinese = "（" +
                ChineseAmountFormatter.formatAmount(order.money_should)
                + "）";
        String resultMoney = android.support.v4.media.d_2.d("合计：").append(moneyStr).append(moneyChinese).toString();
        tvOrderMoney.setText(resultMoney);

        // 更新货品列表数据
        goodsAdapter.setItems(order.list);

    }


    /*
     * 销售货品清单：
     * 1. 第几个：xx
     * 2. 名字：xx
     * 3. 价格：xx元/斤
     * 4. 金额：xx元
     * 5. 售卖数量：xx斤（去皮xx斤）
     * */
    public class OrderGoodsPosterAdapter extends ListBaseAdapter<MchOrderGoodsDO> {

        public OrderGoodsPosterAdapter(Context context) {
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
            // The index shown is one-based: position 0 is displayed as 1.
            tvIndex.setText(position + 1 + "");
            // 3. 名字
            TextView tvName = holder.getView(R.id.tv_name);
            // Name and price are set only when mchGoods is present. The unit falls back to an
            // empty string below, so a row without mchGoods still shows num.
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
                // The peeled-weight line is added only when the unit is exactly 斤. A non-zero loss
                // with another unit shows num and unit alone.
                if ("斤".equals(unit)) {
                    lossStr = android.support.v4.media.d_2.d("\n(去皮").append(itemData.num_loss).append(unit).append(")").toString();
                }
                tvNum.setText(itemData.num + unit + lossStr);
            } else {
                tvNum.setText(itemData.num + unit);
            }

        }
    }


}
