/*
 * Implements the splash screen's permission callback type with only a constructor, which keeps
 * nothing from the SplashActivity it receives.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.ui.SplashActivity;

import permission.SplashPermissionHelper;

public class SplashPermissionListener implements SplashPermissionHelper.PermissionCallback {
    public SplashPermissionListener(SplashActivity splashActivity) {

    }
}
