package app.listener;

import com.alibaba.fastjson.JSON;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.ui.BatchOpenOrdersActivity;

import java.util.ArrayList;
import java.util.List;

import app.support.MchInfoStore;
import dialog.ConfirmDialog;

/**
 * "一键结账" of the batch page, run off the UI thread: every order of the batch that has goods is
 * sent as fully paid, the way the cash desk sends it when nothing is changed there (real amount =
 * sale amount, no discount or surcharge, the desk's default pay type). The progress dialog shows
 * which order is being sent; each stored order leaves the batch. Orders the server refuses stay.
 */
public class BatchSettleRunnable implements Runnable {

    /** The cash desk's pay type before one is picked (1 微信). */
    public static final int DEFAULT_PAY_TYPE = 1;

    public final BatchOpenOrdersActivity activity;
    public final ConfirmDialog progressDialog;

    public BatchSettleRunnable(BatchOpenOrdersActivity activity, ConfirmDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // This is a copy, because settled orders are removed from selectedOrders on the UI thread
        // while this loop runs.
        List<MchOrderDO> orders = new ArrayList<>(BatchOpenOrdersActivity.selectedOrders);
        Api api = new Api();
        int done = 0;
        int failed = 0;
        int index = 0;
        for (final MchOrderDO order : orders) {
            // Orders with no goods are not sent and not counted, and they stay in the batch.
            if (order.list.size() == 0) {
                continue;
            }
            // index counts only orders with goods, so the progress numbers run 1, 2, 3 without
            // gaps.
            index++;
            showProgress("正在结算第" + index + "个订单...");
            // The amount is computed once, so the should and real amounts are the same number.
            // parseDouble throws on text that is not a number, which ends the whole run.
            String saleMoney = order.calculateSaleMoney();
            // If MchInfoStore holds no merchant or employee, this throws and ends the run.
            order.mch_id = MchInfoStore.getMchInfo().mchModel.id;
            order.employee_id = MchInfoStore.getMchInfo().employeeModel.id;
            order.money_should = Double.parseDouble(saleMoney);
            order.money_real = Double.parseDouble(saleMoney);
            order.money_discount = 0.0;
            order.money_add = 0.0;
            order.money_add_desc = null;
            order.money_debt = 0.0;
            order.status = 1;
            order.pay_type = DEFAULT_PAY_TYPE;
            // A blocking call, allowed because this runs off the UI thread. A null answer means
            // the order was refused, and it stays in the batch.
            if (api.createOrderSync(JSON.toJSONString(order)) == null) {
                failed++;
                continue;
            }
            done++;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // selectedOrders is changed only on the UI thread, where the page reads it in
                    // refreshSummary.
                    BatchOpenOrdersActivity.selectedOrders.remove(order);
                    // The selection moves to the first order left when the settled one held it.
                    if (order.isSelect && BatchOpenOrdersActivity.selectedOrders.size() > 0) {
                        BatchOpenOrdersActivity.selectedOrders.get(0).isSelect = true;
                    }
                    activity.refreshSummary();
                }
            });
        }
        String result = "结账完成，共结算" + done + "个订单";
        if (failed > 0) {
            result = result + "，" + failed + "个订单结算失败，仍保留在开单列表中";
        }
        // The final message overwrites the last progress line.
        showProgress(result);
    }

    private void showProgress(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.message = message;
                // messageView is null until the dialog's view exists. The message field keeps the
                // text for when it is built.
                if (progressDialog.messageView != null) {
                    progressDialog.messageView.setText(message);
                }
            }
        });
    }
}
