package com.privevia.user.login.ui;

import com.privevia.user.api.domain.UserDO;

import util.PrefsUtil;

/**
 * Password login: besides the user, remembers the phone and password that the login screen fills
 * in next time.
 */
public class LoginPasswordCallback extends SimpleLoginCallback {
    public final String phone;
    public final String password;

    public LoginPasswordCallback(LoginV4Activity activity, String phone, String password) {
        super(activity);
        this.phone = phone;
        this.password = password;
    }

    /**
     * Same as the other constructor; only the screen type differs.
     */
    public LoginPasswordCallback(LoginV3Activity activity, String phone, String password) {
        super(activity);
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess(UserDO user) {
        // Stored only here, on success, and before super.onSuccess runs. A failed login leaves the
        // remembered phone and password as they were.
        PrefsUtil.putString("sp_name_user_login_info", "login_phone", phone);
        PrefsUtil.putString("sp_name_user_login_info", "login_password", password);
        super.onSuccess(user);
    }
}
