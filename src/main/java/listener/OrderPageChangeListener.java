/*
 * Pager listener for the order screen that records the selected tab on the parent fragment and
 * reloads that tab's order list from its first page.
 */
package listener;

import androidx.viewpager.widget.ViewPager;

import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFragment;

public class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

    public final OrderFragment fragment;

    public OrderPageChangeListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded so that the employee picker later reloads the same tab that is on screen.
        fragment.currentTab = position;
        // 更新当前显示的列表数据
        if (position == 0) {
            fragment.allFragment.pageIndex = 0;
            fragment.allFragment.loadOrders(false);
        } else if (position == 1) {
            fragment.yiJieQingFragment.pageIndex = 0;
            fragment.yiJieQingFragment.loadOrders(false);
        } else if (position == 2) {
            fragment.sheQianFragment.pageIndex = 0;
            fragment.sheQianFragment.loadOrders(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
