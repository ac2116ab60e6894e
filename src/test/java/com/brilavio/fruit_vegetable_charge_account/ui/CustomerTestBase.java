package com.brilavio.fruit_vegetable_charge_account.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.R;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import testsupport.BackendTestBase;

/**
 * What the customer tests share: a registered boss and his merchant (stored as the app stores it
 * after login), and the customer lists' rows.
 */
public abstract class CustomerTestBase extends BackendTestBase {

    @Before
    public void createMerchant() {
        createMch(register("13800000000", "123456").getString("id"), "鲜果铺");
    }

    protected void addOnServer(String name, String phone) {
        post("/aems/addMchCustomer", "mch_id", mch(), "employee_id", String.valueOf(info.employeeModel.id),
                "name", name, "phone", phone);
    }

    /** The texts of the rows' tv_name (or, for one-line rows, their TextView) as laid out. */
    protected static List<String> names(ViewGroup list) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.tv_name);
            if (name == null && row instanceof TextView) name = row;
            if (name instanceof TextView) out.add(((TextView) name).getText().toString());
        }
        return out;
    }

    protected static void clickRow(ViewGroup list, String text) {
        names(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.tv_name);
            if (name == null && row instanceof TextView) name = row;
            if (name instanceof TextView && text.equals(((TextView) name).getText().toString())) {
                View target = row.findViewById(R.id.item_view);
                (target != null ? target : row).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + names(list));
    }
}
