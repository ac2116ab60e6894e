/*
 * Points BaseGuideActivity at the vivo guide animation's asset path.
 */
package com.privevia.assemble.permission.guide;

public class VivoGuideActivity extends BaseGuideActivity {

	public static final int DEFAULT_INDEX = 0;

	@Override
	public String getAnimationPath() {
		return "anim/permission_guide/vivo";
	}
}
