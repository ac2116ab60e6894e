/*
 * Main screen after login: four tab fragments share one container, the sale fragment is shown
 * first, and switchFragment hides the old tab and adds or shows the new one. Each onResume sends a
 * logged-out user to login; otherwise it fetches and stores the merchant info, prompts when the
 * account has no merchant or is not VIP, and, outside the pugongying channel, starts a user info
 * sync. A back press closes the screen only when it follows the previous press within two seconds.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privevia.user.api.domain.UserDO;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;
import com.brilavio.fruit_vegetable_charge_account.app.MyApp;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.CustomerFragment;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.MyFragment;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.OrderFilterFragment;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import user.account.SyncUserCallback;
import user.account.TrackUploader;
import user.account.UserSession;
import dialog.ConfirmDialog;
import app.network.HttpParams;
import app.listener.HomeNavigationListener;
import log.Logger;
import app.support.MchInfoStore;
import app.dialog2.LoginPromptDialog;
import app.dialog2.TutorialDialog;
import app.api.callback.UserApi;
import app.api.callback.UserCallback;
import app.api.callback.UserResultType;
import util.PrefsUtil;
import util.StatusBarUtil;
import util.ToastUtil;

public class HomeActivity extends AppCompatActivity {
    /**
     * Index into fragments of the visible tab; 0 is the sale tab.
     */
    public int currentTab = 0;
    public HomeActivity activity;

    public BottomNavigationView bottomNavigation;
    /**
     * Order matches the positions handed to switchFragment: 0 sale, 1 order filter, 2 customer, 3
     * my.
     */
    public Fragment[] fragments;
    public SaleFragment saleFragment;
    public ConfirmDialog tipDialog;
    /**
     * Time of the last back press in milliseconds; 0 means none yet, so the first press only shows
     * the toast.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        StatusBarUtil.setStatusBar(this);

        activity = this;

        FrameLayout fragmentLayout = findViewById(R.id.fl_fragment);
        bottomNavigation = findViewById(R.id.bottom_navigation_view);
        bottomNavigation.inflateMenu(R.menu.menu_tab);

        saleFragment = new SaleFragment();
        fragments = new Fragment[] {
                saleFragment,
                new OrderFilterFragment(),
                new CustomerFragment(),
                new MyFragment()
        };
        // The sale tab is added here, so switchFragment later finds it already added and only
        // shows it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, saleFragment).show(saleFragment).commit();

        bottomNavigation.setOnNavigationItemSelectedListener(new HomeNavigationListener(this));
        bottomNavigation.setSelectedItemId(R.id.tab_sale);

        TrackUploader.uploadTrack("OPEN_INDEX");

        String fg_user = "user_infos";
        // The tutorial opens on every start until the auto_show_jiaocheng flag in the user_infos
        // prefs is stored as false; a missing flag counts as true.
        boolean autoShow = PrefsUtil.getBoolean(fg_user, "auto_show_jiaocheng", true);
        if (autoShow) {
            new TutorialDialog(activity).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A logged-out user is sent to login before any request, and the user sync further down is
        // skipped as well.
        if (!UserSession.isLoggedIn()) {
            MchInfoStore.gotoLogin(activity);
            return;
        }

        Api api = new Api();
        api.fetchMchInfo(String.valueOf(UserSession.getLoginUser().id), new MchCheckCallback() {
            @Override
            public void onFial(int code, String msg) {
                ToastUtil.show(msg);
                // A failed merchant lookup closes the home screen after showing the message.
                finish();
            }

            @Override
            public void onSuccess(Object obj) {
                MchInfoDO mchInfoDO = (MchInfoDO) obj;
                // Saved before hasMchInfo and isVip run, so both checks read the info that was
                // just fetched.
                MchInfoStore.saveMchInfo(mchInfoDO);

                if (!MchInfoStore.hasMchInfo()) {
                    // onResume runs on every return to this screen, so a no-merchant dialog that
                    // is already showing is not stacked a second time.
                    if (tipDialog != null && tipDialog.isShowing()) {
                        return;
                    }
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.title = "温馨提示";
                    confirmDialog.cancelable = false;
                    confirmDialog.message = "该账号还没有加入任何商户！";
                    // Here this is the callback, not the activity; the listeners reach the screen
                    // through its activity field.
                    HomeClearCacheClickListener logoutListener = new HomeClearCacheClickListener(this);
                    confirmDialog.negativeText = "退出登录";
                    confirmDialog.negativeListener = logoutListener;
                    HomeCreateMchClickListener createMchListener = new HomeCreateMchClickListener(this);
                    confirmDialog.positiveText = "创建商户";
                    confirmDialog.positiveListener = createMchListener;
                    tipDialog = confirmDialog;
                    tipDialog.show();
                }

                // Checked whether or not the no-merchant dialog opened, so both dialogs can show
                // together.
                if (!MchInfoStore.isVip()) {
                    new LoginPromptDialog(activity).show();
                }
            }
        });

        // 读取渠道名，非 pugongying 渠道时同步用户信息
        Context context = MyApp.instance;
        String channel = null;
        ApplicationInfo applicationInfo;
        // The channel comes from the channel_name manifest meta-data; when the lookup fails,
        // channel stays null, which counts as not pugongying and lets the sync run.
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            applicationInfo = null;
        }
        if (applicationInfo != null) {
            channel = applicationInfo.metaData.getString("channel_name");
        }
        if (!"pugongying".equals(channel)) {
            UserSession.UserListener userListener = new LogoutClickListener(this);
            if (UserSession.isLoggedIn()) {
                UserDO userInfo = UserSession.getLoginUser();
                String userId = String.valueOf(userInfo.getId());
                String token = userInfo.getToken();
                UserApi userApi = new UserApi();
                SyncUserCallback syncListener = new SyncUserCallback(userListener);

                // An empty id or token reports -1 through the sync listener and ends onResume
                // without a request.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                    syncListener.onError(-1, "查询用户信息失败，userId or token is empty");
                    return;
                }

                String url = "https://api.example/user/fetchUserInfo";
                HttpParams httpParams = HttpParams.create(url);
                httpParams.put("user_id", userId);
                httpParams.put("token", token);
                // Params are built after both fields are put and before the request is sent.
                httpParams.build();

                userApi.request(httpParams, new UserResultType(userApi), new UserCallback(userApi, syncListener));
            } else {
                Logger.d("syncUserInfo: 还没有登录，无法更新用户信息");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Presses 1500 ms apart close the screen; presses 2500 ms apart both only show the toast.
        // The time is stored after either branch, so each press is measured against the one just
        // before it.
        long currentTime = System.currentTimeMillis();
        // 两次按返回键的时间间隔小于2秒时关闭页面，否则只提示用户
        if (currentTime - lastBackPressTime < 2000) {
            finish();
        } else {
            ToastUtil.show("再按一次退出");
        }
        lastBackPressTime = currentTime;
    }

    // 切换底部导航对应的 Fragment
    public static void switchFragment(HomeActivity activity, int oldPosition, int position) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.hide(activity.fragments[oldPosition]);

        Fragment current = activity.fragments[position];
        // Each fragment is added once and afterwards only hidden and shown, so tabs keep their
        // state between switches.
        if (!current.isAdded()) {
            ft.add(R.id.fl_fragment, current);
        }

        // commitAllowingStateLoss does not throw when the state is already saved, but such a
        // change can be lost if the activity is recreated.
        ft.show(current).commitAllowingStateLoss();
    }

    /**
     * The merchant check of onResume; the no-merchant dialog's buttons reach this screen through
     * its activity.
     */
    public abstract class MchCheckCallback implements Api.Callback {
        public final HomeActivity activity = HomeActivity.this;
    }

    /**
     * The session listener handed to SyncUserCallback: its "logged in elsewhere" dialog and the
     * re-login click work on this screen.
     */
    public static class LogoutClickListener implements UserSession.UserListener {
        public final HomeActivity activity;

        public LogoutClickListener(HomeActivity activity) {
            this.activity = activity;
        }
    }
}
