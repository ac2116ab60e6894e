/*
 * Extends a base web view with a thin progress bar laid over its top edge, and passes this view to
 * a chrome client and a web view client. Both clients receive this view when they are built, which
 * gives them the public progressBar field. The bar starts invisible.
 */
package com.privevia.assemble.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.brilavio.fruit_vegetable_charge_account.R;

import util.DensityUtil;
import web.BaseWebView;
import web.ProgressChromeClient;
import web.ProgressWebViewClient;

/**
 *带进度条的WebView
 */
public class ProgressWebView extends BaseWebView {
	public ProgressBar progressBar;
	public Context context;
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;

		progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.bm_layout_progress, null);
		// AbsoluteLayout params: full width, 3 dp high, placed at x 0 and y -1, so the bar sits
		// along the view's top edge.
		android.widget.AbsoluteLayout.LayoutParams params = new android.widget.AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this.context,3), 0, -1);
		progressBar.setLayoutParams(params);
		addView(progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		
		setWebChromeClient(new ProgressChromeClient(this));
		setWebViewClient(new ProgressWebViewClient(this));
	}
	

	
}
