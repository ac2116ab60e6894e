/*
 * Supplies the Huawei Lottie asset path to BaseGuideActivity; onCreate just defers to the base
 * setup.
 */
package com.privevia.assemble.permission.guide;

import android.os.Bundle;

public class HuaweiGuideActivity extends BaseGuideActivity {

	public static final int DEFAULT_INDEX = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String getAnimationPath() {
		return "anim/permission_guide/huawei";
	}

}
