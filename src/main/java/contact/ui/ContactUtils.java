/*
 * Reads the phone-number rows of the device contacts and turns them into a flat list for an
 * indexed list view: a SectionHeader whenever the index letter changes, followed by a ContactModel
 * for each new contact id. firstLetter picks the index letter from a display name, and
 * loadContacts calls it once per row.
 */
package contact.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.privevia.assemble.contact.ContactModel;

import java.util.ArrayList;
import java.util.List;

import density.DensityUtil;
import pinyin.Cipher;

public class ContactUtils {

    /**
     * Null or empty text returns default_char, and so does text whose first letter-or-digit is a
     * digit. Leading characters that are neither letter nor digit are skipped, and if none remain
     * the character becomes '#' before the lookup. Example: for "(Ｂob" the '(' is skipped, then
     * 65314 falls in the fullwidth range and maps to 65314 + 65 - 65313 = 66, which is 'B'.
     */
    public static char firstLetter(String text, char default_char) {
        if (TextUtils.isEmpty(text)) return default_char;
        char cChar = text.charAt(0);
        int index = 0;
        while (!(Character.isLetterOrDigit(cChar))) {
            index++;
            if (index >= text.length()) {
                cChar = '#';
                break;
            } else cChar = text.charAt(index);
        }
        if (Character.isDigit(cChar)) return default_char;
        char letter;
        // Characters at or below 1871 index latinTable directly, so that table needs at least 1872
        // entries; higher characters are matched by range.
        if (cChar > 1871) {
            //汉字获取拼音首字母
            if ((cChar >= 19968) && (cChar <= 40868)) {
                // The 汉字 range is split across three tables by offset: below 25000 reads hanTable
                // from 19968, 33000 and up reads z8 from 33000, and the rest reads Cipher.table
                // from 25000, so 26000 reads Cipher.table[1000].
                if (cChar < 25000) {
                    letter = DensityUtil.hanTable[cChar - 19968];
                } else if (cChar >= 33000) {
                    letter = com.blankj.utilcode.util.b_2.z8[cChar - 33000];
                } else {
                    letter = Cipher.table[cChar - 25000];
                }
            } else if ((cChar >= 12353) && (cChar <= 12435))//获取日语首字母
            {
                letter = cChar;
            } else if ((cChar >= 65296) && (cChar <= 65305))//获取数字
            {
                letter = '#';
            } else if ((cChar >= 65313) && (cChar <= 65338))//获取英文字母
            {
                letter = (char) (cChar + 65 - 65313);
            } else if ((cChar >= 65345) && (cChar <= 65370))//获取英文字母
            {
                letter = (char) (cChar + 65 - 65345);
            } else letter = '#';
        } else {
            //返回英文
            letter = DensityUtil.latinTable[cChar];
        }
        // A table value of 32, a space, counts as no letter and becomes '#'.
        if (letter != 32)
            return letter;
        else return '#';
    }

    /**
     * Queries every phone-number row ordered by sort_key. Only consecutive rows with the same
     * contact id collapse, and the kept entry has the first row's number. A null or empty cursor
     * gives an empty list. Example: rows Ann (id 1), Ann (id 1, second number), Bob (id 2) give
     * [header A, Ann, header B, Bob].
     */
    public static List<ListItem> loadContacts(Context activity) {
        ArrayList<ListItem> data = new ArrayList<>();
        SystemClock.uptimeMillis();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"};
        String sortOrder = "sort_key COLLATE LOCALIZED asc";
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String preLetter = "";
            int lastContactId = -1;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int contactId = cursor.getInt(0);
                String name = cursor.getString(1);
                String number = cursor.getString(2).trim();
                String chars1 = String.valueOf(firstLetter(name, '#'));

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
        return data;
    }

}
