package com.privevia.user.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments with their tab titles; both lists are parallel by index. Titles may be
 * null when the pager has no tabs.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments;
    public final List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // later changes to the list may not show.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is set, it needs an entry for every fragment index.
        return titles == null ? null : titles.get(position);
    }

    /**
     * Replaces one tab's title, for example with a count ("全 部(12)"); a TabLayout set up with
     * the pager redraws its tabs on the change notice.
     */
    public void setPageTitle(int position, String title) {
        if (titles == null) {
            return;
        }
        // The caller's list is changed in place. It must allow set(), and the caller sees the new
        // title.
        titles.set(position, title);
        notifyDataSetChanged();
    }
}
