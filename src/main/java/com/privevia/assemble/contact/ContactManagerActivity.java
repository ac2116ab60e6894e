/*
 * Runs the contact manager screen. onCreate connects these views to listener objects built with
 * this activity: the back button, search box, select-all checkbox, select-all text and confirm
 * button. It also sets up the list with a ContactListAdapter and a letter bar that scrolls the
 * list to a section. onCreate reads no contacts itself; it ends by showing a permission dialog for
 * reading and writing contacts, with a ManagerCallback holding this activity. loadContacts reads
 * the list through ContactUtils, gives it and the kept selection to the adapter, rebuilds the
 * letter bar and shows the contact count. The listeners reach views and state through these public
 * fields.
 */
package com.privevia.assemble.contact;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.ArrayList;
import java.util.List;

import contact.ui.CloseManagerListener;
import contact.ui.ConfirmClickListener;
import contact.ui.ContactUtils;
import contact.ui.DeleteClickListener;
import contact.ui.ListItem;
import contact.ui.ManagerCallback;
import contact.ui.SearchTextWatcher;
import contact.ui.SectionHeader;
import contact.ui.SelectAllToggleListener;
import permission.PermissionDialog;
import util.DensityUtil;

/**
 * Tidies the phone's address book: the A-Z list with search by name, select-all and deletion of
 * the checked contacts (contact/ui holds its listeners).
 */
public class ContactManagerActivity extends AppCompatActivity {

    /**
     * Both activity and self point to this activity once onCreate has run, and are null before
     * that.
     */
    public Activity activity;
    public Activity self;
    public ContactListAdapter adapter;
    public EditText searchEdit;
    /**
     * Section headers and contact rows mixed in one list, as ContactUtils returns them;
     * loadContacts replaces the whole list each time.
     */
    public List<ListItem> contacts = new ArrayList<>();
    /** The checked contacts; the adapter's own selection list. */
    public List<ContactModel> selectedContacts;
    public TextView countText;
    public CheckBox selectAllCheckBox;
    public TextView selectAllText;
    public TextView confirmButton;
    public SlideBarIconFontView slideBar;
    public ContactFastScrollerHint scrollerHint;
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_manager);
        activity = this;
        self = this;
        findViewById(R.id.iv_back).setOnClickListener(new CloseManagerListener(this));
        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        countText = findViewById(R.id.tv_count);
        selectAllCheckBox = findViewById(R.id.cb_select_all);
        selectAllCheckBox.setOnCheckedChangeListener(new SelectAllToggleListener(this));
        selectAllText = findViewById(R.id.tv_select_all);
        selectAllText.setOnClickListener(new ConfirmClickListener(this));
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new DeleteClickListener(this));

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactListAdapter(this);
        // This is the same list object as adapter.selected, so checks made through the adapter
        // show up here, and loadContacts can hand that list back after a reload.
        selectedContacts = adapter.selected;
        recyclerView.setAdapter(adapter);

        scrollerHint = findViewById(R.id.tv_letter_hint);
        slideBar = findViewById(R.id.slide_bar);
        slideBar.listener = new SlideBarIconFontView.OnIndexSelectListener() {
            @Override
            public void onIndexSelected(String text) {
                scrollerHint.showLetter(text);
                // The bar reports null when the finger lifts; that maps to -1, so the list stays
                // where it is.
                int position = text == null ? -1 : adapter.positionOf(text);
                // An offset of 0 puts the section header at the very top rather than just bringing
                // it into view. The cast holds because onCreate set a LinearLayoutManager above.
                if (position >= 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        };

        // The dialog asks for read and write access together, and its answer goes to a
        // ManagerCallback that holds this activity.
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        permissionDialog.message = "需要读写通讯录，才能整理联系人";
        permissionDialog.callback = new ManagerCallback(this);
        permissionDialog.show();
    }

    /** Reads the whole address book again and shows it, keeping the checks that still apply. */
    public void loadContacts() {
        // The old list is dropped and the adapter gets the new one before the saved selection is
        // handed back.
        contacts = ContactUtils.loadContacts(this);
        adapter.setItems(contacts);
        adapter.setSelected(selectedContacts);
        updateSlideBar(contacts);
        // Only CONTENT rows count, so headers are left out: the list A, Ann, Amy, B, Bob gives a
        // count of 3.
        int count = 0;
        for (ListItem item : contacts) {
            if (item.getType() == ListItem.CONTENT) {
                count++;
            }
        }
        countText.setText("共 " + count + " 个联系人");
    }

    /** One bar entry per letter header of the list. */
    public void updateSlideBar(List<ListItem> items) {
        List<SlideBarIconFontView.IndexItem> indexs = new ArrayList<>();
        for (ListItem item : items) {
            if (item.getType() == ListItem.SECTION) {
                SlideBarIconFontView.IndexItem indexItem = new SlideBarIconFontView.IndexItem();
                indexItem.text = ((SectionHeader) item).letter;
                // IndexItem.textSize is in pixels, so 14dp is converted for the screen's density.
                indexItem.textSize = DensityUtil.dp2px(14.0F);
                indexs.add(indexItem);
            }
        }
        // With no section headers the bar gets an empty list, draws nothing and passes touches on.
        slideBar.setIndexs(indexs);
    }
}
