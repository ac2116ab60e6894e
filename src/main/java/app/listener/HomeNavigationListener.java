package app.listener;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * HomeNavigationListener 负责首页底部导航的切换：
 * 把菜单项换算成 Fragment 的位置（销售 0、订单 1、客户 2、我的 3），再切换到该页。
 */
public class HomeNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final HomeActivity activity;

    public HomeNavigationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int position;
        if (item.getItemId() == R.id.tab_sale) {
            position = 0;
        } else if (item.getItemId() == R.id.tab_order) {
            position = 1;
        } else if (item.getItemId() == R.id.tab_customer) {
            position = 2;
        } else if (item.getItemId() == R.id.tab_my) {
            position = 3;
        } else {
            // Returning false leaves the item unselected, so an unknown menu id changes neither
            // the highlighted tab nor the fragment.
            return false;
        }
        // Selecting the tab already shown changes nothing (its fragment is on screen, or is
        // still being added by onCreate's transaction).
        if (position != activity.currentTab) {
            // The old position is passed before currentTab is overwritten, so switchFragment knows
            // which fragment it leaves.
            HomeActivity.switchFragment(activity, activity.currentTab, position);
            activity.currentTab = position;
        }
        return true;
    }
}
