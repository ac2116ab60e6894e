/*
 * Shows a list of phone numbers in a dialog pinned to the bottom of the screen and reports the
 * tapped number through a listener. The caller assigns phoneNumbers and phoneSelectListener on the
 * instance and then calls show. The list reaches the adapter only when the dialog is first
 * created. Each row looks up the listener when it is tapped.
 */
package com.brilavio.fruit_vegetable_charge_account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.List;
import java.util.Objects;

/**
 * 描述：电话拨打选择框
 */
public class PhoneCallSelectDialog extends Dialog {

    /**
     * Read only in onCreate, which runs on the first show, so it must be assigned before then.
     * Assigning it later leaves the shown list unchanged unless adapter.setItems is called
     * directly.
     */
    public List<String> phoneNumbers;
    public PhoneCallSelectDialog(@NonNull Context context) {
        super(context, R.style.MyMenuDialog);
    }

    public RecyclerView recyclerView;
    public ListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_phone_call_select_layout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // A null list skips setItems rather than passing null to the adapter.
        if(phoneNumbers != null){
            adapter.setItems(phoneNumbers);
        }
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show(). requireNonNull throws at once if the
        // dialog has no window.
        Window win = Objects.requireNonNull(this.getWindow());
        Window window = win;
        WindowManager.LayoutParams params = window.getAttributes();
        // 窗口贴底显示，宽度铺满
        params.gravity = Gravity.BOTTOM;
        // Full width with content height makes the dialog a strip along the bottom edge, sized to
        // its rows.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


    public class ListAdapter extends ListBaseAdapter<String> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_phone_call_select;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {

            TextView tvPhone = (TextView) holder.getView(R.id.tv_phone);

            String phone = items.get(position);
            tvPhone.setText(phone);
            // Tapping a number only calls the listener; the dialog is not dismissed here.
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is checked when the row is tapped, so the listener can be set any
                    // time after the rows are bound. With no listener set, the tap does nothing.
                    if(phoneSelectListener != null){
                        phoneSelectListener.onClick(phone);
                    }
                }
            });
        }
    }

    public interface OnPhoneSelectListener {
        public void onClick(String phone);
    }

    public OnPhoneSelectListener phoneSelectListener;

}
