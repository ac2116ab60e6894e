/*
 * Follows an order's print action from having no cloud printer, through adding one, to printing on
 * it, and then deletes that printer. The goods and the order are set up on the server, and the
 * detail screen is opened with only the order's id and merchant id. The printer screens are
 * reached through the taps that open them. A print counts when a row appears in the server's
 * print_jobs table with the printer serial, the order number and content naming the goods.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchOrderDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.OrderMenuDialog;
import app.dialog2.SelectPrinterDialog;
import dialog.ConfirmDialog;

/** Cloud printers: reached from an order with none, added, used to print the order, deleted. */
@RunWith(RobolectricTestRunner.class)
public class PrintersTest extends EmployeeTestBase {

    @Test
    public void withoutAPrinterTheOrderLeadsToAddingOneThenPrintsOnIt() {
        String goods = addGoods(addRepository("一号库"), "苹果", 2, 5, 100, 0);
        String no = order(info.employeeModel.id, null, goods, 20, true).getString("no");
        // The detail screen gets only the order's id and merchant id and loads the rest itself;
        // the order number appearing marks that load done.
        MchOrderDO key = new MchOrderDO();
        key.id = server.rows("orders").get(0).getInteger("id");
        key.mch_id = info.mchModel.id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("MchOrderDO", key);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> no.equals(text(detail.findViewById(R.id.tv_no))));

        // no printer yet: the print dialog offers the printer screen
        click(detail, R.id.btn_more_menu);
        ((OrderMenuDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_print).performClick();
        // With no printer saved, tapping print brings up a confirmation, and accepting it opens
        // the printer list.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        positive();
        PrinterManagerActivity printers = next(detail, PrinterManagerActivity.class);
        click(printers, R.id.iv_add);
        PrinterAddActivity add = next(printers, PrinterAddActivity.class);
        type(add, R.id.et_printer_name, "前台");
        type(add, R.id.et_printer_sn, "SN0001");
        click(add, R.id.btn_add);
        waitFor(add::isFinishing);
        assertEquals("打印机添加成功", ShadowToast.getTextOfLatestToast());
        // Nothing resumes the printer list when the add screen closes here, so onResume is called
        // to reload it. The new printer is expected to report as online and normal.
        printers.onResume();
        waitFor(() -> row(printers.recyclerView, "前台") != null);
        assertEquals("在线正常", ((TextView) row(printers.recyclerView, "前台").findViewById(R.id.tv_printer_status)).getText().toString());

        // printed on it from the order's menu
        click(detail, R.id.btn_more_menu);
        ((OrderMenuDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_print).performClick();
        // Now that a printer exists, the same menu entry opens the printer chooser instead of the
        // confirmation.
        SelectPrinterDialog select = (SelectPrinterDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> row(select.recyclerView, "前台", R.id.tv_printer_name) != null);
        // The printer must be selected before the print is started.
        row(select.recyclerView, "前台", R.id.tv_printer_name).performClick();
        select.findViewById(R.id.btn_start_print).performClick();
        waitFor(() -> server.rows("print_jobs").size() == 1);
        JSONObject job = server.rows("print_jobs").get(0);
        assertEquals("SN0001", job.getString("sn"));
        assertEquals(no, job.getString("no"));
        assertTrue(job.getString("content").contains("苹果"));

        // and deleted
        row(printers.recyclerView, "前台").findViewById(R.id.tv_delete).performClick();
        positive();
        // Both the server row and the on-screen list entry must be gone.
        waitFor(() -> server.rows("printers").isEmpty() && printers.adapter.getItemCount() == 0);
    }
}
