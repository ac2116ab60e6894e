/*
 * Bottom-sheet picker for a goods unit from a fixed list of 23 unit names, filtered as the user
 * types. onCreate fills units and shows them all; the search watcher rebuilds the adapter's items
 * from units on each change, and tapping an entry reports that string to unitListener and closes
 * the dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GoodsUnitDialog extends Dialog {

    public UnitAdapter unitAdapter;
    public UnitSelectListener unitListener;
    public EditText searchEdit;
    /**
     * Full, unfiltered unit list; filtering builds new lists and never removes from this one, so
     * clearing the search restores every entry.
     */
    public List<String> units = new ArrayList<>();

    public GoodsUnitDialog(@NonNull Context context) {
        super(context, R.style.MyMenuDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_unit);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = searchEdit.getText().toString();
                // An empty keyword shows the whole list again instead of filtering.
                if (TextUtils.isEmpty(keyword)) {
                    unitAdapter.setItems(units);
                } else {
                    List<String> searchResults = new ArrayList<>();
                    for (String unit : units) {
                        // Substring match in list order; for example typing 克 keeps 千克 and 克,
                        // while 斤 keeps 斤 and 公斤.
                        if (unit.contains(keyword)) {
                            searchResults.add(unit);
                        }
                    }
                    unitAdapter.setItems(searchResults);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        unitAdapter = new UnitAdapter(getContext());
        recyclerView.setAdapter(unitAdapter);

        // The order here is the display order and the order kept by every filtered result.
        units.add("斤");
        units.add("个");
        units.add("箱");
        units.add("件");
        units.add("把");
        units.add("打");
        units.add("瓶");
        units.add("捆");
        units.add("包");
        units.add("罐");
        units.add("袋");
        units.add("盒");
        units.add("束");
        units.add("吨");
        units.add("提");
        units.add("片");
        units.add("根");
        units.add("筐");
        units.add("钱");
        units.add("两");
        units.add("公斤");
        units.add("千克");
        units.add("克");

        // Initial fill with the full list, so the picker opens unfiltered.
        unitAdapter.setItems(units);
    }

    @Override
    public void show() {
        super.show();
        Objects.requireNonNull(getWindow());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Anchored to the bottom at full width and content height.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }


    /**
     * Binds each unit string to a single text view; its click handler captures that string, so
     * later filtering cannot change which unit a bound row reports.
     */
    public class UnitAdapter extends ListBaseAdapter<String> {

        public UnitAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_goods_unit;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            // items is whatever list was last passed to setItems, so the position refers to
            // the filtered list.
            String unit = items.get(position);
            TextView unitTv = holder.getView(R.id.tv_unit);
            unitTv.setText(unit);
            unitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap does nothing, and the dialog stays open.
                    if (null != unitListener) {
                        unitListener.onUnitSelected(unit);
                        // Dismissal follows the callback, so the listener runs while the dialog is
                        // still showing.
                        dismiss();
                    }
                }
            });
        }
    }

    public interface UnitSelectListener {
        /**
         * Receives the exact unit string as displayed, not its index.
         */
        void onUnitSelected(String unit);
    }
}
