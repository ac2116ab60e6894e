/*
 * Abstract ViewPager adapter for PhotoView pages. Pages are matched by identity, and a destroyed
 * page is logged and then removed from its container. Every page reports POSITION_NONE, so each
 * notifyDataSetChanged makes the pager drop and recreate all pages.
 */
package com.privevia.assemble.views.photo.photoscan;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import log.Logger;

public abstract class PhotoScanPagerAdapter<T> extends PagerAdapter {

    @Override
    public int getCount() {
        throw null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        new PhotoView(null);
        throw null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.d("正在销毁第几页：" + position);
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
