/*
 * Boots the app so it can be looked at by hand. It starts the local BackendServer, points requests
 * at it through the app.api.host property, and launches whatever activity the manifest marks as
 * the launcher. It then prints the visible text of that activity's window, and of every dialog
 * still showing, as an indented tree.
 */
package com.brilavio.fruit_vegetable_charge_account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the backend stand-in, then launches the manifest's launcher
 * activity under Robolectric, after the application class, and prints what the screen shows. Not
 * part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start();
        // Set ahead of the launch, so the value is already in place for anything read while the
        // activity starts.
        System.setProperty("app.api.host", server.baseUrl());
        System.out.println("== backend stand-in at " + server.baseUrl());
        android.content.Context app = RuntimeEnvironment.getApplication();
        // ACTION_MAIN with CATEGORY_LAUNCHER, resolved inside the app's own package, finds the
        // launcher named in the manifest, so no activity class is written here. If the manifest
        // declares none, info is null and the launch fails.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume until it is visible, so its
        // window has a view tree to print.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        System.out.println("== " + app.getClass().getSimpleName() + " started " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        // Dialogs have their own windows, so they are walked separately from the activity; dialogs
        // already dismissed are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView(), "");
            }
        }
    }

    /**
     * Depth-first walk in which a view that is not VISIBLE ends its branch and each nesting level
     * adds two spaces of indent. Only TextViews with non-empty text are printed.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
