/*
 * Drives SplashActivity under Robolectric through the privacy consent dialog. Agreeing stores the
 * consent flag (file privacy_policy, key is_agree) and starts the login screen, and a second
 * launch then goes straight to login. Declining finishes the splash, stores nothing and starts
 * nothing.
 */
package com.brilavio.fruit_vegetable_charge_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.brilavio.fruit_vegetable_charge_account.ui.SplashActivity;
import com.privevia.user.login.ui.LoginV4Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ui.dialog.PrivacyPolicyDialog;
import util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunAsksConsentThenLogsInAndSecondRunSkipsIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());

        // Clicking the confirm view is the user's agreement; the flag is read back below through
        // PrefsUtil.
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertTrue(PrefsUtil.getBoolean("privacy_policy", "is_agree", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginV4Activity.class.getName(), next.getComponent().getClassName());
        // The login intent is built into a real activity to check that the screen it leads to
        // inflates with its password-login button.
        LoginV4Activity login = Robolectric.buildActivity(LoginV4Activity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.btn_login_password));
        // Starting login does not close the splash.
        assertFalse(splash.isFinishing());

        // The record of shown dialogs is cleared so that the null check below sees only dialogs
        // from the second launch, while the stored consent is kept.
        ShadowDialog.reset();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginV4Activity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningConsentClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        assertTrue(splash.isFinishing());
        // The false here comes from cancelling, since Robolectric gives each test fresh
        // preferences.
        assertFalse(PrefsUtil.getBoolean("privacy_policy", "is_agree", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
