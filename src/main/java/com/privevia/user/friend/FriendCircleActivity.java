/*
 * Shows FriendCircleFragment full-screen with its back button enabled. After recreation it reuses
 * the instance the FragmentManager restored under the tag, rather than adding a second one.
 * showBack is set on both new and restored instances. The shared static CIRCLE_TITLE is set before
 * the fragment is added.
 */
package com.privevia.user.friend;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.privevia.user.friend.fragment.FriendCircleFragment;
import com.brilavio.fruit_vegetable_charge_account.R;

import util.FragmentHelper;
import util.StatusBarUtil;

/**
 * 行业交换
 */
public class FriendCircleActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle);
        StatusBarUtil.setStatusBar(this);
        FragmentManager manager = getSupportFragmentManager();
        FriendCircleFragment fragment = (FriendCircleFragment) manager.findFragmentByTag("FriendCircleFragment");
        boolean restored = fragment != null;
        if (!restored) {
            fragment = new FriendCircleFragment();
        }
        fragment.showBack = true;
        FriendSettingActivity.CIRCLE_TITLE = "行业交流";
        // Only a newly created fragment is added; a restored one is already attached to the
        // content view.
        if (!restored) {
            FragmentHelper.add(manager, fragment, "FriendCircleFragment", android.R.id.content);
        }
    }
}
