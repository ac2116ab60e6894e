/*
 * Handles the permission result for the contact-selection screen. If access is granted, it loads
 * the contacts with ContactUtils.loadContacts and gives them to the adapter, with the screen's
 * contacts as the selection. It then fills the slide bar with index entries. If access is denied,
 * it finishes the screen.
 */
package contact.ui;

import com.privevia.assemble.contact.ContactSelectActivity;
import com.privevia.assemble.contact.SlideBarIconFontView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.DensityUtil;
import permission.PermissionDialog;

public class SelectCallback implements PermissionDialog.PermissionCallback {
    public final ContactSelectActivity activity;

    public SelectCallback(ContactSelectActivity contactSelectActivity) {
        this.activity = contactSelectActivity;
    }

    @Override
    public void onGranted() {
        ContactSelectActivity contactSelectActivity = activity;
        ContactSelectActivity.ContactSelectCallback contactSelectCallback = ContactSelectActivity.callback;
        // A null activity fails here with a NullPointerException, before any query runs.
        Objects.requireNonNull(contactSelectActivity);
        List<ListItem> contacts = ContactUtils.loadContacts(contactSelectActivity);
        contactSelectActivity.adapter.setItems(contacts);
        contactSelectActivity.adapter.setSelected(contactSelectActivity.contacts);
        ArrayList<SlideBarIconFontView.IndexItem> indexs = new ArrayList<>();
        // Builds one slide bar entry per section header in list order, each at 14 of the units
        // DensityUtil.dp2px takes.
        for (ListItem tempItem : contacts) {
            if (tempItem.getType() != ListItem.SECTION) {
                continue;
            }
            SectionHeader temp = (SectionHeader) tempItem;
            SlideBarIconFontView.IndexItem indexItem = new SlideBarIconFontView.IndexItem();
            indexItem.text = temp.letter;
            indexItem.textSize = DensityUtil.dp2px(14.0F);
            indexs.add(indexItem);
        }
        // Headers appear once per letter change, so the slide bar gets as many entries as the list
        // has headers, in the same order.
        contactSelectActivity.slideBar.setIndexs(indexs);
    }

    @Override
    public void onDenied() {
        activity.finish();
    }
}
