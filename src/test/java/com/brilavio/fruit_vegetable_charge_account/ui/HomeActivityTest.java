/*
 * Follows one account without a merchant through HomeActivity in a single test, using sign-in,
 * polling and the server tables from BackendTestBase. Home first shows the tutorial and the
 * no-merchant dialog, whose positive button leads to MchCreateActivity. After the merchant is
 * created, a pause and resume rerun Home's checks. The Me tab then shows the merchant, and each of
 * its entries opens a screen. The contact entries fall back to a toast when no app can open them,
 * and once the merchant is VIP a resume shows no dialog.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavio.fruit_vegetable_charge_account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.LoginPromptDialog;
import app.dialog2.TutorialDialog;
import app.support.MchInfoStore;
import dialog.ConfirmDialog;
import testsupport.BackendTestBase;

/** Home after login: the no-merchant dialog, creating the merchant, the tabs, the Me tab, the VIP prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends BackendTestBase {

    @Test
    public void userWithoutMerchantCreatesOneAndSeesItOnTheMeTab() {
        signIn("13800000002", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // as the login screen and the splash screen start it
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent().setClassName(app, app.getPackageName() + ".ui.HomeActivity")).setup();
        HomeActivity home = controller.get();
        // At start only the first tab is visible; the Me tab's fragment has not been added yet.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof TutorialDialog);
        assertTrue(home.fragments[0].isVisible());
        assertFalse(home.fragments[3].isAdded());

        // The no-merchant dialog appears only after Home's asynchronous lookup, so the test polls
        // until tipDialog is set.
        waitFor(() -> home.tipDialog != null);
        ConfirmDialog noMerchant = home.tipDialog;
        assertEquals("该账号还没有加入任何商户！", ((TextView) noMerchant.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
        // Its positive button closes the dialog and starts the merchant creation screen.
        noMerchant.findViewById(R.id.tv_positive).performClick();
        assertFalse(noMerchant.isShowing());

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MchCreateActivity.class.getName(), next.getComponent().getClassName());
        MchCreateActivity create = Robolectric.buildActivity(MchCreateActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("绿源果蔬");
        ((EditText) create.findViewById(R.id.et_address)).setText("城南批发市场12号");
        // The invite field is filled only when its row is shown.
        if (create.findViewById(R.id.ll_yaoqing).getVisibility() == View.VISIBLE) {
            ((EditText) create.findViewById(R.id.et_sale_phone)).setText("YQ2024");
        }
        create.findViewById(R.id.btn_create).performClick();
        waitFor(create::isFinishing);
        // The created merchant is the first row of the server's merchant table.
        assertEquals("绿源果蔬", server.rows("mchs").get(0).getString("name"));

        // back on Home: no merchant dialog any more, but the merchant is not VIP
        ShadowDialog.reset();
        // Resetting the recorded dialogs first means the latest one comes from this resume: the
        // VIP prompt, while the no-merchant dialog stays closed.
        controller.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
        assertFalse(noMerchant.isShowing());

        home.bottomNavigation.setSelectedItemId(R.id.tab_my);
        idle();
        // Selecting the Me tab's item sets index 3, shows its fragment and hides the first one.
        assertEquals(3, home.currentTab);
        assertTrue(home.fragments[3].isVisible());
        assertFalse(home.fragments[0].isVisible());
        View me = home.fragments[3].getView();
        // The name shown is the merchant's name with 老板 appended; the phone is the signed-in
        // account's.
        assertEquals("绿源果蔬老板", ((TextView) me.findViewById(R.id.tv_employee_name)).getText().toString());
        assertEquals("13800000002", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());

        // every entry of the Me tab opens its screen
        int[] entries = {R.id.iv_setting, R.id.tv_mch_manage, R.id.tv_employee_manage, R.id.tv_debt,
                R.id.tv_resposity_manage, R.id.tv_printer_manage, R.id.tv_employee_salary, R.id.tv_pull_order_list,
                R.id.iv_vip_banner, R.id.tv_jingyingdaikuan, R.id.tv_xiaochengxu};
        String[] screens = {"SettingActivity", "MchModActivity", "EmployeeManageActivity", "MyDebtActivity",
                "RepositoryActivity", "PrinterManagerActivity", "EmployeeSalaryActivity", "PullOrderListParamActivity",
                "VipCenterActivity", "JingyingdaikuanActivity", "XiaochengxuActivity"};
        // entries and screens are parallel arrays, so each click must start the activity at the
        // same index under the app's ui package.
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(app.getPackageName() + ".ui." + screens[i], opened.getComponent().getClassName());
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // on a phone with no app for the contact's address, its dialog's second button says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (View from : new View[]{settings.findViewById(R.id.tv_apply_for_invoice), me.findViewById(R.id.tv_kefu)}) {
            // Cleared before each click, so the assertion sees only this click's toast.
            ShadowToast.reset();
            from.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
            idle();
            assertEquals("没有可以打开的应用", ShadowToast.getTextOfLatestToast());
        }
        // Checking goes back off; the two screens below are only built and set up, with nothing
        // asserted about them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Robolectric.buildActivity(JingyingdaikuanActivity.class, new Intent(app, JingyingdaikuanActivity.class)).setup();
        Robolectric.buildActivity(XiaochengxuActivity.class, new Intent(app, XiaochengxuActivity.class)).setup();

        // once the merchant is VIP, Home no longer asks
        server.markVip(server.rows("mchs").get(0).getLongValue("id"));
        ShadowDialog.reset();
        controller.pause().resume();
        // After the server marks the merchant VIP, the resume refreshes the stored merchant info.
        // The test waits for the local VIP flag before checking that no dialog appeared.
        waitFor(MchInfoStore::isVip);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
