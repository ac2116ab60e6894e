/*
 * Lists a merchant's customers in a pull-to-refresh list, filters them locally by search text, and
 * opens detail or order-list screens from each row. onViewCreated connects the add button, search
 * box, search button and refresh gesture to listener objects that receive this fragment. It then
 * binds the adapter and calls loadCustomers. loadCustomers fetches the list through Api and keeps
 * it in customers, which filterCustomers scans later. recyclerView and adapter are shared by both
 * methods and must exist before either runs.
 */
package com.brilavio.fruit_vegetable_charge_account.ui.fragment;

import app.support.MchInfoStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchCustomerDO;
import com.brilavio.fruit_vegetable_charge_account.ui.CustomerDetailActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.OrderListOfCustomerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import listener.CustomerAddClickListener;
import listener.CustomerQueryClickListener;
import listener.CustomerRefreshListener;
import listener.CustomerSearchWatcher;

import util.ToastUtil;

import loading.LoadingDialog;

public class CustomerFragment extends Fragment {

    public static final int INITIAL_PAGE_INDEX = 0;
    public RefreshNewRecyclerView.RefreshListAdapter<MchCustomerDO> adapter;
    public View rootView;
    public EditText searchEditText;

    public RefreshNewRecyclerView recyclerView;
    /**
     * Holds the last list that loaded successfully. filterCustomers searches this list, not the
     * adapter's items, so both narrowing and widening a query start from the full set.
     */
    public List<MchCustomerDO> customers = new ArrayList<>();

