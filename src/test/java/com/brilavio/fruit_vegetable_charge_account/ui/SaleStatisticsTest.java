/*
 * Drives the Sale tab fragment, the statistics screen it opens and the sale report against orders
 * stored through the base class's backend helpers. Each chart point and report figure is checked
 * against a sum worked out by hand. Setup registers a merchant and one goods item that every order
 * here sells, at cost 3 and price 5 a jin. Each test builds its own host with openSaleTab before
 * touching views, and waits on the screens' asynchronous loads with waitFor instead of asserting
 * at once. Dates come from the current clock, so expectations that may cross a month or year
 * boundary are computed from LocalDate.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import app.dialog2.SelectEmployeeDialog;
import dialog.ConfirmDialog;
import testsupport.BackendTestBase;

/**
 * The Sale tab's month chart, the landscape statistics screen and the sale report, against the
 * backend stand-in. Apples sell at 5 and cost 3 a jin.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleStatisticsTest extends BackendTestBase {

    /**
     * Employee id of the registering account, read from info once createMch has run; orders given
     * this id count as the boss's sales.
     */
    private int bossId;
    /**
     * The goods id that the order helper uses for every order in this class.
     */
    private String goodsId;
    /**
     * Set only by openSaleTab, so a test must call that before it reads any view of the Sale tab.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Registration comes first because createMch needs the new account's id; openSaleTab later
        // waits for the merchant name given here.
        createMch(register("13900000021", "secret1").getString("id"), "鲜果铺");
        bossId = info.employeeModel.id;
        goodsId = addGoods(addRepository("一号库"), "苹果", 3, 5, 50, 0);
    }

    @Test
    public void saleTabChartHasADayPerEntryForEachMetricAndEmployee() {
        int clerk = post("/aems/addMchEmployee", "mch_id", mch(), "name", "小王",
                "phone", "13900000022", "password", "secret2").getIntValue("id");
        order(bossId, 4, true);    // 20 paid, cost 12
        order(clerk, 2, false);    // 10 on credit, cost 6
        openSaleTab();
        LineChart chart = host.findViewById(R.id.lineChartView);
        // The chart has one entry per day from the 1st to today, so today's point is at index days
        // - 1; on the 20th there are 20 entries and today's is index 19.
        int days = LocalDate.now().getDayOfMonth();
        // The default metric is sales money summed over both employees: 20 paid plus 10 on credit
        // gives 30.
        waitFor(() -> lastY(chart, days) == 30f);
        // The entry's data holds the date as MM-dd, which is the ISO date without its leading
        // "yyyy-".
        assertEquals(LocalDate.now().toString().substring(5), entries(chart).get(days - 1).getData());

        // In tab order: 2 orders; 10 owed; 1 credit order; profit (20 - 12) + (10 - 6) = 12; real
        // profit is the paid order's profit 8 less the credit order's cost 6, so 2.
        float[] expected = {2f, 10f, 1f, 8f + 4f, 8f - 6f};
        int[] tabs = {R.id.tv_ststistics_sale_count, R.id.tv_ststistics_debt_money, R.id.tv_ststistics_debt_count,
                R.id.tv_ststistics_profit_money, R.id.tv_ststistics_real_profit_money};
        for (int i = 0; i < tabs.length; i++) {
            host.findViewById(tabs[i]).performClick();
            // Copied into y because the lambda can only capture an effectively final value.
            float y = expected[i];
            waitFor(() -> lastY(chart, days) == y);
        }

        host.findViewById(R.id.tv_select_employee_of_sale_staticstics).performClick();
        SelectEmployeeDialog dialog = (SelectEmployeeDialog) ShadowDialog.getLatestDialog();
        // The rows appear only after the dialog's employee load finishes, so clicking earlier
        // would find no row.
        waitFor(() -> dialog.adapter.getItemCount() == 2);
        row(dialog.recyclerView, "小王").performClick();
        // Real profit stays the selected metric, now only for the clerk: nothing paid less cost 6
        // gives -6.
        waitFor(() -> lastY(chart, days) == -6f);
        assertEquals("小王", text(host, R.id.tv_select_employee_of_sale_staticstics));
    }

    @Test
    public void longPressOpensTheStatisticsScreenWhichLoadsAPickedMonth() {
        YearMonth last = YearMonth.now().minusMonths(1);
        // Backdating moves each stored order into last month: 10 on the 3rd, and 30 plus 5 on the
        // 17th.
        server.backdateOrder(order(bossId, 2, true), last.atDay(3) + " 09:00:00");
        server.backdateOrder(order(bossId, 6, false), last.atDay(17) + " 10:00:00");
        server.backdateOrder(order(bossId, 1, true), last.atDay(17) + " 11:00:00");
        openSaleTab();
        // A long press asks for confirmation first; the activity started on confirm is read from
        // the shadow and built by hand from that intent.
        host.findViewById(R.id.lineChartView).performLongClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SaleStatisticsActivity.class.getName(), intent.getComponent().getClassName());
        SaleStatisticsActivity screen = Robolectric.buildActivity(SaleStatisticsActivity.class, intent).setup().get();
        // The screen first loads the current month, one entry per day up to today, so the
        // backdated orders are not in it yet.
        waitFor(() -> screen.lineChart.getData() != null
                && entries(screen.lineChart).size() == LocalDate.now().getDayOfMonth());

        screen.findViewById(R.id.tv_month).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, hence getMonthValue() - 1.
        picker.updateDate(last.getYear(), last.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> last.toString().equals(text(screen, R.id.tv_month)));
        // A past month has an entry for each of its days; index 16 is the 17th, whose two orders
        // give 30 + 5 = 35.
        waitFor(() -> entries(screen.lineChart).size() == last.lengthOfMonth()
                && entries(screen.lineChart).get(16).getY() == 35f);
        // Index 2 is the 3rd with its 10; index 3 is the 4th, which had no order and shows 0.
        assertEquals(10f, entries(screen.lineChart).get(2).getY(), 0.001);
        assertEquals(0f, entries(screen.lineChart).get(3).getY(), 0.001);

        screen.findViewById(R.id.tv_ststistics_sale_count).performClick();
        // Sale count on the 17th is its two orders.
        waitFor(() -> entries(screen.lineChart).get(16).getY() == 2f);
        // The selected metric tab's text turns opaque white, while the sales money tab, no longer
        // selected, takes the colour checked next.
        assertEquals(0xFFFFFFFF, ((TextView) screen.findViewById(R.id.tv_ststistics_sale_count)).getCurrentTextColor());
        assertEquals(0xFF1E9F71, ((TextView) screen.findViewById(R.id.tv_ststistics_sale_money)).getCurrentTextColor());
    }

    @Test
    public void saleReportShowsTodayMonthAndYearFromStoredOrders() {
        order(bossId, 4, true);
        order(bossId, 2, false);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Yesterday's 10 jin is 50 sales and 20 profit; the order from a year ago is 40 sales and
        // 16 profit.
        server.backdateOrder(order(bossId, 10, true), yesterday + " 12:00:00");
        server.backdateOrder(order(bossId, 8, true), LocalDate.now().minusYears(1) + " 12:00:00");
        openSaleTab();
        host.findViewById(R.id.ll_sale_report).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        SaleReportActivity report = Robolectric.buildActivity(SaleReportActivity.class, intent).setup().get();
        // Today: 2 orders, sales 30, settled 20, owed 10, cost 6 jin × 3 = 18, profit 12, real
        // profit 20 - 18 = 2.
        waitFor(() -> "2个".equals(text(report, R.id.tv_day_count)));
        assertEquals("30.0元", text(report, R.id.tv_day_money_sale));
        assertEquals("20.0元", text(report, R.id.tv_day_money_yijieqing));
        assertEquals("10.0元", text(report, R.id.tv_day_money_sheqian));
        assertEquals("18.0元", text(report, R.id.tv_day_money_cost));
        assertEquals("12.0元", text(report, R.id.tv_day_money_profit));
        assertEquals("2.0元", text(report, R.id.tv_day_money_real_profit));
        // On the 1st of a month, or of January, yesterday falls outside this month or year, so the
        // totals may or may not include yesterday's 50 sales and 20 profit.
        boolean sameMonth = yesterday.getMonth() == LocalDate.now().getMonth();
        boolean sameYear = yesterday.getYear() == LocalDate.now().getYear();
        // Month sales are 30 + 50 = 80 and year profit 12 + 20 = 32 when yesterday counts; the
        // year-old order never falls in the current year.
        assertEquals((sameMonth ? 3 : 2) + "个", text(report, R.id.tv_month_count));
        assertEquals((sameMonth ? "80.0" : "30.0") + "元", text(report, R.id.tv_month_money_sale));
        assertEquals((sameYear ? 3 : 2) + "个", text(report, R.id.tv_year_count));
        assertEquals((sameYear ? "32.0" : "12.0") + "元", text(report, R.id.tv_year_money_profit));
        // All orders sell the same goods, so the goods list has exactly one row.
        assertEquals(1, report.adapter.getItemCount());
        assertEquals("苹果", text(row(report.findViewById(R.id.recyclerview), "苹果"), R.id.tv_name));
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Stores an order of the employee for this many jin of apples, paid or on credit; returns its id. */
    private long order(int employeeId, int jin, boolean paid) {
        // Returns the new order's id so that callers can backdate it on the server.
        return order(employeeId, null, goodsId, jin, paid).getLongValue("id");
    }

    /** The Sale tab, as HomeActivity attaches it at start. */
    private void openSaleTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist once this line
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SaleFragment()).commitNow();
        // The header shows the merchant name only after the fragment's merchant load completes,
        // which marks the tab as ready.
        waitFor(() -> "鲜果铺".equals(text(host, R.id.tv_mch_name)));
    }

    private static List<Entry> entries(LineChart chart) {
        // Only the first data set is read; the tests treat it as the selected metric's line.
        return chart.getData().getDataSetByIndex(0).getValues();
    }

    /** The y of the entry for the given day of the month, once the chart has one entry per day up to it. */
    private static float lastY(LineChart chart, int days) {
        // NaN equals nothing, so a waitFor comparing against it keeps waiting until the chart
        // holds exactly the expected number of days.
        if (chart.getData() == null || entries(chart).size() != days) {
            return Float.NaN;
        }
        return entries(chart).get(days - 1).getY();
    }
}
