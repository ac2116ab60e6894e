/*
 * Hosts the order screen: a search box, a boss-only employee picker, and three tabs (all orders,
 * settled and owing) shown in a ViewPager. The tab fragments are created once, together with the
 * root view, and kept in fields. The search, employee and page-change listeners are each given
 * this fragment. employee and currentTab are shared state for those listeners and the child pages.
 * OrderOfAllFragment takes its employee id from here and writes its own tab title through
 * pagerAdapter.
 */
package com.brilavio.fruit_vegetable_charge_account.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.support.MchInfoStore;

import com.privevia.user.adapter.MyFragmentPagerAdapter;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import listener.OrderEmployeePickListener;
import listener.OrderPageChangeListener;
import listener.OrderSearchClickListener;
import listener.OrderSearchEditorListener;

public class OrderFragment extends Fragment {

    public View rootView;

    public EditText searchEdit;
    public TabLayout tabLayout;
    public TextView employeeNameView;

    public ViewPager pager;
    public MyFragmentPagerAdapter pagerAdapter;

    public OrderOfAllFragment allFragment;
    public OrderOfYiJieQingFragment yiJieQingFragment;
    public OrderOfSheqianFragment sheQianFragment;

    /**
     * Read by OrderOfAllFragment.loadOrders for bosses; null there sends an empty employee id.
     */
    public MchEmployeeDO employee;//当前筛选的员工

    public int currentTab = 0;//当前选中的tab


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null){

            rootView = inflater.inflate(R.layout.fragment_order, container, false);

            searchEdit = rootView.findViewById(R.id.et_search);
            searchEdit.setOnEditorActionListener(new OrderSearchEditorListener(this));

            rootView.findViewById(R.id.tv_search).setOnClickListener(new OrderSearchClickListener(this));
            employeeNameView = rootView.findViewById(R.id.tv_employee_name);

            employeeNameView.setOnClickListener(new OrderEmployeePickListener(this));
            // Only a boss sees, and so can use, the employee picker.
            employeeNameView.setVisibility(MchInfoStore.isBoss() ? View.VISIBLE : View.GONE);

            tabLayout = (TabLayout)rootView.findViewById(R.id.tabLayout);
            pager = (ViewPager)rootView.findViewById(R.id.viewPager);


            // The fragment list and the title list are matched by index, so their orders must stay
            // aligned; index 0 is the tab whose title OrderOfAllFragment rewrites.
            ArrayList<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(  allFragment = new OrderOfAllFragment());
            fragmentList.add(  yiJieQingFragment = new OrderOfYiJieQingFragment());
            fragmentList.add(  sheQianFragment = new OrderOfSheqianFragment());

            ArrayList<String> titleList = new ArrayList<>();
            titleList.add("全部");
            titleList.add("已结清");
            titleList.add("赊欠");


            // Using the child fragment manager makes getParentFragment() in each page return this
            // fragment, which the pages' casts to OrderFragment depend on.
            pagerAdapter = new MyFragmentPagerAdapter(this.getChildFragmentManager(), fragmentList, titleList);
            pager.setAdapter(pagerAdapter);
            // Tab labels are taken from the adapter's titles.
            tabLayout.setupWithViewPager(pager);

            pager.addOnPageChangeListener(new OrderPageChangeListener(this));

        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
