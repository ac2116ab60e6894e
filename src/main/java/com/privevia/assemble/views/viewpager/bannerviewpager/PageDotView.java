/*
 * Lays out a horizontal row of identical dot images, one for each unit of the count passed to
 * setDotSize, each drawn with the current normal drawable.
 */
package com.privevia.assemble.views.viewpager.bannerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilavio.fruit_vegetable_charge_account.R;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有的点
 */
public class
PageDotView extends LinearLayout {

    public List<ImageView> dots = new ArrayList<>();
    public int dotCount;
    public int normalDotRes = R.drawable.bm_point_normal;//默认的点
    public Context context;

    public PageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }



    /**
     * 设置点的个数
     */
    public void setDotSize(int dotCount) {

        this.dotCount = dotCount;
        // The old dots are cleared from both the layout and the list, so repeated calls rebuild
        // the row instead of appending to it; a count of zero or less leaves the row empty.
        removeAllViews();
        dots.clear();

        for (int i = 0; i < this.dotCount; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(normalDotRes);

            int wh= DensityUtil.dp2px(context,8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh,wh);
            // Each dot is 8dp square with a 5dp margin on every side, so each one takes 18dp of
            // row width; three dots need 54dp.
            int margin = DensityUtil.dp2px(context,5);
            params.setMargins(margin,margin,margin,margin);
            dot.setLayoutParams(params);
            addView(dot);
            dots.add(dot);
        }
    }

    //设置默认点的资源
    public void setNormalDotDrawableRes(int dotDrawableRes) {
        // Changing the drawable affects only dots built by a later setDotSize call, not those
        // already shown.
        this.normalDotRes = dotDrawableRes;
    }

    public void setSelectedDotDrawableRes(int selectedDotDrawableRes) {
    }


}
