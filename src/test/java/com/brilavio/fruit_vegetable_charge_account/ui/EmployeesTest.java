/*
 * Runs the employee screens against the local BackendServer as a signed-in boss. Each test checks
 * both what the screens show and the rows the server stored. A screen is started with Robolectric,
 * the next screen is reached through the intent it started, and waitFor is used because results
 * arrive asynchronously. Edits made on a child screen appear in the list only after
 * manage.onResume(), which the tests call by hand.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.prefs.AppConfigUtil;
import dialog.ConfirmDialog;

/** Employees and their monthly salary sheet, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class EmployeesTest extends EmployeeTestBase {

    @Test
    public void anEmployeeIsAddedOnlyWithALongEnoughPassword() {
        EmployeeManageActivity manage = Robolectric.buildActivity(EmployeeManageActivity.class).setup().get();
        // The boss's row appearing, named after the merchant plus 老板, marks the end of the first
        // list load.
        waitFor(() -> row(manage.recyclerView, "老周果蔬老板") != null);
        click(manage, R.id.iv_add);
        EmployeeAddActivity add = next(manage, EmployeeAddActivity.class);
        type(add, R.id.et_name, "小张");
        type(add, R.id.et_phone, "13900000001");
        type(add, R.id.et_password, "123");
        click(add, R.id.btn_add);
        // A three-digit password is refused on the device with a toast, the screen stays open, and
        // the server still holds only the boss's employee row.
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, server.rows("employees").size());

        type(add, R.id.et_password, "123456");
        click(add, R.id.btn_add);
        waitFor(add::isFinishing);
        // Index 0 is the boss's row and index 1 is the employee just added.
        JSONObject employee = server.rows("employees").get(1);
        assertEquals("小张", employee.getString("name"));
        assertEquals(1, employee.getIntValue("role"));
        manage.onResume();
        waitFor(() -> row(manage.recyclerView, "小张") != null);
        // Role 1, which the test base sends when adding an employee, shows as 员工 in the row.
        assertEquals("员工", ((TextView) row(manage.recyclerView, "小张").findViewById(R.id.tv_role_name)).getText().toString());
    }

    @Test
    public void anEmployeeIsEditedDeletedAndRecoveredByALongPress() {
        addEmployee("小张", "13900000001");
        EmployeeManageActivity manage = Robolectric.buildActivity(EmployeeManageActivity.class).setup().get();
        waitFor(() -> row(manage.recyclerView, "小张") != null);

        // the boss cannot delete himself
        row(manage.recyclerView, "老周果蔬老板").performClick();
        assertEquals(View.GONE, next(manage, EmployeeModActivity.class).findViewById(R.id.iv_delete).getVisibility());

        row(manage.recyclerView, "小张").performClick();
        EmployeeModActivity mod = next(manage, EmployeeModActivity.class);
        assertEquals(View.VISIBLE, mod.findViewById(R.id.iv_delete).getVisibility());
        type(mod, R.id.et_name, "小李");
        type(mod, R.id.et_salary_base, "3000");
        type(mod, R.id.et_salary_percent, "10");
        // The sale-based radio button is stored as salary_percent_type 2, which is checked below.
        click(mod, R.id.rb_salary_percent_type_sale);
        click(mod, R.id.btn_mod);
        waitFor(mod::isFinishing);
        JSONObject employee = server.rows("employees").get(1);
        assertEquals("小李", employee.getString("name"));
        assertEquals(3000.0, employee.getDoubleValue("salary_base"), 0);
        assertEquals(10.0, employee.getDoubleValue("salary_percent"), 0);
        assertEquals(2, employee.getIntValue("salary_percent_type"));

        manage.onResume();
        waitFor(() -> row(manage.recyclerView, "小李") != null);
        row(manage.recyclerView, "小李").performClick();
        EmployeeModActivity del = next(manage, EmployeeModActivity.class);
        click(del, R.id.iv_delete);
        // positive() confirms the dialog the delete icon opens; deleting only sets the row's
        // delete flag to 1, so the employee can be recovered.
        positive();
        waitFor(del::isFinishing);
        assertEquals(1, server.rows("employees").get(1).getIntValue("delete"));

        manage.onResume();
        // A deleted employee stays in the list with its name struck through; the wait covers both
        // the reload and the strike.
        waitFor(() -> row(manage.recyclerView, "小李") != null && struck(manage));
        // A long press on the struck row, once confirmed, sets delete back to 0 and removes the
        // strike.
        row(manage.recyclerView, "小李").performLongClick();
        positive();
        waitFor(() -> server.rows("employees").get(1).getIntValue("delete") == 0);
        waitFor(() -> row(manage.recyclerView, "小李") != null && !struck(manage));
    }

    @Test
    public void theSalarySheetOfAMonthComesFromItsOrdersAndIsExported() throws Exception {
        int employee = addEmployee("小张", "13900000001");
        // The employee's own settings: a base of 3000 plus 10 percent of sales (type 2).
        post("/aems/modMchEmployee", "mch_id", mch(), "user_id", server.rows("employees").get(1).getString("user_id"),
                "salary_base", "3000", "salary_percent_type", "2", "salary_percent", "10");
        String goods = addGoods(addRepository("一号库"), "苹果", 2, 5, 100, 0);
        order(employee, null, goods, 20, true);
        order(employee, null, goods, 10, true);

        EmployeeSalaryActivity salary = Robolectric.buildActivity(EmployeeSalaryActivity.class).setup().get();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(month + "月工资表", text(salary.title));
        waitFor(() -> row(salary.recyclerView, "小张") != null);
        // A base of 3000 plus 10 percent of 150.0 in sales gives 3015.0.
        assertEquals("3015.0元", rowText(salary, "小张", R.id.tv_salary_total));
        // Both orders count, and sales and profit are the sums the server reports for them.
        assertEquals("2单，销售额150.0元，利润90.0元", rowText(salary, "小张", R.id.tv_sale));

        // this month's base pay lowered for 小张 only
        row(salary.recyclerView, "小张").performClick();
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_salary_base)).setText("2000");
        edit.findViewById(R.id.btn_confirm).performClick();
        // With the month's base lowered to 2000 the total is 2000 + 15 = 2015.0. The change is
        // stored as this month's salaries row, and the employee's own base is left unchanged.
        waitFor(() -> "2015.0元".equals(rowText(salary, "小张", R.id.tv_salary_total)));
        assertEquals(2000.0, server.rows("salaries").get(0).getDoubleValue("salary_base"), 0);

        // exported, downloaded and opened
        click(salary, R.id.btn_export);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The confirm dialog's message is the export link; the download is saved under the link's
        // last path segment in the download folder.
        String link = ((ConfirmDialog) ShadowDialog.getLatestDialog()).message;
        positive();
        File file = new File(AppConfigUtil.getDownloadPath(link.substring(link.lastIndexOf('/') + 1)));
        // A started activity shows that the download finished and the file was handed to a viewer.
        waitFor(() -> shadowOf(salary).peekNextStartedActivity() != null);
        // The saved bytes must equal exactly what the server served for that link.
        assertArrayEquals(server.servedFile(link), Files.readAllBytes(file.toPath()));
        // The exported row carries the month's base of 2000.0, 按销售额 for type 2, the 10 percent,
        // the two orders and the 150.0 in sales.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("小张,2000.0,按销售额,10.0,2,150.0"));
        Intent chooser = shadowOf(salary).getNextStartedActivity();
        // The started intent is a chooser that wraps an ACTION_VIEW of the file, as
        // FileOpenUtil.open builds it.
        assertEquals(Intent.ACTION_VIEW, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // deleting the month's sheet brings back the employee's own settings
        click(salary, R.id.btn_delete);
        positive();
        // With the month's row removed, the total falls back to the employee's own base: 3000 + 15
        // = 3015.0.
        waitFor(() -> server.rows("salaries").isEmpty() && "3015.0元".equals(rowText(salary, "小张", R.id.tv_salary_total)));

        // the month before has no orders
        click(salary, R.id.tv_month);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        // Calendar months count from 0, which is what updateDate expects; day 1 exists in every
        // month, unlike today's day of the month.
        picker.updateDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new SimpleDateFormat("yyyy-MM").format(before.getTime()) + "月工资表", text(salary.title));
        // With no orders in that month, only the base of 3000 is left.
        waitFor(() -> "3000.0元".equals(rowText(salary, "小张", R.id.tv_salary_total)));
    }

    /**
     * Reads the strike-through flag on 小李's name, which is how the list marks a deleted employee.
     */
    private static boolean struck(EmployeeManageActivity manage) {
        return ((TextView) row(manage.recyclerView, "小李").findViewById(R.id.tv_name)).getPaint().isStrikeThruText();
    }

    /**
     * Returns null while the row is not yet laid out, so it can be used inside waitFor conditions
     * without throwing.
     */
    private static String rowText(EmployeeSalaryActivity salary, String name, int id) {
        View row = row(salary.recyclerView, name);
        return row == null ? null : text(row.findViewById(id));
    }
}
