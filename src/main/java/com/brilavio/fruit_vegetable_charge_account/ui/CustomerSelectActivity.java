/*
 * Lets the user pick a customer and hands the choice back to the caller. open stores a callback in
 * a static field and starts the screen only when merchant info exists. Each onResume reloads the
 * customers from the server, passing an empty employee id for the boss and the stored employee id
 * otherwise, and keeps the result in customers. Search text filters that kept list in memory, and
 * tapping a row passes the customer to selectListener and closes the screen.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;

import android.support.v4.media.a_2;
import app.listener.CustomerSelectClickListener;
import app.listener.CustomerSelectCloseListener;
import app.listener.CustomerSelectTextWatcher;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 客户列表页
 */
public class CustomerSelectActivity extends AppCompatActivity {
    public ListAdapter adapter;
    /**
     * The last list loaded from the server and the source for filtering; filtering never replaces
     * it, only a reload does.
     */
    public List<MchCustomerDO> customers = new ArrayList<>();
    public EditText searchEdit;
    public CustomerSelectActivity activity;

    /**
     * Static so the caller can pass a callback across the activity start; it is cleared in
     * onDestroy, unless the screen is only recreated.
     */
    public static SelectListener selectListener;

    /**
     * Does nothing beyond the toast when no merchant info is stored, so the listener is never set
     * in that case.
     */
    public static void open(Context context, SelectListener selectListener) {
        if (!MchInfoStore.hasMchInfo()) {
            ToastUtil.show("权限不足，请联系大区经理开通使用！");
            return;
        }
        a_2.g(context, CustomerSelectActivity.class);
        CustomerSelectActivity.selectListener = selectListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_select);
        activity = this;
        // The add button uses the CustomerSelectClickListener from this ui package, while the
        // search text below uses the app.listener class of the same simple name.
        findViewById(R.id.iv_add).setOnClickListener(new com.brilavio.fruit_vegetable_charge_account.ui.CustomerSelectClickListener(this));
        findViewById(R.id.iv_back).setOnClickListener(new CustomerSelectCloseListener(this));
        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new CustomerSelectTextWatcher(this));
        TextView searchView = findViewById(R.id.tv_search);
        searchView.setOnClickListener(new CustomerSelectClickListener(this));

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        adapter = new ListAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            selectListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means customers added on another screen appear when the user
        // comes back.
        loadCustomers();
    }

    /**
     * 加载客户
     */
    public final void loadCustomers() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        String mchId = MchInfoStore.getMchId();
        // The boss sends an empty employee id; anyone else sends their own.
        String employeeId = MchInfoStore.isBoss() ? "" : MchInfoStore.getEmployeeId();
        new Api().fetchMchCustomerList(mchId, employeeId, new Api.Callback() {
            @Override
            public void onFial(int code, String info) {
                ToastUtil.show(info);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(Object object) {
                // The callback is untyped, so the result is cast to the customer list here.
                List<MchCustomerDO> customerList = (List<MchCustomerDO>) object;
                dialog.dismiss();
                customers = customerList;
                adapter.setItems(customerList);
            }
        });
    }

    /**
     * 过滤
     */
    public static void filter(CustomerSelectActivity activity) {
        String filter = activity.searchEdit.getText().toString();
        // Clearing the search reloads from the server instead of reusing customers.
        if (TextUtils.isEmpty(filter)) {
            activity.loadCustomers();
        } else {
            ArrayList<MchCustomerDO> filterItems = new ArrayList<>();
            for (MchCustomerDO customer : activity.customers) {
                // A plain case-sensitive substring test, e.g. "13" keeps every customer whose
                // search string contains "13".
                if (customer.toStringForSearch().contains(filter)) {
                    filterItems.add(customer);
                }
            }
            activity.adapter.setItems(filterItems);
        }
    }

    public class ListAdapter extends ListBaseAdapter<MchCustomerDO> {
        public int[] letterDrawables = new int[]{R.drawable.bg_letter1, R.drawable.bg_letter2, R.drawable.bg_letter3, R.drawable.bg_letter4, R.drawable.bg_letter5, R.drawable.bg_letter6, R.drawable.bg_letter7, R.drawable.bg_letter8, R.drawable.bg_letter9};

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_customer;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int i) {
            final MchCustomerDO customer = items.get(i);

            // A new random badge colour is drawn on every bind, so a row's colour can change when
            // it is redrawn.
            Random random = new Random();
            int index = random.nextInt(letterDrawables.length);
            TextView characterView = (TextView) holder.getView(R.id.tv_charcter);
            characterView.setBackgroundResource(letterDrawables[index]);
            String name = customer.getName();
            characterView.setText(name.substring(0, 1));
            ((TextView) holder.getView(R.id.tv_name)).setText(customer.getName());
            ((TextView) holder.getView(R.id.tv_phone)).setText(customer.getPhone());
            Button orderButton = (Button) holder.getView(R.id.btn_order_list);
            // orderCount is a boxed value checked for null before unboxing; e.g. 3 shows the
            // button as "3个订单".
            if (null != customer.orderCount && customer.orderCount > 0) {
                orderButton.setVisibility(View.VISIBLE);
                orderButton.setText(customer.orderCount + "个订单");
            } else {
                orderButton.setVisibility(View.GONE);
                // The text is cleared as well, because recycled rows keep whatever the previous
                // item set.
                orderButton.setText("");
            }
            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered a tap does nothing and the screen stays open.
                    if (null != selectListener) {
                        selectListener.onSelect(customer);
                        CustomerSelectActivity.this.finish();
                    }
                }
            });
        }
    }

    public interface SelectListener {
        void onSelect(MchCustomerDO customer);
    }
}
