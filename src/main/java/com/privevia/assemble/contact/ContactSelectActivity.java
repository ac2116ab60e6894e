/*
 * Lets the user check contacts from the address book and hands the checked ones back through the
 * static callback. onCreate takes the title and confirm label from the optional extras and wires
 * the list adapter, the letter bar and the confirm button. It then asks for READ_CONTACTS through
 * a PermissionDialog, whose outcome goes to a SelectCallback bound to this screen. The confirm
 * label follows the adapter's selected count. Confirming copies the selection, finishes the screen
 * and only then calls the callback.
 */
package com.privevia.assemble.contact;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.ArrayList;
import java.util.List;

import contact.ui.CloseSelectListener;
import contact.ui.SelectCallback;
import contact.ui.SelectCheckListener;
import permission.PermissionDialog;
import util.ToastUtil;

/**
 * Picks contacts from the phone's address book (A-Z list with a letter bar and select-all). The
 * caller sets the static {@link #callback} and may pass the extras "title" and "confirmTitle";
 * the confirm button closes the screen and hands the checked contacts to the callback.
 */
public class ContactSelectActivity extends AppCompatActivity {

    public interface ContactSelectCallback {
        void onSelected(List<ContactModel> contacts);
    }

    /** Set by the caller before the start; cleared when this screen closes, not when it is recreated. */
    public static ContactSelectCallback callback;

    /**
     * Holds the selected set that both the button label and confirm() read.
     */
    public ContactListAdapter adapter;
    /** Contacts checked when the list loads. */
    public List<ContactModel> contacts = new ArrayList<>();
    public SlideBarIconFontView slideBar;
    public ContactFastScrollerHint scrollerHint;
    public RecyclerView recyclerView;
    public TextView confirmButton;
    public String confirmTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_select);
        String title = getIntent().getStringExtra("title");
        confirmTitle = getIntent().getStringExtra("confirmTitle");
        // TextUtils.isEmpty covers both a missing extra and an empty one, so either falls back to
        // the default label.
        if (TextUtils.isEmpty(confirmTitle)) {
            confirmTitle = "确定";
        }
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "选择联系人" : title);
        findViewById(R.id.iv_back).setOnClickListener(new CloseSelectListener(this));
        ((CheckBox) findViewById(R.id.cb_select_all)).setOnCheckedChangeListener(new SelectCheckListener(this));

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactListAdapter(this);
        recyclerView.setAdapter(adapter);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setText(confirmTitle);
        // Rebuilds the label from the selected count. With confirmTitle 确定导入 and two rows checked,
        // the button reads 确定导入(2); with none checked it shows the bare title.
        adapter.selectionListener = new Runnable() {
            @Override
            public void run() {
                int n = adapter.selected.size();
                confirmButton.setText(n == 0 ? confirmTitle : confirmTitle + "(" + n + ")");
            }
        };
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        scrollerHint = findViewById(R.id.tv_letter_hint);
        slideBar = findViewById(R.id.slide_bar);
        slideBar.listener = new SlideBarIconFontView.OnIndexSelectListener() {
            @Override
            public void onIndexSelected(String text) {
                scrollerHint.showLetter(text);
                // A null letter only updates the hint. A letter with no section gives a negative
                // position and leaves the list where it is. Offset 0 puts the section's header at
                // the top.
                int position = text == null ? -1 : adapter.positionOf(text);
                if (position >= 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        };

        // Runs on every creation, so a recreated screen asks again.
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.permissions = new String[]{Manifest.permission.READ_CONTACTS};
        permissionDialog.message = "需要读取通讯录，才能从中选择联系人";
        permissionDialog.callback = new SelectCallback(this);
        permissionDialog.show();
    }

    public void confirm() {
        // An empty selection keeps the screen open with a toast and never reaches the callback.
        if (adapter.selected.isEmpty()) {
            ToastUtil.show("请选择联系人");
            return;
        }
        // The callback and a copy of the selection are taken before finish(). The call therefore
        // uses neither the static field, which onDestroy clears, nor the adapter's live set.
        ContactSelectCallback selectCallback = callback;
        List<ContactModel> chosen = new ArrayList<>(adapter.selected);
        finish();
        if (selectCallback != null) {
            selectCallback.onSelected(chosen);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rotation keeps the callback for the recreated screen; any other destroy drops it, so
        // the caller is not held once the screen is gone.
        if (!isChangingConfigurations()) {
            callback = null;
        }
    }
}
