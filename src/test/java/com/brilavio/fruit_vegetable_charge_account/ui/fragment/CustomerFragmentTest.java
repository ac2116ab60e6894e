/*
 * Exercises CustomerFragment hosted in a bare FragmentActivity, with customers either seeded on
 * the server or added through the screens. Each test checks both the shown rows and the server's
 * customers table. The list with its search, adding a customer, the detail screen's dial, wechat
 * and edit actions, and deletion each have their own test. Screens are followed through the intent
 * each one started, and some of them are recreated as on rotation.
 */
package com.brilavio.fruit_vegetable_charge_account.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import androidx.fragment.app.FragmentActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.CustomerAddActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.CustomerDetailActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.CustomerModActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.CustomerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The Customers tab: the list and its search, add, the detail with its edits, delete. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest extends CustomerTestBase {

    @Test
    public void listShowsTheServersCustomersAndSearchNarrowsAndWidens() {
        CustomerFragment tab = openTab();
        // With no customers yet, the empty view is the first thing shown.
        waitFor(() -> tab.recyclerView.emptyView.getVisibility() == View.VISIBLE);

        addOnServer("张三", "13800000001");
        addOnServer("张四", "13800000002");
        addOnServer("李五", "13900000003");
        tab.recyclerView.refreshListener.onRefresh(); // what a pull on the list calls
        waitFor(() -> names(tab.recyclerView.recyclerView).size() == 3);
        assertEquals(View.GONE, tab.recyclerView.emptyView.getVisibility());

        tab.searchEditText.setText("张");
        // The one-character search matches two names and the two-character one leaves one; going
        // back to one character brings both back, in server order.
        assertEquals(2, shownNames(tab).size());
        tab.searchEditText.setText("张三");
        assertEquals(Arrays.asList("张三"), shownNames(tab));
        tab.searchEditText.setText("张");
        assertEquals(Arrays.asList("张三", "张四"), shownNames(tab));
        // A phone prefix matches too, so the search covers phones as well as names.
        tab.searchEditText.setText("1390");
        assertEquals(Arrays.asList("李五"), shownNames(tab));
    }

    @Test
    public void addFromTheTabJoinsPhonesWithSemicolons() {
        CustomerFragment tab = openTab();
        tab.rootView.findViewById(R.id.iv_add).performClick();
        // Recreated as on rotation before the form is filled, so it must work on the rebuilt
        // screen.
        CustomerAddActivity add = next(tab.getActivity(), CustomerAddActivity.class, true);
        type(add, R.id.et_name, "王大妈");
        // The spaces around and between the numbers are dropped, and the two numbers are stored
        // joined by a semicolon, as the row check below shows.
        type(add, R.id.et_phone, " 13800000001  13900000002 ");
        type(add, R.id.et_wechat, "wdm");
        type(add, R.id.et_address, "东门菜场 12 号");
        add.findViewById(R.id.btn_add).performClick();

        waitFor(add::isFinishing);
        JSONObject row = server.rows("customers").get(0);
        assertEquals("王大妈", row.getString("name"));
        assertEquals("13800000001;13900000002", row.getString("phone"));
        assertEquals("东门菜场 12 号", row.getString("address"));
        // The new row carries the id of the employee stored with the merchant.
        assertEquals(info.employeeModel.id, row.getInteger("employee_id"));
        // The tab shows the new customer without a pull to refresh.
        waitFor(() -> names(tab.recyclerView.recyclerView).contains("王大妈"));
    }

    @Test
    public void detailDialsAndItsEditsShowAtOnce() {
        // Two phones stored with a semicolon between them become two rows in the phone dialog.
        addOnServer("张三", "13800000001;13900000002");
        CustomerFragment tab = openTab();
        waitFor(() -> names(tab.recyclerView.recyclerView).size() == 1);
        clickRow(tab.recyclerView.recyclerView, "张三");
        CustomerDetailActivity detail = next(tab.getActivity(), CustomerDetailActivity.class);

        detail.findViewById(R.id.ll_phone).performClick();
        Dialog phones = ShadowDialog.getLatestDialog();
        // Runs the looper so the dialog's list is filled before its row is clicked.
        idle();
        clickRow(phones.findViewById(R.id.recyclerview), "13900000002");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping a number opens the dialer with a tel: URI and does not place the call.
        assertEquals(Uri.parse("tel:13900000002"), dial.getData());

        detail.findViewById(R.id.ll_wechat).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("zs_wx");
        input.findViewById(R.id.btn_confirm).performClick();
        // Both the detail's wechat text and the server row change without the detail being
        // reopened.
        waitFor(() -> "zs_wx".equals(detail.wechatView.getText().toString()));
        assertEquals("zs_wx", server.rows("customers").get(0).getString("wechat"));

        detail.findViewById(R.id.iv_edit).performClick();
        CustomerModActivity mod = next(detail, CustomerModActivity.class, true);
        type(mod, R.id.et_name, "张三丰");
        mod.findViewById(R.id.btn_mod).performClick();
        waitFor(mod::isFinishing);
        assertEquals("张三丰", server.rows("customers").get(0).getString("name"));
        // The detail still open underneath shows the new name at once.
        assertEquals("张三丰", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        waitFor(() -> names(tab.recyclerView.recyclerView).contains("张三丰"));
    }

    @Test
    public void theBossDeletesACustomer() {
        addOnServer("张三", "13800000001");
        CustomerFragment tab = openTab();
        waitFor(() -> names(tab.recyclerView.recyclerView).size() == 1);
        clickRow(tab.recyclerView.recyclerView, "张三");
        CustomerDetailActivity detail = next(tab.getActivity(), CustomerDetailActivity.class, true);
        detail.findViewById(R.id.iv_edit).performClick();
        CustomerModActivity mod = next(detail, CustomerModActivity.class);
        mod.findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the customer being deleted.
        assertEquals("确认删除 张三 吗？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_positive).performClick();

        waitFor(mod::isFinishing);
        assertTrue(server.rows("customers").isEmpty());
        // Deleting from the edit screen also finishes the detail behind it, and the tab falls back
        // to its empty view.
        assertTrue(detail.isFinishing());
        waitFor(() -> tab.recyclerView.emptyView.getVisibility() == View.VISIBLE);
    }

    private CustomerFragment openTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomerFragment tab = new CustomerFragment();
        // commitNow makes the fragment's views exist by the time the tab is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static List<String> shownNames(CustomerFragment tab) {
        // Runs the looper first so the rows reflect the latest search text.
        idle();
        return names(tab.recyclerView.recyclerView);
    }
}
