/*
 * Builds a sales dashboard screen that shows merchant name and role, one day's sale totals, and a
 * month of statistics drawn on a line chart. onViewCreated binds every view and listener, then
 * calls refreshData at once if merchant info is present, or otherwise posts a SaleLoadRunnable
 * three seconds later; onResume makes the same choice. Both loaders choose an employee id by role:
 * a boss sends the picked employee's id, or an empty string if none is picked, and anyone else
 * sends their own id. The six tab clicks set statisticsType, which decides whether each chart
 * point plots a money or a count value. The public fields are the state this fragment shares with
 * the listener classes built around it.
 */
package com.brilavio.fruit_vegetable_charge_account.ui.fragment;

import app.support.ChartStyler;
import app.support.MchInfoStore;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderSaleInfoDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchSaleStatisticsDO;
import com.brilavio.fruit_vegetable_charge_account.ui.BatchOpenOrdersActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.GoodsSelectActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.SaleReportActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.ShareImageActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import util.DensityUtil;


import app.dialog2.LoginPromptDialog;

import listener.SaleDateClickListener;
import listener.SaleEmployeeFilterListener;
import listener.SaleEmployeePickListener;
import listener.SaleLoadRunnable;
import listener.SaleMonthPickListener;
import listener.SaleStatisticsLongClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;
import util.UiHandler;

import loading.LoadingDialog;

