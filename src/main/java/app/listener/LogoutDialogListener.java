/*
 * Runs when logout is confirmed on the settings page: it closes the dialog, clears the login
 * session and the stored mch_info entry, tells the user, and closes the settings page.
 */
package app.listener;

import android.content.DialogInterface;

import com.brilavio.fruit_vegetable_charge_account.ui.SettingActivity;
import app.store.JobSource;
import util.PrefsUtil;
import util.ToastUtil;
import user.account.UserSession;

import java.util.Objects;

/**
 * LogoutDialogListener 负责在退出登录确认对话框的“确定”按钮被点击时，
 * 清空本地登录信息与店铺信息，并在完成后提示用户并关闭设置页。
 */
public class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public LogoutDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The session is cleared before the page closes, so nothing after this sees the old login.
        UserSession.clearLoginInfo();
        // Throws if JobSource.getInstance() returns null, which stops the logout before the stored
        // entry is removed.
        Objects.requireNonNull(JobSource.getInstance());
        PrefsUtil.remove("sp_name_sharepref_cache_000", "mch_info");
        ToastUtil.showMessage("已退出登录");
        // The settings page is only closed after all local data has been cleared.
        activity.finish();
    }
}