    public final void loadCustomers() {

        // Each call creates its own loading dialog, and both callbacks dismiss that same instance.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();

        String mchId = MchInfoStore.getMchId();
        // A boss sends an empty employee id; anyone else sends their own stored employee id. Both
        // values go to the request unchanged.
        String employeeId = "";
        if (!MchInfoStore.isBoss()) {
            employeeId = MchInfoStore.getEmployeeId();
        }
        Api api = new Api();
        api.fetchMchCustomerList(mchId,employeeId, new Api.Callback() {
            @Override
            public void onSuccess(Object o) {
                // Api delivers the result as Object, so this cast is unchecked.
                List<MchCustomerDO> customerList = (List<MchCustomerDO>) o;

                recyclerView.setEmptyVisible(!customerList.isEmpty());
                loadingDialog.dismiss();
                // The cache is replaced before display, so any later search filters this new
                // result.
                customers = customerList;
                adapter.setItems(customerList);
                recyclerView.setFooterStatus(3);
                recyclerView.stopRefreshing();

            }

            @Override
            public void onFial(int code, String msg) {
                // On failure the cached customers and the shown rows stay as they were. Only the
                // loading dialog and the refresh indicator are cleared.
                ToastUtil.show(msg);

                loadingDialog.dismiss();
                recyclerView.stopRefreshing();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is also kept in rootView, which onViewCreated uses for all of its
        // lookups.
        return rootView = inflater.inflate(R.layout.fragment_customer, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        //新增按钮
        View ivAdd = rootView.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(new CustomerAddClickListener(this));

        //搜索框
        searchEditText = rootView.findViewById(R.id.et_search);

        //监听输入框值改变事件
        searchEditText.addTextChangedListener(new CustomerSearchWatcher(this));

        //监听输入框搜索按钮点击事件
        TextView tvSearch = rootView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new CustomerQueryClickListener(this));


        //客户列表
        recyclerView = rootView.findViewById(R.id.refreshRecyclerView);

        //自定义适配器
        adapter = new ListAdapter(getContext());
        // The adapter is bound before loadCustomers runs, because the success callback writes into
        // it.
        recyclerView.bindAdapter(adapter,new LinearLayoutManager(getContext()));

        //下拉刷新回调
        recyclerView.setOnRefreshListener(new CustomerRefreshListener(this));

        // Runs on each view creation and not in onResume, which does nothing extra. Returning from
        // another screen therefore does not reload the list by this path.
        loadCustomers();

    }

    public class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<MchCustomerDO> {

        /**
         * There are nine drawables, which matches random.nextInt(9) below; that call yields an
         * index from 0 to 8.
         */
        public int[] letterBackgrounds = {
                R.drawable.bg_letter1,
                R.drawable.bg_letter2,
                R.drawable.bg_letter3,
                R.drawable.bg_letter4,
                R.drawable.bg_letter5,
                R.drawable.bg_letter6,
                R.drawable.bg_letter7,
                R.drawable.bg_letter8,
                R.drawable.bg_letter9,
        };

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int position) {
            MchCustomerDO customer = items.get(position);

            // A new random background is picked every time a row is bound, so a row that is bound
            // again may get a different one. The chosen index is also passed to the detail screen
            // as bgIndex.
            Random random = new Random();
            int randomIndex = random.nextInt(9);
            TextView tvCharcter = (TextView) holder.getView(R.id.tv_charcter);
            tvCharcter.setBackgroundResource(letterBackgrounds[randomIndex]);
            // The name must be non-null and non-empty. substring(0, 1) takes its first character,
            // so "Apple Stall" shows "A".
            tvCharcter.setText(customer.getName().substring(0, 1));//取姓名的第一个字
            ((TextView) holder.getView(R.id.tv_name)).setText(customer.getName());
            ((TextView) holder.getView(R.id.tv_phone)).setText(customer.getPhone());

            Button btnOrderList = (Button) holder.getView(R.id.btn_order_list);

            // A null or non-positive count hides the button. The else branch also clears its text
            // so a recycled row does not keep another customer's count.
            if (customer.orderCount != null && customer.orderCount > 0) {
                btnOrderList.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the Integer into text; for example, 5 becomes "5".
                btnOrderList.setText(customer.orderCount + "");
                btnOrderList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = CustomerFragment.this.getContext();
                        // Merchant info is checked at tap time, not when the row is bound.
                        if (!MchInfoStore.hasMchInfo()) {
                            ToastUtil.show("权限不足，请联系大区经理开通使用！");
                        } else {
                            Intent intent = new Intent(context, OrderListOfCustomerActivity.class);
                            intent.putExtra("MchCustomerDO", customer);
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                btnOrderList.setVisibility(View.GONE);
                btnOrderList.setText("");
            }


            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rows with no id, or with an id of -1, do not open the detail screen.
                    if (customer.id == null || customer.id == -1) {
                        return;
                    }

                    Context context = CustomerFragment.this.getContext();
                    int bgIndex = randomIndex;
                    //注册详情页的刷新回调，回调时重新加载客户列表
                    CustomerDetailActivity.refreshListener = new CustomerListCallback(CustomerFragment.this);
                    Intent intent = new Intent(context, CustomerDetailActivity.class);
                    intent.putExtra("MchCustomerDO", customer);
                    intent.putExtra("bgIndex", bgIndex);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_customer;
        }
    }

    /**
     * 过滤客户
     */
    public static void filterCustomers(CustomerFragment customerFragment) {

        // The query is read from the search box at call time.
        String key = customerFragment.searchEditText.getText().toString();

        // An empty query reloads from the server, loading dialog included, instead of restoring
        // the cached list.
        if (TextUtils.isEmpty(key)) {
            customerFragment.loadCustomers();

        } else {

            //查询
            List<MchCustomerDO> customers = new ArrayList<>();
            for (MchCustomerDO customer : customerFragment.customers) {
                // This is a case-sensitive substring match on each customer's search string. For
                // example, key "138" keeps a customer whose string contains "13800". The customers
                // list itself is not modified.
                if (customer.toStringForSearch().contains(key)) {
                    customers.add(customer);
                }
            }

            // Only the adapter receives the subset.
            customerFragment.adapter.setItems(customers);
        }

    }



}
