/*
 * Hosts a two-page feedback screen: page 0 is for writing feedback and page 1 lists past feedback
 * with its replies. The user switches pages by tapping the two tab labels or by swiping the
 * ViewPager, and both paths lead to selectTab. selectTab resets both labels to black and colors
 * the chosen one. Choosing the reply tab also hides the keyboard, reloads the reply list and sends
 * a mark-as-read request, and a successful request hides the red dot. The dot's first state comes
 * from the unread-count request that checkUnReadNum sends once in onCreate.
 */
package com.privevia.user.feedback;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.callback.FeedbackRequestFactory;
import app.api.callback.ObjectCallbackC;
import app.api.callback.ObjectResultTypeB;
import app.api.callback.FeedbackSuccessListener;
import app.api.callback.UserApi;
import app.network.HttpParams;
import app.prefs.PreferenceCrypto;
import com.privevia.user.adapter.MyFragmentPagerAdapter;
import com.privevia.user.feedback.fargs.FeedbackFragment;
import com.privevia.user.feedback.fargs.ReplyListFragment;
import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.ArrayList;
import java.util.List;

import util.AppInfoHelper;
import util.StatusBarUtil;
import util.ToastUtil;

import user.account.UserSession;

public class FeedbackActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * These public views are assigned in onCreate; selectTab and onPageSelected read them, so
     * neither may run before onCreate has set them.
     */
    public TextView feedbackTab, replyTab;
    public View redDot;
    public ViewPager viewPager;
    /**
     * Order matters: index 0 is FeedbackFragment and index 1 is ReplyListFragment, matching the
     * pager positions and the cast in selectTab.
     */
    public List<Fragment> fragments;

    /**
     * 网络请求，查询意见反馈是否已读
     *
     * @param redDot 红色圆点
     */
    public static void checkUnReadNum(View redDot) {
        // Logged-out users get no request, so the dot keeps the visibility it already has.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        UserApi userApi = new UserApi();
        int userId = UserSession.getLoginUser().id;

        UserApi.ApiCallback<Integer> callback = new UserApi.ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer unReadNum) {
                // Any positive count, e.g. 3, shows the dot; 0 hides it with INVISIBLE, which
                // keeps its layout space, unlike GONE.
                if (unReadNum > 0) {
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error only a toast is shown; the dot's visibility is left unchanged.
                ToastUtil.show(msg);
            }
        };

        HttpParams params = HttpParams.create("http://api.example/user/featchUserUnreadFeedback");
        params.add("user_id", String.valueOf(userId));
        params.add("app_package", AppInfoHelper.getPackageName(PreferenceCrypto.appContext));
        // Parameters are added first, then build() is called, then the request is sent; every
        // request in this screen follows that same order.
        params.build();

        // The factory and success listener both receive this UserApi; the success listener is
        // built around the callback, whose onSuccess gets the unread count as an Integer.
        userApi.request(
                params, new FeedbackRequestFactory(userApi),
                new FeedbackSuccessListener(userApi, callback)
        );
    }

    /**
     * 隐藏键盘
     */
    public void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)
                view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active; the token comes from the
        // passed view, and the flags are 0.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    view.getApplicationWindowToken(), 0
            );
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        StatusBarUtil.setStatusBar(this);
        findViewById(R.id.im_back).setOnClickListener((View view) -> finish());

        feedbackTab = findViewById(R.id.tv_feedback);
        feedbackTab.setOnClickListener((view) -> {
            selectTab(feedbackTab);
            // When this tap changes the page, onPageSelected calls selectTab again for the same
            // tab, so selectTab's work can run twice per tap and should stay repeatable.
            viewPager.setCurrentItem(0);
        });

        replyTab = findViewById(R.id.tv_reply);
        replyTab.setOnClickListener((view) -> {
            selectTab(replyTab);
            viewPager.setCurrentItem(1);
        });

        redDot = findViewById(R.id.v_red_dot);

        viewPager = findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        fragments.add(new FeedbackFragment());
        fragments.add(new ReplyListFragment());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // Sets the initial highlight to match pager position 0; it does not run the reply-tab
        // branch or any request.
        selectTab(feedbackTab);

        checkUnReadNum(redDot);
    }

    /**
     * The view passed in is compared by reference with replyTab. Only the reply tab triggers extra
     * work: hiding the keyboard, reloading replies and marking feedback as read.
     */
    public final void selectTab(TextView textView) {
        feedbackTab.setTextColor(ContextCompat.getColor(this, R.color.black));
        replyTab.setTextColor(ContextCompat.getColor(this, R.color.black));
        if (textView == replyTab) {
            HideKeyboard(replyTab);
            // This cast relies on the reply list sitting at index 1 of fragments.
            ReplyListFragment fragment = (ReplyListFragment) fragments.get(1);
            fragment.loadReplies();

            UserApi userApi = new UserApi();
            int userId = UserSession.getLoginUser().id;

            UserApi.ApiCallback<Object> callback = new UserApi.ApiCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    // The dot is hidden only after the server confirms the status update; on
                    // failure it stays as it was.
                    redDot.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtil.show(msg);
                }
            };

            HttpParams params = HttpParams.create("http://api.example/user/updateFeedbackStatus");
            params.add("user_id", String.valueOf(userId));
            params.add("app_package", AppInfoHelper.getPackageName(PreferenceCrypto.appContext));
            params.build();

            userApi.request(
                    params, new ObjectResultTypeB(userApi),
                    new ObjectCallbackC(userApi, callback)
            );
        }
        // The chosen label is colored last, after both labels were reset to black above, so
        // exactly one label is highlighted.
        textView.setTextColor(Color.parseColor("#FF0B69FF"));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only position 0 selects the feedback tab; any other position, which with two pages means
        // 1, selects the reply tab.
        if (position == 0) {
            selectTab(feedbackTab);
        } else {
            selectTab(replyTab);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
