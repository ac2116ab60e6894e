/*
 * Opens vendor-specific auto-start or permission screens by trying a fixed list of components per
 * vendor, one per call, and pairs each opened screen with a guide activity. All five guide methods
 * share the static startIndex cursor, so a call resumes after the last component tried, and a
 * failed launch recurses straight to the next one. When a vendor's list runs out, the cursor
 * resets to 0 and the default guide is launched with true instead of a settings screen.
 */
package permission.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.privevia.assemble.permission.guide.DefaultGuideActivity;
import com.privevia.assemble.permission.guide.HuaweiGuideActivity;
import com.privevia.assemble.permission.guide.VivoGuideActivity;

import log.Logger;
import util.ToastUtil;

/**
 * 不同厂家跳转到其相关页面
 *
 */
public class AutoStartGuide {
    /**
     * Position of the next component to try. Every guide method shares it, so mixing vendors in
     * one sequence carries the index across lists, and only running past a list's end resets it.
     */
    public static int startIndex = 0;

    /**
     * Each vendor array is tried in order, so earlier entries take priority; adding an entry at
     * the end only extends the fallback chain.
     */
    public static ComponentName[] huaweiComponents = {new ComponentName("com.huawei.systemmanager",
            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")};

    public static ComponentName[] miuiComponents = {
            new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")};

    public static ComponentName[] colorOsComponents = {
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.coloros.oppoguardelf",
                    "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity")};

    public static ComponentName[] vivoComponents = {
            new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewTabActivity"),
            new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
            new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.safeguard.PurviewTabActivity"),
            new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")};

    public static ComponentName[] samsungComponents = {new ComponentName("com.samsung.android.sm",
            "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"),
            new ComponentName("com.samsung.android.sm_cn",
                    "com.samsung.android.sm_cn.autorun.ui.AutoRunActivity"),
            new ComponentName("com.samsung.android.sm_cn",
                    "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity")};

    public static void guideVivo(Context context) {
        Logger.d("start index ：" + startIndex);
        // Reached once every component has been tried, either over successive calls or through the
        // recursion in the catch block; resetting here lets the next call start again from the
        // first entry.
        if (startIndex >= vivoComponents.length) {
            Logger.d("start over index out of array：" + startIndex);
            startIndex = 0;
            DefaultGuideActivity.launchGuide(context, true);
            return;
        }

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName componentName = vivoComponents[startIndex];
            intent.setComponent(componentName);
            // The cursor advances before startActivity, so if the launch throws, the recursive
            // call in the catch moves on to the next component instead of retrying the same one
            // forever.
            startIndex++;
            context.startActivity(intent);
            // Only the PurviewTabActivity screen gets its own guide activity; every other screen
            // in this list is paired with the default guide launched with false.
            if (componentName.getClassName().equals("com.vivo.permissionmanager.activity.PurviewTabActivity")) {
                // 额外设置一个页面，进行引导
                int index = VivoGuideActivity.DEFAULT_INDEX;
                Intent h = new Intent(context, VivoGuideActivity.class);
                h.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(h);
            } else {
                DefaultGuideActivity.launchGuide(context, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception:" + e.getMessage());
            // Recursion ends after at most five failures, because the next call then hits the
            // exhausted branch; the toast runs after the inner call returns, so it shows once per
            // failed launch.
            guideVivo(context);
            ToastUtil.show("找到【自启动】权限并打开");
        }
    }

    public static void guideColorOs(Context context) {
        Logger.d("start index ：" + startIndex);
        if (startIndex >= colorOsComponents.length) {
            Logger.d("start over index out of array：" + startIndex);
            startIndex = 0;
            DefaultGuideActivity.launchGuide(context, true);
            return;
        }

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(colorOsComponents[startIndex]);
            startIndex++;
            context.startActivity(intent);
            // A successful launch is followed by the default guide with false, whichever of the
            // four components opened.
            DefaultGuideActivity.launchGuide(context, false);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception:" + e.getMessage());
            guideColorOs(context);
            ToastUtil.show("找到【自启动】权限并打开");
        }
    }


    public static void guideMiui(Context context) {
        Logger.d("start index ：" + startIndex);
        if (startIndex >= miuiComponents.length) {
            Logger.d("start over index out of array：" + startIndex);
            startIndex = 0;
            DefaultGuideActivity.launchGuide(context, true);
            return;
        }

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(miuiComponents[startIndex]);
            startIndex++;
            // No guide activity follows a successful launch here; only the exhausted branch shows
            // the default guide.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception:" + e.getMessage());
            guideMiui(context);
            ToastUtil.show("找到【自启动】权限并打开");
        }
    }

    public static void guideSamsung(Context context) {
        Logger.d("start index ：" + startIndex);
        if (startIndex >= samsungComponents.length) {
            Logger.d("start over index out of array：" + startIndex);
            startIndex = 0;
            DefaultGuideActivity.launchGuide(context, true);
            return;
        }

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(samsungComponents[startIndex]);
            startIndex++;
            context.startActivity(intent);
            DefaultGuideActivity.launchGuide(context, false);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception:" + e.getMessage());
            guideSamsung(context);
            ToastUtil.show("找到【自启动】权限并打开");
        }
    }

    /**
     * Both entries share one package; the second is reached only when the first cannot be started.
     */
    public static void guideHuawei(Context context) {
        Logger.d("start index ：" + startIndex);
        if (startIndex >= huaweiComponents.length) {
            Logger.d("start over index out of array：" + startIndex);
            startIndex = 0;
            DefaultGuideActivity.launchGuide(context, true);
            return;
        }

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(huaweiComponents[startIndex]);
            startIndex++;
            context.startActivity(intent);
            int index = HuaweiGuideActivity.DEFAULT_INDEX;
            // Each successfully opened component in this list is followed by its dedicated guide
            // activity, not the default one.
            Intent h = new Intent(context, HuaweiGuideActivity.class);
            h.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(h);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("Exception:" + e.getMessage());
            guideHuawei(context);
            ToastUtil.show("找到【自启动】权限并打开");
        }
    }
}
