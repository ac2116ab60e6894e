/*
 * Filters the manager screen's list as the search text changes. An empty key reloads the full list
 * through loadContacts. Any other key queries the phone-number rows whose display name contains
 * it, builds the same header-and-contact list as ContactUtils.loadContacts, and pushes that list
 * into the activity's contacts, adapter, slide bar and count label.
 */
package contact.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.privevia.assemble.contact.ContactManagerActivity;
import com.privevia.assemble.contact.ContactModel;

import java.util.ArrayList;

public class SearchTextWatcher implements TextWatcher {
    public final ContactManagerActivity activity;

    public SearchTextWatcher(ContactManagerActivity contactManagerActivity) {
        this.activity = contactManagerActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ContactManagerActivity contactManagerActivity = activity;
        // The key is read from searchEdit rather than from s, so the filter follows whatever that
        // field currently holds.
        String key = contactManagerActivity.searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            contactManagerActivity.loadContacts();
            return;
        }

        ArrayList<ListItem> data = new ArrayList<>();
        SystemClock.uptimeMillis();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"};
        String selection = "display_name like ?";
        // The key is a bound argument wrapped in % wildcards, so "li" matches names containing
        // "li" anywhere; a % or _ typed by the user still acts as a LIKE wildcard.
        String[] selectionArgs = new String[]{"%" + key + "%"};
        String sortOrder = "sort_key COLLATE LOCALIZED asc";
        Cursor cursor = contactManagerActivity.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // -1 and the empty string mean no previous row, so the first row adds a header, and
            // later rows add a header or a contact only when the letter or the id changes.
            int lastContactId = -1;
            String preLetter = "";
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int contactId = cursor.getInt(0);
                String name = cursor.getString(1);
                String number = cursor.getString(2).trim();
                String chars1 = String.valueOf(ContactUtils.firstLetter(name, '#'));

                ContactModel contact = new ContactModel(contactId, name, chars1, number);
                if (!TextUtils.isEmpty(chars1) && !TextUtils.equals(preLetter, chars1)) {
                    SectionHeader itemModel = new SectionHeader();
                    itemModel.letter = chars1;
                    data.add(itemModel);
                    preLetter = itemModel.letter;
                }

                if (contactId != lastContactId) {
                    data.add(contact);
                    lastContactId = contactId;
                }
            }
            cursor.close();
        }

        SystemClock.uptimeMillis();
        contactManagerActivity.contacts = data;
        contactManagerActivity.adapter.setItems(contactManagerActivity.contacts);
        contactManagerActivity.adapter.setSelected(contactManagerActivity.selectedContacts);
        contactManagerActivity.updateSlideBar(contactManagerActivity.contacts);
        // The count skips section headers, so [header A, Ann, Amy, header B, Bob] gives contactNum
        // 3.
        int contactNum = 0;
        for (ListItem item : contactManagerActivity.contacts) {
            if (item.getType() != ListItem.CONTENT) {
                continue;
            }
            contactNum++;
        }
        contactManagerActivity.countText.setText("共 " + contactNum + " 个联系人");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
