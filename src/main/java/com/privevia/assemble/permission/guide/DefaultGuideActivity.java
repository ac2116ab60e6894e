/*
 * Builds a centered guide window that tells the user, in steps chosen by Build.MANUFACTURER, how
 * to turn on auto-start for this app, with the app's name and icon shown above. launchGuide starts
 * it in a new task and passes the "full" extra. onCreate reads that extra to choose between a
 * longer step list that begins by opening the system manager app and a shorter one. The
 * start*Settings methods open a vendor settings screen from a per-vendor list of components,
 * sharing one index so a failed launch moves on to the next entry.
 */
package com.privevia.assemble.permission.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.R;

import listener.BackClickListener;

import util.AppInfoHelper;

import log.Logger;

/**
 * 提供通用的自启动权限引导UI
 * 通过extra: full 来确定是否为完整模式
 */
public class DefaultGuideActivity extends Activity {

	/**
	 * Position in whichever component list a start*Settings method walks; all four methods read
	 * and advance this one counter and nothing here resets it. With the one-entry lists below, a
	 * second call to any start method finds index 1 and returns without launching.
	 */
	public int index = 0;
	
	/**
	 * Each vendor list holds explicit package and class names tried in order; adding entries gives
	 * the matching start method more fallbacks.
	 */
	public ComponentName[] iqooComponents = {
			new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity")
	};
	
	public ComponentName[] colorOsComponents = {
			new ComponentName("com.coloros.phonemanager", "com.coloros.phonemanager.FakeActivity")
	}; 
	
	public ComponentName[] huaweiComponents = {
			new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity")
	}; 
	
