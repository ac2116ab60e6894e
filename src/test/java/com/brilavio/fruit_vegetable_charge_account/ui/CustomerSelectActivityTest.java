/*
 * Checks the customer picker end to end. Two customers exist on the server, and
 * CustomerSelectActivity.open is started from a plain host activity with a listener. A third
 * customer is then added through the add screen, and the search box filters the list by name.
 * Clicking a row reports that customer and closes the picker.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Picking a customer for an order. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSelectActivityTest extends CustomerTestBase {

    @Test
    public void pickACustomerForAnOrder() {
        addOnServer("张三", "13800000001");
        addOnServer("李四", "13900000002");
        FragmentActivity order = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda store the picked customer.
        MchCustomerDO[] picked = new MchCustomerDO[1];
        CustomerSelectActivity.open(order, customer -> picked[0] = customer);
        CustomerSelectActivity select = next(order, CustomerSelectActivity.class, true);
        ViewGroup list = select.findViewById(R.id.recyclerview);
        waitFor(() -> names(list).size() == 2);

        select.findViewById(R.id.iv_add).performClick();
        CustomerAddActivity add = next(select, CustomerAddActivity.class);
        type(add, R.id.et_name, "李大姐");
        type(add, R.id.et_phone, "13700000003");
        add.findViewById(R.id.btn_add).performClick();
        // The list shows the new customer after the add screen, without a manual refresh.
        waitFor(() -> names(list).size() == 3);

        select.searchEdit.setText("李四");
        idle();
        assertEquals(Arrays.asList("李四"), names(list));
        select.searchEdit.setText("李");
        idle();
        // The shorter query matches both names that contain it, in list order.
        assertEquals(Arrays.asList("李四", "李大姐"), names(list));
        clickRow(list, "李四");

        assertEquals("13900000002", picked[0].getPhone());
        assertTrue(select.isFinishing());
    }
}
