/*
 * Shows an image and a hint text for an empty state, each taken from XML attributes when present.
 * It also keeps a list of other views that must stay hidden while it is shown. setView records
 * those views and hides them at once, and other code toggles them against this view through
 * hiddenViews.
 */
package com.privevia.assemble.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.Logger;

/**
 * 空数据view
 */
public class EmptyView extends LinearLayout {
	public int emptyImageRes = R.drawable.common_img_result_none;//空数据图片
    public String hintText = null;//空数据提示文字

	public ImageView imageView;
	public TextView hintView;
	public List<View> hiddenViews;//需要被隐藏的view

	public EmptyView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.bm_view_empty,this);

		//属性赋值
		if(attrs!=null){
			TypedArray typedArray = context.obtainStyledAttributes(attrs, Logger.emptyViewAttrs);
			// Index 1 of the styled array gives the image resource; without it the default
			// drawable stays. The hint at index 0 replaces the null default only when it is
			// non-empty, so an empty string leaves hintText null.
			emptyImageRes = typedArray.getResourceId(1,emptyImageRes);
			String hintStr=typedArray.getString(0);
			if(!TextUtils.isEmpty(hintStr)){
				hintText = hintStr;
			}
			typedArray.recycle();
		}

		//view结构初始化
		imageView = findViewById(R.id.im_hint);
		hintView = findViewById(R.id.tv_hint);

		imageView.setImageResource(emptyImageRes);
		hintView.setText(hintText);
	}

	/**
	 * 在显示EmptyView时，需要保持隐藏的view
	 */
	public void setView(View...views){
		// Each call replaces the earlier list rather than adding to it, and hiddenViews stays null
		// until the first call.
		hiddenViews = new ArrayList<>();
		hiddenViews.addAll(Arrays.asList(views));
		//尝试隐藏views
		for(View v : views){
			v.setVisibility(View.GONE);
		}
	}
}
