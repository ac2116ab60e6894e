/*
 * Drives CustomerAddActivity through its views under Robolectric. It uses the typing, row-click,
 * idling, polling and server-row helpers inherited from CustomerTestBase. One test submits a phone
 * without a name and checks the refusal. The other registers a fake contacts provider and grants
 * READ_CONTACTS, then follows the import click into ContactSelectActivity and recreates it as a
 * rotation would. It then checks the letter sections, the confirm label and the customers stored.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.privevia.assemble.contact.ContactSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contact.ui.SectionHeader;

/** Adding customers: by hand, refused without a name, and imported from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddActivityTest extends CustomerTestBase {

    @Test
    public void anEmptyNameIsRefused() {
        // Only the phone is typed, so the name field stays empty.
        CustomerAddActivity add = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
        type(add, R.id.et_phone, "13800000001");
        add.findViewById(R.id.btn_add).performClick();
        idle();

        assertEquals("客户姓名不得为空", ShadowToast.getTextOfLatestToast());
        // No customer row is stored and the screen stays open, so the refusal ends the submit.
        assertTrue(server.rows("customers").isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void importTwoContactsFromThePhone() {
        // Registered under the contacts authority, so contacts queries made during the test reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Granted up front, so the picker's request for this permission is already met.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        CustomerAddActivity add = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
        add.findViewById(R.id.iv_import).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals("从通讯录导入", intent.getStringExtra("title"));
        // the phone is turned while the picker is open
        ContactSelectActivity select = Robolectric.buildActivity(ContactSelectActivity.class, intent).setup().recreate().get();

        // A-Z sections from the names' pinyin: Anna, 谢娜 (xie), 张伟 (zhang)
        List<String> letters = new ArrayList<>();
        // The adapter's items mix SectionHeader entries with contact rows; only the headers'
        // letters are collected.
        for (Object item : select.adapter.items) {
            if (item instanceof SectionHeader) letters.add(((SectionHeader) item).letter);
        }
        assertEquals(Arrays.asList("A", "X", "Z"), letters);
        clickRow(select.recyclerView, "张伟");
        clickRow(select.recyclerView, "谢娜");
        assertEquals("确定导入(2)", ((TextView) select.findViewById(R.id.btn_confirm)).getText().toString());
        select.findViewById(R.id.btn_confirm).performClick();

        // Confirming hands the picks to the add screen, which finishes afterwards; waitFor polls
        // until it does, and only then are the rows checked.
        waitFor(add::isFinishing);
        assertTrue(select.isFinishing());
        List<JSONObject> rows = server.rows("customers");
        assertEquals(2, rows.size());
        // Rows come in click order, and the provider's space-padded number is stored trimmed.
        assertEquals("张伟", rows.get(0).getString("name"));
        assertEquals("13700000002", rows.get(0).getString("phone"));
        assertEquals("谢娜", rows.get(1).getString("name"));
    }

    /** The phone's contacts provider, as the test's phone holds it (Phone rows, by sort key). */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are the caller's projection and each row has four values, so
            // the query must ask for exactly four columns or addRow throws. Selection and sort
            // order are ignored, since the rows are already in sort-key order.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{3, "Anna", "13700000003", "Anna"});
            c.addRow(new Object[]{2, "谢娜", "13700000001", "xie na"});
            // The padding around this number checks that the import trims it.
            c.addRow(new Object[]{1, "张伟", " 13700000002 ", "zhang wei"});
            return c;
        }

        /**
         * Only the query matters for the import; the other operations change nothing and report no
         * change.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
