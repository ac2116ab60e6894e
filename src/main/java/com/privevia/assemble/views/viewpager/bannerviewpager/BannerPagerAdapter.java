/*
 * Base adapter for the endless banner. It reports Integer.MAX_VALUE pages so that AutoScrollTask's
 * one-page steps practically never reach the end. Pages are compared by identity and removed from
 * the container when destroyed, and POSITION_NONE makes a data change rebuild every page.
 */
package com.privevia.assemble.views.viewpager.bannerviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import log.Logger;

/**
 * 描述：无限轮播ViewPager的内部Adapter
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter {

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
           return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.d("正在销毁第几页：" + position);
        container.removeView((View) object);
    }



}
