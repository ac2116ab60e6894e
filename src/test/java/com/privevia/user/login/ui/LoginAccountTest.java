/*
 * Covers password login, a rejected password, registration with its input checks, SMS login and a
 * nickname edit, against the test server. Before each test, a static last-click time is reset,
 * because the screens refuse clicks that come too soon after the previous one. The click helper
 * then moves the main looper's clock ahead 2 seconds before each tap, so every tap is accepted.
 * Each test checks what the screen shows or starts, the stored session and prefs, and the server's
 * users table.
 */
package com.privevia.user.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.prefs.AppConfigUtil;
import testsupport.BackendTestBase;
import user.account.UserSession;
import util.PrefsUtil;

/** Login by password, a wrong password, registration, SMS login, and a profile edit. */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest extends BackendTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startClean() throws ReflectiveOperationException {
        decodeEncryptedFields();
        // the clock starts again with each test, the screens' last accepted click would not
        Field lastClick = AppConfigUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The field is static, so null is passed as the target.
        lastClick.setLong(null, 0L);
    }

    @Test
    public void passwordLoginKeepsTheUserAndOpensHome() {
        register("13900000001", "secret1");
        LoginV4Activity login = Robolectric.buildActivity(LoginV4Activity.class, new Intent(app, LoginV4Activity.class)).setup().get();
        login.phoneLoginInput.setText("13900000001");
        login.passwordInput.setText("secret1");
        // The agreement box is checked before login.
        login.agreeCheckBox.setChecked(true);
        click(login.findViewById(R.id.btn_login_password));
        waitFor(login::isFinishing);

        assertEquals("13900000001", UserSession.getLoginUser().getPhone());
        // A successful login saves the password in prefs.
        assertEquals("secret1", PrefsUtil.getString("sp_name_user_login_info", "login_password", ""));
        // The started screen is named from the app package plus .ui.HomeActivity.
        assertEquals(app.getPackageName() + ".ui.HomeActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNothing() {
        register("13900000002", "secret2");
        LoginV4Activity login = Robolectric.buildActivity(LoginV4Activity.class, new Intent(app, LoginV4Activity.class)).setup().get();
        login.phoneLoginInput.setText("13900000002");
        login.passwordInput.setText("wrong22");
        login.agreeCheckBox.setChecked(true);
        click(login.findViewById(R.id.btn_login_password));
        // The toast carries the server's refusal text.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(UserSession.isLoggedIn());
        // An empty string is the default given here, so the assertion holds only if no password
        // was stored.
        assertEquals("", PrefsUtil.getString("sp_name_user_login_info", "login_password", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registrationRefusesBadInputThenRegisters() {
        LoginV4Activity login = Robolectric.buildActivity(LoginV4Activity.class, new Intent(app, LoginV4Activity.class)).setup().get();
        // Switches the screen to its registration form.
        click(login.findViewById(R.id.btn_label_register));
        login.agreeCheckBox.setChecked(true);
        // Each row is phone, password, birthday and expected toast. Each breaks one rule: a
        // 10-digit phone, a 5-character password, or a 7-character birthday.
        String[][] refused = {
                {"1390000000", "secret3", "19900101", "手机号格式不正确，不是11位！"},
                {"13900000003", "12345", "19900101", "密码长度不得小于6位"},
                {"13900000003", "secret3", "1990011", "生日长度必须是8位"},
        };
        for (String[] r : refused) {
            fillRegister(login, r[0], r[1], r[2]);
            click(login.findViewById(R.id.btn_register));
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs reached the server.
        assertTrue(server.rows("users").isEmpty());

        fillRegister(login, "13900000003", "secret3", "19900101");
        click(login.findViewById(R.id.btn_register));
        // A valid form opens a confirmation dialog, and tv_positive accepts it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        waitFor(login::isFinishing);
        List<JSONObject> users = server.rows("users");
        assertEquals(1, users.size());
        assertEquals("19900101", users.get(0).getString("birthday"));
        assertEquals("secret3", users.get(0).getString("password"));
        // The session holds the id of the new users row.
        assertEquals(users.get(0).getInteger("id"), UserSession.getLoginUser().getId());
    }

    @Test
    public void smsLoginWithTheCodeSent() {
        LoginV3Activity login = Robolectric.buildActivity(LoginV3Activity.class, new Intent(app, LoginV3Activity.class)).setup().get();
        click(login.findViewById(R.id.tv_change_sms_login));
        login.smsPhoneInput.setText("13900000004");
        click(login.sendSmsCodeButton);
        // Waits until the server has issued a code and the button shows its 重新获取 countdown label.
        waitFor(() -> server.lastSmsCode("13900000004") != null && login.sendSmsCodeButton.getText().toString().startsWith("重新获取"));
        // The button stays unclickable during the countdown.
        assertFalse(login.sendSmsCodeButton.isClickable());

        // The code is read back from the server, as the user would read it from the SMS.
        login.smsCodeInput.setText(server.lastSmsCode("13900000004"));
        login.agreementCheckBox.setChecked(true);
        click(login.findViewById(R.id.btn_login_sms));
        waitFor(login::isFinishing);
        assertEquals("13900000004", UserSession.getLoginUser().getPhone());
        // Logging in by SMS with a new number created the users row.
        assertEquals("13900000004", server.rows("users").get(0).getString("phone"));
    }

    @Test
    public void profileFieldIsEditedFromThePersonalInfoScreen() {
        signIn("13900000005", "secret5");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class)).setup().get();
        assertEquals("13900000005", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        click(info.findViewById(R.id.rl_nickname));
        // The started intent is captured and used to build the edit screen by hand.
        Intent next = shadowOf(info).getNextStartedActivity();
        PersonalInfoModActivity mod = Robolectric.buildActivity(PersonalInfoModActivity.class, next).setup().get();
        assertEquals("修改昵称", ((TextView) mod.findViewById(R.id.tv_title)).getText().toString());
        mod.valueInput.setText("老王");
        click(mod.findViewById(R.id.btn_save));
        waitFor(mod::isFinishing);

        assertEquals("老王", server.rows("users").get(0).getString("nickname"));
        assertEquals("老王", UserSession.getLoginUser().getNickname());
        // onResume is called directly so the screen reloads the nickname from the session.
        info.onResume();
        assertEquals("老王", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
    }

    private static void fillRegister(LoginV4Activity login, String phone, String password, String birthday) {
        login.registerPhoneInput.setText(phone);
        login.registerPasswordInput.setText(password);
        login.registerBirthdayInput.setText(birthday);
    }

    /** A click as a person makes it: a while after the last one (the screens refuse fast clicks). */
    private static void click(android.view.View view) {
        // Moving the main looper's clock ahead 2 seconds keeps the tap from being refused as too
        // fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(view);
        view.performClick();
        // Queued main-thread work runs before the caller goes on.
        idle();
    }
}
