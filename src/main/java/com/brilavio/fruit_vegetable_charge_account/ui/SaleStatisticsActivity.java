/*
 * Draws a month of sales figures as a line chart and lets the user switch between six metrics.
 * statisticsType holds the active metric as a string from "1" to "6". Each tab click in onClick
 * highlights its tab, sets the type and reloads using the month text in tvMonth.
 * loadOrderStatistics builds the employee filter, shows a loading dialog, strips dashes from the
 * month and requests the figures. It then turns each returned row into a chart Entry in list
 * order. The profit tabs and the employee selector are shown only to a boss. The back, employee
 * and month taps go to separate listener classes that receive this activity.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchSaleStatisticsDO;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.media.b_2;
import app.listener.EmployeePickClickListener;
import app.listener.SaleStatisticsCloseListener;
import app.listener.SaleStatisticsDatePickListener;
import app.support.ChartStyler;
import app.support.MchInfoStore;
import util.DensityUtil;
import util.ToastUtil;
import loading.LoadingDialog;

public class SaleStatisticsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starting x index for chart entries, so the first returned row is plotted at x = 0.
     */
    public static final int DEFAULT_FLAG = 0;
    public LineChart lineChart;
    public TextView tvEmployeeSelector;
    /**
     * Not assigned inside this class. While it is null, a boss's request carries an empty employee
     * id. It is ignored for users who are not a boss.
     */
    public MchEmployeeDO selectedEmployee;
    public TextView tvMonth;
    public SaleStatisticsActivity activity;
    /**
     * Starts at "1", the sale-money tab. onClick maps the six tabs, in order, to "1" through "6".
     */
    public String statisticsType = "1";
    public TextView tvSaleMoney;
    public TextView tvSaleCount;
    public TextView tvDebtMoney;
    public TextView tvDebtCount;
    public TextView tvProfitMoney;
    public TextView tvRealProfitMoney;

    /**
     * date is the month text as shown in tvMonth. Every '-' is removed before sending, so a value
     * such as "12-34" is sent as "1234".
     */
    public final void loadOrderStatistics(String date) {
        // For a boss, the filter is the picked employee's id, or empty when none is picked. Every
        // other user is always filtered to their own employeeModel id.
        String fromEmployeeId;
        if (MchInfoStore.isBoss()) {
            if (selectedEmployee != null) {
                fromEmployeeId = String.valueOf(selectedEmployee.id);
            } else {
                fromEmployeeId = "";
            }
        } else {
            fromEmployeeId = String.valueOf(MchInfoStore.getMchInfo().employeeModel.id);
        }

        // A new dialog is created for each call, and both callback paths dismiss it.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        String cleanString = date.replaceAll("-", "");
        new Api().fetchOrderStatistics(String.valueOf(MchInfoStore.getMchInfo().mchModel.id), fromEmployeeId, cleanString,
                statisticsType, new Api.Callback<List<MchSaleStatisticsDO>>() {
                    @Override
                    public void onFial(int code, String error) {
                        loadingDialog.dismiss();
                        ToastUtil.show(error);
                    }

                    @Override
                    public void onSuccess(List<MchSaleStatisticsDO> list) {
                        loadingDialog.dismiss();
                        // A null or empty result replaces the chart data with an empty entry list,
                        // so the previous metric's line is not left on screen.
                        if (list == null || list.size() <= 0) {
                            List<Entry> emptyList = new ArrayList<>();
                            ChartStyler.setChartData(lineChart, emptyList);
                            return;
                        }
                        List<Entry> entries = new ArrayList<>();
                        // The x value is the row's position in the list, not its date. The date is
                        // attached as the entry's data instead. For example, three rows plot at x
                        // 0, 1 and 2.
                        int index = DEFAULT_FLAG;
                        for (MchSaleStatisticsDO model : list) {
                            // statisticsType is read here, when the response arrives, not when the
                            // request was made. Types 1, 3, 5 and 6 plot money cast to float, and
                            // types 2 and 4 plot count. Any other type adds no entry and does not
                            // advance index.
                            if ("1".equals(statisticsType)) {
                                Entry Entry = new Entry(index++, (float) model.money);
                                Entry.setData(model.date);
                                entries.add(Entry);
                            } else if ("2".equals(statisticsType)) {
                                Entry Entry = new Entry(index++, model.count);
                                Entry.setData(model.date);
                                entries.add(Entry);
                            } else if ("3".equals(statisticsType)) {
                                Entry Entry = new Entry(index++, (float) model.money);
                                Entry.setData(model.date);
                                entries.add(Entry);
                            } else if ("4".equals(statisticsType)) {
                                Entry Entry = new Entry(index++, model.count);
                                Entry.setData(model.date);
                                entries.add(Entry);
                            } else if ("5".equals(statisticsType)) {
                                Entry Entry = new Entry(index++, (float) model.money);
                                Entry.setData(model.date);
                                entries.add(Entry);
                            } else if ("6".equals(statisticsType)) {
                                Entry Entry = new Entry(index++, (float) model.money);
                                Entry.setData(model.date);
                                entries.add(Entry);
                            }
                        }
                        ChartStyler.setChartData(lineChart, entries);
                    }
                });
    }

    /**
     * The parameter named imageView receives a tab TextView. Selected tabs pass the green
     * background with "#FFFFFF" to b_2.l. Unselected tabs pass the outlined background with
     * "#FF1E9F71".
     */
    public final void setTabSelected(TextView imageView, boolean selected) {
        int selectedBackground = R.drawable.bg_area_green_1dp;
        int normalBackground = R.drawable.bg_area_white_1dp_green_line_1;
        if (selected) {
            b_2.l(imageView, selectedBackground, "#FFFFFF");
        } else {
            b_2.l(imageView, normalBackground, "#FF1E9F71");
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch marks exactly one of the six tabs selected and the other five unselected. It
        // sets statisticsType before reloading, because loadOrderStatistics reads the type for
        // both the request and the response mapping.
        if (view.getId() == R.id.tv_ststistics_sale_money) {
            setTabSelected(tvSaleMoney, true);
            setTabSelected(tvSaleCount, false);
            setTabSelected(tvDebtMoney, false);
            setTabSelected(tvDebtCount, false);
            setTabSelected(tvProfitMoney, false);
            setTabSelected(tvRealProfitMoney, false);
            statisticsType = "1";
            loadOrderStatistics(tvMonth.getText().toString());
        } else if (view.getId() == R.id.tv_ststistics_sale_count) {
            setTabSelected(tvSaleMoney, false);
            setTabSelected(tvSaleCount, true);
            setTabSelected(tvDebtMoney, false);
            setTabSelected(tvDebtCount, false);
            setTabSelected(tvProfitMoney, false);
            setTabSelected(tvRealProfitMoney, false);
            statisticsType = "2";
            loadOrderStatistics(tvMonth.getText().toString());
        } else if (view.getId() == R.id.tv_ststistics_debt_money) {
            setTabSelected(tvSaleMoney, false);
            setTabSelected(tvSaleCount, false);
            setTabSelected(tvDebtMoney, true);
            setTabSelected(tvDebtCount, false);
            setTabSelected(tvProfitMoney, false);
            setTabSelected(tvRealProfitMoney, false);
            statisticsType = "3";
            loadOrderStatistics(tvMonth.getText().toString());
        } else if (view.getId() == R.id.tv_ststistics_debt_count) {
            setTabSelected(tvSaleMoney, false);
            setTabSelected(tvSaleCount, false);
            setTabSelected(tvDebtMoney, false);
            setTabSelected(tvDebtCount, true);
            setTabSelected(tvProfitMoney, false);
            setTabSelected(tvRealProfitMoney, false);
            statisticsType = "4";
            loadOrderStatistics(tvMonth.getText().toString());
        } else if (view.getId() == R.id.tv_ststistics_profit_money) {
            setTabSelected(tvSaleMoney, false);
            setTabSelected(tvSaleCount, false);
            setTabSelected(tvDebtMoney, false);
            setTabSelected(tvDebtCount, false);
            setTabSelected(tvProfitMoney, true);
            setTabSelected(tvRealProfitMoney, false);
            statisticsType = "5";
            loadOrderStatistics(tvMonth.getText().toString());
        } else if (view.getId() == R.id.tv_ststistics_real_profit_money) {
            setTabSelected(tvSaleMoney, false);
            setTabSelected(tvSaleCount, false);
            setTabSelected(tvDebtMoney, false);
            setTabSelected(tvDebtCount, false);
            setTabSelected(tvProfitMoney, false);
            setTabSelected(tvRealProfitMoney, true);
            statisticsType = "6";
            loadOrderStatistics(tvMonth.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_statistics);
        activity = this;

        // Back handling goes through SaleStatisticsCloseListener rather than this class's onClick,
        // which handles only the six tabs.
        findViewById(R.id.iv_back).setOnClickListener(new SaleStatisticsCloseListener(this));

        lineChart = findViewById(R.id.lineChartView);
        // The chart is styled once here, before any data is set by loadOrderStatistics.
        ChartStyler.styleChart(lineChart);

        tvEmployeeSelector = findViewById(R.id.tv_select_employee_of_sale_staticstics);
        tvEmployeeSelector.setOnClickListener(new EmployeePickClickListener(this));
        // Only a boss can pick an employee, which matches loadOrderStatistics using
        // selectedEmployee only for a boss.
        tvEmployeeSelector.setVisibility(MchInfoStore.isBoss() ? View.VISIBLE : View.GONE);

        tvMonth = findViewById(R.id.tv_month);
        tvMonth.setOnClickListener(new SaleStatisticsDatePickListener(this));

        tvSaleMoney = findViewById(R.id.tv_ststistics_sale_money);
        tvSaleMoney.setOnClickListener(this);

        tvSaleCount = findViewById(R.id.tv_ststistics_sale_count);
        tvSaleCount.setOnClickListener(this);

        tvDebtMoney = findViewById(R.id.tv_ststistics_debt_money);
        tvDebtMoney.setOnClickListener(this);

        tvDebtCount = findViewById(R.id.tv_ststistics_debt_count);
        tvDebtCount.setOnClickListener(this);

        tvProfitMoney = findViewById(R.id.tv_ststistics_profit_money);
        tvProfitMoney.setOnClickListener(this);

        tvRealProfitMoney = findViewById(R.id.tv_ststistics_real_profit_money);
        tvRealProfitMoney.setOnClickListener(this);

        // Because these tabs are hidden from anyone who is not a boss, types "5" and "6" can be
        // chosen only by a boss.
        if (MchInfoStore.isBoss()) {
            tvProfitMoney.setVisibility(View.VISIBLE);
            tvRealProfitMoney.setVisibility(View.VISIBLE);
        } else {
            tvProfitMoney.setVisibility(View.GONE);
            tvRealProfitMoney.setVisibility(View.GONE);
        }

        // tvMonth is filled before the first load, so later tab clicks reload the same month until
        // the month picker changes the text.
        tvMonth.setText(DensityUtil.getCurrentMonth());
        loadOrderStatistics(DensityUtil.getCurrentMonth());
    }
}
