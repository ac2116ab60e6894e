/*
 * Fills the sales report page from one MchSaleReportDO. The loading dialog is dismissed first,
 * then three blocks copy the same seven fields for today, month and year into matching TextViews,
 * and finally the goods list is handed to the adapter. Failure only dismisses the dialog and shows
 * the message.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchSaleReportDO;
import com.brilavio.fruit_vegetable_charge_account.ui.SaleReportActivity;
import loading.LoadingDialog;
import util.ToastUtil;

/**
 * SaleReportCallback 负责将销售报表接口返回的嵌套统计对象按 today、month、year 三个周期
 * 逐项填充到对应的 TextView，并同步更新商品列表适配器。
 */
public class SaleReportCallback implements Api.Callback<MchSaleReportDO> {
    public final SaleReportActivity activity;
    public final LoadingDialog loadingDialog;

    public SaleReportCallback(SaleReportActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(MchSaleReportDO data) {
        // The dialog is dismissed before any field is read, so it is gone even if filling a view
        // throws part way through.
        loadingDialog.dismiss();

        // 今日数据
        activity.tvDayCount.setText(data.today.saleCount + "个");
        activity.tvDayMoneySale.setText(data.today.saleMoney + "元");
        activity.tvDayMoneyYijieqing.setText(data.today.saleMoneyOfYijieqing + "元");
        activity.tvDayMoneySheqian.setText(data.today.saleMoneyOfSheqian + "元");
        activity.tvDayMoneyCost.setText(data.today.saleMoneyOfCost + "元");
        activity.tvDayMoneyProfit.setText(data.today.saleMoneyOfProfit + "元");
        activity.tvDayMoneyRealProfit.setText(data.today.saleMoneyOfRealProfit + "元");

        // 本月数据
        activity.tvMonthCount.setText(data.month.saleCount + "个");
        activity.tvMonthMoneySale.setText(data.month.saleMoney + "元");
        activity.tvMonthMoneyYijieqing.setText(data.month.saleMoneyOfYijieqing + "元");
        activity.tvMonthMoneySheqian.setText(data.month.saleMoneyOfSheqian + "元");
        activity.tvMonthMoneyCost.setText(data.month.saleMoneyOfCost + "元");
        activity.tvMonthMoneyProfit.setText(data.month.saleMoneyOfProfit + "元");
        activity.tvMonthMoneyRealProfit.setText(data.month.saleMoneyOfRealProfit + "元");

        // 本年数据
        activity.tvYearCount.setText(data.year.saleCount + "个");
        activity.tvYearMoneySale.setText(data.year.saleMoney + "元");
        activity.tvYearMoneyYijieqing.setText(data.year.saleMoneyOfYijieqing + "元");
        activity.tvYearMoneySheqian.setText(data.year.saleMoneyOfSheqian + "元");
        activity.tvYearMoneyCost.setText(data.year.saleMoneyOfCost + "元");
        activity.tvYearMoneyProfit.setText(data.year.saleMoneyOfProfit + "元");
        activity.tvYearMoneyRealProfit.setText(data.year.saleMoneyOfRealProfit + "元");

        // 商品列表
        activity.adapter.setItems(data.listGoods);
    }

    @Override
    public void onFial(int code, String msg) {
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }
}
