/*
 * Opens the permission screen with only the camera permission granted and checks the rows' status
 * texts by permissionId. The camera row shows the granted text and the location row the request
 * text. Clicking the location status issues a runtime request for ACCESS_FINE_LOCATION; the test
 * grants it in the shadow application and feeds a granted result to onRequestPermissionsResult,
 * after which that row shows granted. The status helper lays the list out each time so every row
 * has a view holder.
 */
package com.privevia.biz_base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The permission screen shows what is granted, and a row's request turns it granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManageActivityTest {

    private static TextView status(PermissionManageActivity activity, String permissionId) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A height of up to 20000 lets all 15 rows fit, so every position gets a holder; a shorter
        // list could leave lower rows unbound and fail assertNotNull.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < activity.adapter.items.size(); i++) {
            if (permissionId.equals(activity.adapter.items.get(i).permissionId)) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                assertNotNull(holder);
                return holder.itemView.findViewById(R.id.tv_permission_status);
            }
        }
        // An id absent from the adapter fails the test with that id in the message.
        throw new AssertionError("no row " + permissionId);
    }

    @Test
    public void rowsShowGrantedAndARequestGrantsTheRow() {
        Application app = RuntimeEnvironment.getApplication();
        // The all-files check looks at the device's shared storage.
        ShadowEnvironment.addExternalDir("emulated");
        // Granted before the activity is built, since the list reads each permission's state when
        // it is filled.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionManageActivity activity = Robolectric.buildActivity(PermissionManageActivity.class).setup().get();
        // Runs the posted work that fills and binds the list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15, activity.adapter.getItemCount());
        assertEquals("已赋权", status(activity, "CAMERA").getText().toString());
        TextView location = status(activity, "LOCATION");
        assertEquals("申请权限", location.getText().toString());

        location.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the request instead of showing a system dialog, so the test reads it
        // here and answers it itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The permission is granted in the application as well as reported GRANTED, so a later
        // check of the real state agrees with the result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The status is looked up again after idling, as the row may be rebound.
        assertEquals("已赋权", status(activity, "LOCATION").getText().toString());
    }
}