public class SaleFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so this single order object is shared by every instance of the fragment and by any
     * code that reaches it through the class.
     */
    public static MchOrderDO currentOrder = new MchOrderDO();

    /**
     * These views are assigned in onViewCreated and written by the success callback of
     * loadDailySaleInfo, so that method must not run before the view exists.
     */
    public TextView mchNameView, roleView, todaySaleMoney, todayDebtMoney,
            todayProfitMoney, todayRealProfitMoney;
    public TextView saleMoney, saleCount, yijieqingMoney, yijieqingCount, debtMoney,
            debtCount;

    public View rootView;
    public TextView selectSaleEmployeeView, selectStatisticsEmployeeView, dateView;
    /**
     * Read only for boss users; when it is null, loadDailySaleInfo sends an empty employee id.
     */
    public MchEmployeeDO saleEmployee;

    public TextView saleMoneyTab, saleCountTab, debtMoneyTab, debtCountTab,
            profitMoneyTab, realProfitMoneyTab;

    public LineChart lineChart;
    public TextView monthView;
    /**
     * Codes "1" to "6" follow the tab order in onClick. Codes "1", "3", "5" and "6" chart the
     * money value, while "2" and "4" chart the count. The default "1" is the code the sale-money
     * tab sets.
     */
    public String statisticsType = "1";
    /**
     * Plays the same role as saleEmployee, but for the chart request; it is read only for boss
     * users, and null sends an empty id.
     */
    public MchEmployeeDO statisticsEmployee;

    /**
     * Expects a date in the yyyy-MM-dd form that refreshData writes, and fills both today's
     * figures and the figures for the requested date from a single response.
     */
    public final void loadDailySaleInfo(String date) {
        // A boss with no employee picked sends "", while any other user always sends their own
        // stored employee id.
        String employeeId = null;
        if (MchInfoStore.isBoss()) {
            if (saleEmployee != null){
                employeeId = String.valueOf(saleEmployee.id);
            }else {
                employeeId = "";
            }
        }else {
            employeeId = MchInfoStore.getEmployeeId();
        }
        // The dialog is dismissed in both callbacks, so every request path closes it.
        LoadingDialog dialog = new LoadingDialog(getContext());
        // The regex "-" strips every hyphen, so a yyyy-MM-dd value is sent as yyyyMMdd.
        new Api().fetchOrderSaleInfoByDate(MchInfoStore.getMchId(), employeeId, date.replaceAll("-", ""), new Api.Callback() {
            @Override
            public void onFial(int msgId, String msg) {
                dialog.dismiss();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object data) {
                // The success payload is assumed to be a MchOrderSaleInfoDO; any other type throws
                // ClassCastException here, after the dialog is still open.
                MchOrderSaleInfoDO saleInfoDO = (MchOrderSaleInfoDO) data;
                dialog.dismiss();
                // The today* fields are set from the response whatever date was requested, while
                // the date* fields below hold the requested day.
                todaySaleMoney.setText(String.valueOf(saleInfoDO.todaySaleMoney));
                todayDebtMoney.setText(String.valueOf(saleInfoDO.todayDebtMoney));
                todayProfitMoney.setText(String.valueOf(saleInfoDO.todayProfitMoney));
                todayRealProfitMoney.setText(String.valueOf(saleInfoDO.todayRealProfitMoney));

                saleMoney.setText(String.valueOf(saleInfoDO.dateSaleMoney));
                saleCount.setText(String.valueOf(saleInfoDO.dateSaleCount));

                yijieqingMoney.setText(String.valueOf(saleInfoDO.dateYijieqingMoney));
                yijieqingCount.setText(String.valueOf(saleInfoDO.dateYijieqingCount));

                debtMoney.setText(String.valueOf(saleInfoDO.dateDebtMoney));
                debtCount.setText(String.valueOf(saleInfoDO.dateDebtCount));
            }
        });

    }

    /**
     * Receives the month text from monthView or from DensityUtil.getCurrentMonth, strips its
     * hyphens, and sends it together with statisticsType.
     */
    public final void loadSaleStatistics(String date){
        String employeeId;
        if (MchInfoStore.isBoss()) {
            if (statisticsEmployee != null) {
                employeeId = String.valueOf(statisticsEmployee.id);
            }else {
                employeeId = "";
            }
        }else {
            // Unlike loadDailySaleInfo, a non-boss id comes from the employee model in getMchInfo,
            // so merchant info must already be loaded at this point.
            employeeId = String.valueOf(MchInfoStore.getMchInfo().employeeModel.id);
        }
        LoadingDialog dialog = new LoadingDialog(getContext());
        new Api().fetchOrderStatistics(
                String.valueOf(MchInfoStore.getMchInfo().mchModel.id),
                employeeId,
                date.replaceAll("-", ""),
                statisticsType,
                new Api.Callback() {
                    @Override
                    public void onFial(int msgId, String msg) {
                        dialog.dismiss();
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Unchecked cast: the callback delivers Object, and this code treats it as
                        // a list of statistics rows.
                        List<MchSaleStatisticsDO> list = (List<MchSaleStatisticsDO>) data;
                        dialog.dismiss();
                        // A null or empty list still resets the chart, using an empty list, so
                        // that the previous month or tab does not stay visible.
                        if (list == null || list.size() <= 0){
                            ChartStyler.setChartData(lineChart, new ArrayList());
                            return;
                        }
                        // index grows only when an entry is added, so x runs 0, 1, 2 with no gaps.
                        // For example, three rows with type "2" give (0,count0), (1,count1) and
                        // (2,count2). A code outside "1" to "6" adds nothing and leaves the chart
                        // empty.
                        List<Entry> entries = new ArrayList<>();
                        int index = 0;
                        for (MchSaleStatisticsDO mchSaleStatisticsDO : list) {
                            if ("1".equals(statisticsType) || "3".equals(statisticsType)
                                    || "5".equals(statisticsType) || "6".equals(statisticsType)){
                                // Entry holds float y values, so money is narrowed to float here.
                                // The row's date is attached as the entry's data.
                                Entry entry = new Entry(index, (float) mchSaleStatisticsDO.money);
                                entry.setData(mchSaleStatisticsDO.date);
                                index = index + 1;
                                entries.add(entry);
                            }else if ("2".equals(statisticsType)
                                    || "4".equals(statisticsType)){
                                // The count is passed straight to the float y value.
                                Entry entry = new Entry(index, mchSaleStatisticsDO.count);
                                entry.setData(mchSaleStatisticsDO.date);
                                index = index + 1;
                                entries.add(entry);
                            }

                        }
                        ChartStyler.setChartData(lineChart, entries);
                    }
                }
        );
    }

    /**
     * Does nothing without merchant info. Otherwise it resets dateView to today and monthView to
     * the current month on every call, which discards any earlier date or month choice, and then
     * reloads both sections.
     */
    public final void refreshData() {
        if (MchInfoStore.hasMchInfo()) {
            mchNameView.setText(MchInfoStore.getMchInfo().mchModel.name);
            roleView.setText(MchInfoStore.getMchInfo().employeeModel.getRoleName());
            // Today's date is formatted twice with the same pattern: once for display and once for
            // the request.
            dateView.setText(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
            loadDailySaleInfo(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));

            monthView.setText(DensityUtil.getCurrentMonth());
            loadSaleStatistics(DensityUtil.getCurrentMonth());
        }
    }

    /**
     * Passes either the selected background and colour string or the unselected pair to b_2.l, so
     * that exactly the chosen tab looks active.
     */
    public final void setTabSelected(TextView tabView, boolean selected) {
        if (selected) {
            b_2.l(tabView, R.drawable.bg_area_green_1dp, "#FFFFFF");
        } else {
            b_2.l(tabView, R.drawable.bg_area_white_1dp_green_line_1, "#FF1E9F71");
        }
    }

    /**
     * Handles every click by dispatching on the view id. The single-order and batch-order buttons
     * first require VIP status and show LoginPromptDialog without it. The batch-order button and
     * the sale report also require merchant info and show a toast when it is missing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_open_order) {
            if (!MchInfoStore.isVip()) {
                LoginPromptDialog dialog = new LoginPromptDialog(getContext());
                dialog.show();
                return;
            }
            GoodsSelectActivity.launch(this.getContext());
        } else if (view.getId() == R.id.btn_open_batch_orders) {
            if (!MchInfoStore.isVip()) {
                LoginPromptDialog dialog = new LoginPromptDialog(getContext());
                dialog.show();
                return;
            }
            Context context = getContext();
            if (!MchInfoStore.hasMchInfo()) {
                ToastUtil.show("\u6743\u9650\u4e0d\u8db3\uff0c\u8bf7\u8054\u7cfb\u5927\u533a\u7ecf\u7406\u5f00\u901a\u4f7f\u7528\uff01");
            } else {
                android.support.v4.media.a_2.g(context, BatchOpenOrdersActivity.class);
            }
        } else if (view.getId() == R.id.ll_sale_report) {
            Context context = getContext();
            if (!MchInfoStore.hasMchInfo()) {
                ToastUtil.show("\u6743\u9650\u4e0d\u8db3");
            } else {
                android.support.v4.media.a_2.g(context, SaleReportActivity.class);
            }
        }else if (view.getId() == R.id.btn_my_dept){
            // The debt and share entries open without any VIP or merchant-info check.
            MyDebtActivity.start(getContext());
        }else if (view.getId() == R.id.iv_share_image){
            Context context = getContext();
            android.support.v4.media.a_2.g(context, ShareImageActivity.class);
        }
        //切换tab
        else if (view.getId() == R.id.tv_ststistics_sale_money){
            // Each tab branch marks its own tab, clears the other five, stores its code and
            // reloads the month currently shown. For example, the debt-count tab sets "4", so the
            // chart plots counts.
            setTabSelected(saleMoneyTab, true);
            setTabSelected(saleCountTab, false);
            setTabSelected(debtMoneyTab, false);
            setTabSelected(debtCountTab, false);
            setTabSelected(profitMoneyTab, false);
            setTabSelected(realProfitMoneyTab, false);
            statisticsType = "1";
            loadSaleStatistics(monthView.getText().toString());
        }else if (view.getId() == R.id.tv_ststistics_sale_count){
            setTabSelected(saleMoneyTab, false);
            setTabSelected(saleCountTab, true);
            setTabSelected(debtMoneyTab, false);
            setTabSelected(debtCountTab, false);
            setTabSelected(profitMoneyTab, false);
            setTabSelected(realProfitMoneyTab, false);
            statisticsType = "2";
            loadSaleStatistics(monthView.getText().toString());
        }else if (view.getId() == R.id.tv_ststistics_debt_money){
            setTabSelected(saleMoneyTab, false);
            setTabSelected(saleCountTab, false);
            setTabSelected(debtMoneyTab, true);
            setTabSelected(debtCountTab, false);
            setTabSelected(profitMoneyTab, false);
            setTabSelected(realProfitMoneyTab, false);
            statisticsType = "3";
            loadSaleStatistics(monthView.getText().toString());
        }else if (view.getId() == R.id.tv_ststistics_debt_count){
            setTabSelected(saleMoneyTab, false);
            setTabSelected(saleCountTab, false);
            setTabSelected(debtMoneyTab, false);
            setTabSelected(debtCountTab, true);
            setTabSelected(profitMoneyTab, false);
            setTabSelected(realProfitMoneyTab, false);
            statisticsType = "4";
            loadSaleStatistics(monthView.getText().toString());
        }else if (view.getId() == R.id.tv_ststistics_profit_money){
            setTabSelected(saleMoneyTab, false);
            setTabSelected(saleCountTab, false);
            setTabSelected(debtMoneyTab, false);
            setTabSelected(debtCountTab, false);
            setTabSelected(profitMoneyTab, true);
            setTabSelected(realProfitMoneyTab, false);
            statisticsType = "5";
            loadSaleStatistics(monthView.getText().toString());
        }else if (view.getId() == R.id.tv_ststistics_real_profit_money){
            setTabSelected(saleMoneyTab, false);
            setTabSelected(saleCountTab, false);
            setTabSelected(debtMoneyTab, false);
            setTabSelected(debtCountTab, false);
            setTabSelected(profitMoneyTab, false);
            setTabSelected(realProfitMoneyTab, true);
            statisticsType = "6";
            loadSaleStatistics(monthView.getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the root view so that onViewCreated can look up children from it; attachToRoot is
        // false because the fragment host attaches the view.
        rootView = inflater.inflate(R.layout.fragment_sale, container, false);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // On first display, onViewCreated and onResume both run this check, so the loaders can be
        // called twice.
        if (MchInfoStore.hasMchInfo()) {
            refreshData();
        } else {
            // With no merchant info yet, a SaleLoadRunnable holding this fragment is posted 3000
            // ms later instead of loading now.
            UiHandler.postDelayed(new SaleLoadRunnable(this), 3000L);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView.findViewById(R.id.ll_sale_report).setOnClickListener(this);
        rootView.findViewById(R.id.btn_open_order).setOnClickListener(this);
        rootView.findViewById(R.id.btn_open_batch_orders).setOnClickListener(this);
        rootView.findViewById(R.id.iv_share_image).setOnClickListener(this);
        rootView.findViewById(R.id.btn_my_dept).setOnClickListener(this);
        mchNameView = rootView.findViewById(R.id.tv_mch_name);
        roleView = rootView.findViewById(R.id.tv_role);
        todaySaleMoney = rootView.findViewById(R.id.tv_today_sale_money);
        todayDebtMoney = rootView.findViewById(R.id.tv_today_debt_money);
        todayProfitMoney = rootView.findViewById(R.id.tv_today_profit_money);
        todayRealProfitMoney = rootView.findViewById(R.id.tv_today_real_profit_money);
        // The profit row's visibility is read once from showProfit, at the time the view is
        // created.
        rootView.findViewById(R.id.ll_profit).setVisibility(MchInfoStore.showProfit() ? View.VISIBLE : View.GONE);

        saleMoney = rootView.findViewById(R.id.tv_sale_money);
        saleCount = rootView.findViewById(R.id.tv_sale_count);
        yijieqingMoney = rootView.findViewById(R.id.tv_yijingqing_money);
        yijieqingCount = rootView.findViewById(R.id.tv_yijingqing_count);
        debtMoney = rootView.findViewById(R.id.tv_debt_money);
        debtCount = rootView.findViewById(R.id.tv_debt_count);

        //查询销售员部分
        selectSaleEmployeeView = rootView.findViewById(R.id.tv_select_employee_of_sale_data);
        selectSaleEmployeeView.setOnClickListener(new SaleEmployeePickListener(this));
        // The employee picker is shown only to bosses, which matches the loaders reading
        // saleEmployee only for boss users.
        selectSaleEmployeeView.setVisibility(MchInfoStore.isBoss() ? View.VISIBLE : View.GONE);

        //日期选择
        dateView = rootView.findViewById(R.id.tv_date);
        dateView.setOnClickListener(new SaleDateClickListener(this));

        //统计图表
        lineChart = rootView.findViewById(R.id.lineChartView);
        // The chart is styled before any data is set; the first data comes from
        // loadSaleStatistics.
        ChartStyler.styleChart(lineChart);
        lineChart.setOnLongClickListener(new SaleStatisticsLongClickListener(this));

        //过滤部分
        selectStatisticsEmployeeView = rootView.findViewById(R.id.tv_select_employee_of_sale_staticstics);
        selectStatisticsEmployeeView.setOnClickListener(new SaleEmployeeFilterListener(this));
        // This filter is shown only to bosses, just as loadSaleStatistics reads statisticsEmployee
        // only for bosses.
        selectStatisticsEmployeeView.setVisibility(MchInfoStore.isBoss() ? View.VISIBLE : View.GONE);

        monthView = rootView.findViewById(R.id.tv_month);
        // The month text set here is what every tab click passes to loadSaleStatistics.
        monthView.setOnClickListener(new SaleMonthPickListener(this));

        //tab部分
        saleMoneyTab = rootView.findViewById(R.id.tv_ststistics_sale_money);
        saleMoneyTab.setOnClickListener(this);
        saleCountTab = rootView.findViewById(R.id.tv_ststistics_sale_count);
        saleCountTab.setOnClickListener(this);
        debtMoneyTab = rootView.findViewById(R.id.tv_ststistics_debt_money);
        debtMoneyTab.setOnClickListener(this);
        debtCountTab = rootView.findViewById(R.id.tv_ststistics_debt_count);
        debtCountTab.setOnClickListener(this);
        profitMoneyTab = rootView.findViewById(R.id.tv_ststistics_profit_money);
        profitMoneyTab.setOnClickListener(this);
        realProfitMoneyTab = rootView.findViewById(R.id.tv_ststistics_real_profit_money);
        realProfitMoneyTab.setOnClickListener(this);

        // When profit is hidden, the tabs for codes "5" and "6" are hidden too, so those codes
        // cannot be chosen by click.
        if (MchInfoStore.showProfit()) {
            profitMoneyTab.setVisibility(View.VISIBLE);
            realProfitMoneyTab.setVisibility(View.VISIBLE);
        }else{
            profitMoneyTab.setVisibility(View.GONE);
            realProfitMoneyTab.setVisibility(View.GONE);
        }
        // This runs last, so every view field that refreshData and the loaders write is already
        // assigned.
        if (MchInfoStore.hasMchInfo()) {
            refreshData();
        } else {
            UiHandler.postDelayed(new SaleLoadRunnable(this), 3000L);
        }
    }
}
