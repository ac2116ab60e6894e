/*
 * Runnable that moves its BannerViewPager forward one page each time it runs; BannerViewPager
 * posts it to its Handler on every timer tick.
 */
package com.privevia.assemble.views.viewpager.bannerviewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述：自动滚动页面的Task，见BannerViewPager
 */
public class AutoScrollTask implements Runnable{

        public final BannerViewPager viewPager;

        public AutoScrollTask(BannerViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void run() {
            ViewPager pager = viewPager;
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }
