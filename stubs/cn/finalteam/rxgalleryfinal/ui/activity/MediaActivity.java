/*
 * Stands in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity (FinalTeam/
 * RxGalleryFinal, which the Maven registry does not serve): the gallery screen hosting the
 * MediaGridFragment. E8 (its shrunk name, as app/gallery/fragment/EmptyStateConsumer reads it) is
 * the list of media checked in multiple-pick mode. Nothing in the project opens it; it needs a
 * manifest entry if something does.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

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
}
