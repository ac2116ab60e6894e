/*
 * Stands in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity (FinalTeam/
 * RxGalleryFinal, which the Maven registry does not serve): the gallery screen hosting the
 * MediaGridFragment. E8 (its shrunk name, as app/gallery/fragment/EmptyStateConsumer reads it) is
 * the list of media checked in multiple-pick mode. The answer to a permission request made from the
 * grid (the camera's, request 103) goes out on the app's RxBus as the shrunk event m.i_2 (granted,
 * 2), which app/gallery/fragment/ResultConsumer handles. Nothing in the project opens it; it needs
 * a manifest entry if something does.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.rxbus.RxBus;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

public class MediaActivity extends FragmentActivity {

    public final ArrayList<MediaBean> E8 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MediaGridFragment())
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // 1 is the storage request, which this screen never makes; the camera's is 2.
        RxBus.getDefault().bus.onNext(new m.i_2(granted, 2));
    }
}