	public ComponentName[] miuiComponents = {
			new ComponentName("com.miui.securitycenter", "com.miui.securityscan.MainActivity")
	}; 
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application or service
	 * context, start this activity.
	 */
	public static void launchGuide(Context context, boolean full) {
		Intent intent = new Intent(context, DefaultGuideActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("full", full);
	    context.startActivity(intent);
	}
	
	/**
	 * Read from the "full" extra in onCreate; false when the extra is absent.
	 */
	public boolean fullMode;

	public View openButton;

	public TextView stepText;

	public ImageView appIcon;

	public TextView appName;

	/**
	 * Lowercased copy of Build.MANUFACTURER, used to pick which step text to show.
	 */
	public String manufacturer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_normal_guide);
		fullMode = getIntent().getBooleanExtra("full", false);
		Window window = getWindow();
		Display display = getWindowManager().getDefaultDisplay(); 
		View decorView = window.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		LayoutParams wl = window.getAttributes(); 
		// Same sizing as the base guide: 70% of display width and height, centered, so a 720x1280
		// display gives 504x896.
		wl.width = (int) ((display.getWidth()) * 0.7); 
		wl.height = (int) (display.getHeight() * 0.7); 
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl); 
		setFinishOnTouchOutside(false);
		openButton = findViewById(R.id.btn_to_open);
		stepText = (TextView) findViewById(R.id.tv_step);
		appIcon = (ImageView) findViewById(R.id.ic_launcher);
		appName = (TextView) findViewById(R.id.tv_name);
		// The app name is shown in the header and also spliced into the final step that tells the
		// user which entry to switch on.
		String applicationName = AppInfoHelper.getAppName(this);
		appName.setText(applicationName);
		Bitmap icon = AppInfoHelper.getAppIcon(this);
		appIcon.setImageBitmap(icon);
		StringBuilder builder = new StringBuilder();
		manufacturer = Build.MANUFACTURER;
		Logger.d("brand:"+manufacturer);
		manufacturer = manufacturer.toLowerCase();
		openButton.setOnClickListener(new BackClickListener(this));
		// Brand checks ignore case; a brand matched by no branch appends nothing, so stepText ends
		// up with no steps.
		if("huawei".equalsIgnoreCase(manufacturer)){
			// Full mode starts from opening the system manager app; the short mode assumes the
			// user is already in the relevant settings list.
			if(fullMode) {
				builder.append("1. 打开【手机管家】\n")
						.append("2. 找到【应用启动管理】\n")
						.append("3. 找到【")
						.append(applicationName)
						.append("】")
						.append("并打开\n");
			}else {
				builder.append("1. 找到【")
				.append(applicationName)
				.append("】")
				.append("并打开\n");
			}
		}else if("xiaomi".equalsIgnoreCase(manufacturer)) {
			if(fullMode) {
				builder.append("1. 打开【手机管家】, 找到【应用管理】\n")
						.append("2. 找到【权限】\n")
						.append("3. 找到【自启动管理】\n")
						.append("4. 找到【")
						.append(applicationName)
						.append("】")
						.append("并打开\n");
			}else {
				builder.append("1. 找到【")
				.append(applicationName)
				.append("】")
				.append("并打开\n");
			}
		}else if("vivo".equalsIgnoreCase(manufacturer)) {
			if(fullMode) {
				builder.append("1. 打开【i管家】\n")
					.append("2. 找到【权限管理】\n")
					.append("3. 找到【自启动】\n")
					.append("4. 找到【")
					.append(applicationName)
					.append("】")
					.append("并打开\n");
			}else {
				// Short mode for vivo still walks through the permission tab and auto-start list
				// before the app entry.
				builder.append("1. 点击【权限】tab\n")
					.append("2. 找到【自启动】\n")
					.append("3. 找到【")
					.append(applicationName)
					.append("】")
					.append("并打开\n");
			}
			
		}else if("oppo".equalsIgnoreCase(manufacturer)) {
			if(fullMode) {
				builder.append("1. 打开【手机管家】\n")
					.append("2. 找到【权限隐私】\n")
					.append("3. 找到【自启动管理】\n")
					.append("4. 找到【")
					.append(applicationName)
					.append("】")
					.append("并打开\n");
			}else {
				builder.append("1. 找到【自启动管理】\n")
					.append("2. 找到【")
					.append(applicationName)
					.append("】")
					.append("并打开\n");
			}
			
		}else if("samsung".equalsIgnoreCase(manufacturer)) {
			if(fullMode) {
				builder.append("1. 打开【智能管理器】\n")
					.append("2. 找到【自动运行应用程序】\n")
					.append("3. 找到【")
					.append(applicationName)
					.append("】")
					.append("并打开\n");
			}else {
				builder.append("1. 找到【自动运行应用程序】\n")
					.append("2. 找到【")
					.append(applicationName)
					.append("】")
					.append("并打开\n");
			}
			
		}
		// Each step line ends with a newline, so the TextView shows one step per line.
		stepText.setText(builder.toString());
	}

	/**
	 * Launches huaweiComponents[index]. Index is incremented before startActivity, so if the
	 * launch throws, the recursive call tries the next entry, and recursion stops once index
	 * reaches the array length. With one entry: the launch throws, index becomes 1, and the retry
	 * logs and returns.
	 */
	public final void startHuaweiSettings() {
		Logger.d("start index ："+index);
		if(index >= huaweiComponents.length) {
			Logger.d("start over index out of array："+index);
			return;
		}
		try {
			Intent localIntent = new Intent();
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.setComponent(huaweiComponents[index]);
			index ++;
			startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("Exception:"+e.getMessage());
			startHuaweiSettings();
		}
	}
	
	/**
	 * Same walk as startHuaweiSettings, over colorOsComponents.
	 */
	public final void startColorOsSettings() {
		Logger.d("start index ："+index);
		if(index >= colorOsComponents.length) {
			Logger.d("start over index out of array："+index);
			return;
		}
		try {
			Intent localIntent = new Intent();
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.setComponent(colorOsComponents[index]);
			index ++;
			startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("Exception:"+e.getMessage());
			startColorOsSettings();
		}
	}
	
	/**
	 * Same walk as startHuaweiSettings, over miuiComponents.
	 */
	public final void startMiuiSettings() {
		Logger.d("start index ："+index);
		if(index >= miuiComponents.length) {
			Logger.d("start over index out of array："+index);
			return;
		}
		try {
			Intent localIntent = new Intent();
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.setComponent(miuiComponents[index]);
			index ++;
			startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("Exception:"+e.getMessage());
			startMiuiSettings();
		}
	}
	
	/**
	 * Same walk as startHuaweiSettings, over iqooComponents.
	 */
	public final void startIqooSettings() {
		Logger.d("start index ："+index);
		if(index >= iqooComponents.length) {
			Logger.d("start over index out of array："+index);
	        return;
		}
		try {
			Intent localIntent = new Intent();
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        localIntent.setComponent(iqooComponents[index]);
	        index ++;
	        startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("Exception:"+e.getMessage());
			startIqooSettings();
		}
	}
}
