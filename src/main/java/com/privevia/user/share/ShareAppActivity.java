/*
 * Hosts ShareAppFragment in fl_fragment and sends the back icon to ShareAppCloseListener. It looks
 * up the fragment manager first, so a fragment that the system restores after a configuration
 * change is reused instead of a second copy being added.
 */
package com.privevia.user.share;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;

import app.share.ShareAppCloseListener;

import util.FragmentHelper;
import util.StatusBarUtil;

public class ShareAppActivity extends AppCompatActivity {

    public ShareAppFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        StatusBarUtil.setStatusBar(this);

        fragment = (ShareAppFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment == null) {
            fragment = new ShareAppFragment();
            FragmentHelper.add(getSupportFragmentManager(), fragment, "", R.id.fl_fragment);
        }
        findViewById(R.id.iv_back).setOnClickListener(new ShareAppCloseListener(this));


    }
}
