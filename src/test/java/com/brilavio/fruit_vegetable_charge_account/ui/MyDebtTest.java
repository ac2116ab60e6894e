/*
 * Covers the IOU screens of a signed-in boss. It adds a debt with a cropped, uploaded photo;
 * pages, filters and reloads the list; and settles, voids, edits and deletes a debt from the
 * detail screen. Debts are either typed in on the add screen or posted straight to the server by
 * addDebt. Each check reads the server's debts table or the list adapter. The list's summary line
 * shows the count and the open total, and the tests wait on it to know a load finished.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchDebtModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import testsupport.BackendTestBase;

/** The IOU list, the add screen with its photo, and the detail menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyDebtTest extends BackendTestBase {

    @Before
    public void signInBoss() {
        // The merchant name is what the add screen fills in as lender, and it matches the lender
        // addDebt posts.
        createMch(signIn("13800000021", "secret21").getString("id"), "老张果蔬");
    }

    @Test
    public void aDebtWithAPhotoIsAddedFromTheListsAddButton() throws Exception {
        // The photo step below needs a camera to answer the capture intent.
        installCamera();

        ActivityController<MyDebtActivity> controller = Robolectric.buildActivity(MyDebtActivity.class).setup();
        MyDebtActivity list = controller.get();
        // An empty list still shows a summary line, with a zero count and a zero total.
        waitFor(() -> "共 0 个欠条，总计 0.0 元".equals(text(list, R.id.tv_count)));
        click(list, R.id.tv_add);
        MyDebtAddActivity add = next(list, MyDebtAddActivity.class);
        // The lender is prefilled from the merchant name.
        assertEquals("老张果蔬", text(add, R.id.et_lender));
        ((EditText) add.findViewById(R.id.et_borrower)).setText("王五");
        ((EditText) add.findViewById(R.id.et_money)).setText("150.5");
        // The amount in capitals is recomputed as the amount is typed: 150.5 becomes one hundred
        // fifty yuan and five jiao.
        assertEquals("壹佰伍拾元伍角", text(add, R.id.tv_money_daxie));
        click(add, R.id.tv_debt_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 here appears as 03 in the label checked
        // below.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-03-05", text(add, R.id.tv_debt_time));
        ((EditText) add.findViewById(R.id.et_comment)).setText("进货款");

        click(add, R.id.tv_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick();
        // A 400 by 300 picture is written where the add screen asked the camera to save, then goes
        // through the crop step.
        takePhoto(add, add.cameraImagePath, 400, 300);
        crop(add);
        // The upload runs in the background. A non-null imageUrl marks it done, and the server
        // must then serve a file under that URL.
        waitFor(() -> add.imageUrl != null);
        assertEquals("已上传", text(add, R.id.tv_image));
        assertNotNull(server.servedFile(add.imageUrl));

        click(add, R.id.btn_add);
        waitFor(add::isFinishing);
        JSONObject row = server.rows("debts").get(0);
        // A debt added from the list's own button is stored as type 1 and open, with status 0.
        assertEquals(1, row.getIntValue("type"));
        assertEquals("老张果蔬", row.getString("lender"));
        assertEquals("王五", row.getString("borrower"));
        assertEquals(150.5, row.getDoubleValue("money"), 0);
        assertEquals("2024-03-05", row.getString("debt_time"));
        assertEquals("进货款", row.getString("comment"));
        assertEquals(add.imageUrl, row.getString("image"));
        assertEquals(0, row.getIntValue("status"));

        // Pausing and resuming the list makes it reload, picking up the new debt and the photo
        // marker on its row.
        controller.pause().resume();
        waitFor(() -> "共 1 个欠条，总计 150.5 元".equals(text(list, R.id.tv_count)));
        assertEquals("有", text(row(list, 0), R.id.tv_image));
    }

    @Test
    public void theListTotalsPagesWithoutDuplicatesFiltersAndReloadsFromPageZero() {
        // 25 debts of 1..25 元; the first five are settled, so 310 元 is still open
        for (int i = 1; i <= 25; i++) {
            // Debts 1 to 5 are type 1 and settled (status 1); debts 6 to 25 are type 2 and open,
            // and they sum to 6 + 7 + ... + 25 = 310.
            addDebt(i <= 5 ? 1 : 2, "王" + i, i, i <= 5 ? 1 : 0);
        }
        ActivityController<MyDebtActivity> controller = Robolectric.buildActivity(MyDebtActivity.class).setup();
        MyDebtActivity list = controller.get();
        // The first load stops at 20 rows, yet the summary counts all 25 debts and totals only the
        // open ones.
        waitFor(() -> list.adapter.items.size() == 20);
        assertEquals("共 25 个欠条，总计 310.0 元", text(list, R.id.tv_count));

        // Loading more is triggered through the refresh listener directly, as a scroll to the end
        // would do.
        list.recyclerView.refreshListener.onLoadMore();
        waitFor(() -> list.adapter.items.size() == 25);
        // An extra idle pass after reaching 25 rows gives a late duplicate append time to show up;
        // the id set must still hold 25 distinct ids.
        idle();
        assertEquals(25, list.adapter.items.size());
        Set<Integer> ids = new HashSet<>();
        for (MchDebtModel d : list.adapter.items) {
            ids.add(d.id);
        }
        assertEquals(25, ids.size());

        // coming back to the screen reloads page 0, not the stale page 1
        controller.pause().resume();
        waitFor(() -> list.adapter.items.size() == 20);
        // The first row being the 25 yuan debt, with 20 rows in all, shows the list went back to
        // page 0 and replaced its rows instead of appending to them.
        assertEquals(25.0, list.adapter.items.get(0).money, 0);

        click(list, R.id.iv_filter);
        // The settled filter leaves the five settled debts, whose open total is 0.
        click(list, R.id.tv_status_jieqing);
        waitFor(() -> list.adapter.items.size() == 5);
        assertEquals("共 5 个欠条，总计 0.0 元", text(list, R.id.tv_count));
        // Adding the type-2 filter to the settled one leaves nothing, since every settled debt
        // here is type 1.
        click(list, R.id.tv_type_2);
        waitFor(() -> list.adapter.items.isEmpty());
        // Switching the status filter while type 2 stays selected gives the 20 open debts and
        // their 310 total.
        click(list, R.id.tv_status_sheqian);
        waitFor(() -> list.adapter.items.size() == 20);
        assertEquals("共 20 个欠条，总计 310.0 元", text(list, R.id.tv_count));
    }

    @Test
    public void theDetailMenuSettlesVoidsAndDeletesAndLongPressesEdit() {
        // A single open debt of 100, which the detail screen also shows in capitals.
        addDebt(1, "王五", 100, 0);
        MyDebtActivity list = Robolectric.buildActivity(MyDebtActivity.class).setup().get();
        waitFor(() -> list.adapter.items.size() == 1);
        row(list, 0).findViewById(R.id.item_view).performClick();
        MyDebtDetailActivity detail = next(list, MyDebtDetailActivity.class);
        assertEquals("王五", text(detail, R.id.tv_borrower));
        assertEquals("壹佰元整", text(detail, R.id.tv_money_daxie));

        // Settling sets status 1 and stamps pay_time; the detail screen then shows its pay-time
        // row.
        menu(detail, R.id.tv_huanqing);
        waitFor(() -> debt().getIntValue("status") == 1);
        assertNotNull(debt().getString("pay_time"));
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pay_time).getVisibility());

        // Long-pressing the amount opens an input dialog. Confirming it sends the new amount, and
        // the capitals follow it to 250.
        detail.findViewById(R.id.tv_money).performLongClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.et_input)).setText("250");
        amount.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> debt().getDoubleValue("money") == 250);
        detail.findViewById(R.id.tv_comment).performLongClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_input)).setText("月底还");
        comment.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "月底还".equals(debt().getString("comment")));
        idle();
        assertEquals("月底还", text(detail, R.id.tv_comment));
        assertEquals("贰佰伍拾元整", text(detail, R.id.tv_money_daxie));

        // Voiding sets status -1 and clears pay_time again.
        menu(detail, R.id.tv_zuofei);
        waitFor(() -> debt().getIntValue("status") == -1);
        assertNull(debt().getString("pay_time"));

        // Deleting removes the server row and closes the detail screen.
        menu(detail, R.id.tv_delete);
        waitFor(detail::isFinishing);
        assertTrue(server.rows("debts").isEmpty());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private void addDebt(int type, String borrower, double money, int status) {
        // Posts a debt straight to the server for the signed-in merchant, with a fixed lender and
        // debt date, without going through the add screen.
        post("/aems/addMchDebt", "mch_id", mch(), "type", String.valueOf(type), "lender", "老张果蔬", "borrower", borrower,
                "money", String.valueOf(money), "debt_time", "2024-03-05", "status", String.valueOf(status));
    }

    private JSONObject debt() {
        List<JSONObject> rows = server.rows("debts");
        // The test that uses this holds one debt, so the first row is that debt. Each call reads
        // the server afresh, so waitFor can poll it.
        return rows.get(0);
    }

    /** Long-presses the IOU card and taps an entry of its menu. */
    private static void menu(MyDebtDetailActivity detail, int entry) {
        detail.findViewById(R.id.ll_debt).performLongClick();
        // The latest dialog is the menu the long press just opened.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    /** The list's row at this position, laid out first. */
    private static View row(MyDebtActivity activity, int position) {
        return layout(activity.recyclerView.getRecyclerView()).getChildAt(position);
    }
}
