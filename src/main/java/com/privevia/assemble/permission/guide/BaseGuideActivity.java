/*
 * Shows a centered, dialog-sized guide window with a looping Lottie animation, chosen by the
 * subclass, and a button that closes it. onCreate sizes the window and blocks outside-touch
 * dismissal, and onBackPressed blocks the back key. It then calls setupViews, which binds the
 * views and asks getAnimationPath for the asset to play. onDestroy stops that animation.
 * Subclasses supply the path.
 */
package com.privevia.assemble.permission.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.airbnb.lottie.LottieAnimationView;
import com.brilavio.fruit_vegetable_charge_account.R;

import m1.LottieHelper;
import log.Logger;

/**
 * 提供统一的背景，需要子类重写:<p>
 * getAnimationPath : 动画地址
 */
public abstract class BaseGuideActivity extends Activity {

	/**
	 * Assigned in setupViews and read again in onDestroy to stop the animation.
	 */
	public LottieAnimationView animationView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_base_guide);
		Window window = getWindow();
		Display display = getWindowManager().getDefaultDisplay(); 
		View decorView = window.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		LayoutParams wl = window.getAttributes(); 
		// The window takes 70% of the display in each direction, truncated to int; a 1080x1920
		// display gives 756x1344.
		wl.width = (int) ((display.getWidth()) * 0.7); 
		wl.height = (int) (display.getHeight() * 0.7); 
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl); 
		// With outside touches and back presses both ignored, the open button is the way the user
		// closes the window.
		setFinishOnTouchOutside(false);
		setupViews();
	}
	
	@Override
	public void onBackPressed() {
		// 设置为不可返回
	}
	
	/**
	 * Runs from onCreate after setContentView, so the ids below must exist in that layout; being
	 * final, subclasses change it only through getAnimationPath.
	 */
	public final void setupViews() {
		View root = findViewById(R.id.root_layout);
		animationView = (LottieAnimationView) findViewById(R.id.lottie_animationview);
		View btnToOpen = findViewById(R.id.btn_to_open);
		btnToOpen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A failure loading or starting the animation is logged and swallowed, so the guide still
		// shows with its button.
		try {
			LottieHelper.startAnimation(animationView,getAnimationPath(),true);
		} catch (Exception e) {
			Logger.d("lottieAnimationView Exception："+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * lottie动画Asset路径
	 */
	public abstract String getAnimationPath();

	@Override
	public void onDestroy() {
		// Stops the animation started in setupViews before the base class tears the activity down.
		LottieHelper.stopAnimation(animationView);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
}
