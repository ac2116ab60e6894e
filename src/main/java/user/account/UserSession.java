/*
 * Keeps the logged-in user as a JSON string in shared preferences: saving serializes it, reading
 * parses it back, and a user counts as logged in whenever that parse yields an object.
 */
package user.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.privevia.user.api.domain.UserDO;

import log.Logger;
import app.prefs.PreferenceCrypto;
import util.PrefsUtil;

public class UserSession {

    public interface UserListener {
    }


    /**
     * 保存用户登录信息
     */
    public static void saveLoginUser(UserDO user) {
        // Serialization errors are swallowed, leaving the previously stored value in place.
        try {
            String userJson = JSON.toJSONString(user);
            Logger.d("userJson:" + userJson);
            PrefsUtil.putString("sp_name_user_login_info", "user_login_info", userJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户登录信息
     */
    public static UserDO getLoginUser() {
        UserDO userDO = null;
        try {
            String userJson = PrefsUtil.getString("sp_name_user_login_info", "user_login_info", "");
            Logger.d("userJson:" + userJson);
            userDO = JSON.parseObject(userJson, UserDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing failures yield null, which isLoggedIn reads as logged out.
        return userDO;
    }

    /**
     * 检测用户是否已经登录
     */
    public static boolean isLoggedIn() {
        return getLoginUser() != null;
    }

    /**
     * 清除用户登录信息
     */
    public static void clearLoginInfo() {
        PrefsUtil.remove("sp_name_user_login_info", "user_login_info");
        // Logout also blanks the stored head image path, which is kept in a separate preferences
        // file.
        PrefsUtil.putString("sp_name_user_head_path", "sp_key_user_head_path", "");
    }

    public static void saveLoginPage(int loginPage) {
        // Uses the same preferences file as the login JSON but a separate key, so clearLoginInfo
        // leaves this value in place.
        PreferenceCrypto.appContext.getSharedPreferences("sp_name_user_login_info",
                Context.MODE_PRIVATE).edit().putInt("login_page", loginPage).commit();
    }
}
