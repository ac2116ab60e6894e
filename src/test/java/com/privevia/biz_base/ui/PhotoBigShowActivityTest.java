/*
 * Serves generated bytes from the base class's server, then opens PhotoBigShowActivity on two
 * picture URLs at position 1 and VideoPlayActivity on one video URL. The picture test identifies
 * the shown page by drawing pager pages onto a bitmap and reading Robolectric's bitmap
 * description, which names the size of each bitmap drawn into it; the two pictures differ in size
 * so the description tells them apart. The video test drives the VideoView through its shadow,
 * where the dialog shown at start goes away once the prepared listener is called.
 */
package com.privevia.biz_base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.shizhefei.view.largeimage.LargeImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import testsupport.BackendTestBase;

/** The picture viewer and the video screen open on URLs the server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBigShowActivityTest extends BackendTestBase {

    private String servedPicture(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Both pictures are added under the same file name, so the test tells them apart by size,
        // not by name.
        return server.addShareImage("apple.jpg", out.toByteArray());
    }

    @Test
    public void showsThePictureOfTheTappedUrl() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(servedPicture(400, 300));
        urls.add(servedPicture(300, 600));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBigShowActivity.class)
                .putStringArrayListExtra("extra_urls", urls).putExtra("extra_position", 1);
        PhotoBigShowActivity activity = Robolectric.buildActivity(PhotoBigShowActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());

        // Each page downloads its picture on a worker thread and draws it once it has it; the
        // second URL's picture is the 300 x 600 one.
        String drawn = "";
        // Up to 500 rounds of about 20 ms each before the assertion fails, reporting the last
        // description seen.
        for (int tries = 0; tries < 500 && !drawn.contains("Bitmap (300 x 600)"); tries++) {
            idle();
            // Lays the pager out so its page views exist and have a size to draw at.
            layout(pager);
            for (int i = 0; i < pager.getChildCount() && !drawn.contains("Bitmap (300 x 600)"); i++) {
                LargeImageView page = pager.getChildAt(i).findViewById(R.id.imageView);
                // A fresh bitmap each time, so the description holds only this page's drawing.
                Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                page.draw(new Canvas(screen));
                drawn = shadowOf(screen).getDescription();
            }
            Thread.sleep(20);
        }
        assertTrue(drawn, drawn.contains("Bitmap (300 x 600)"));
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoScreenPlaysTheUrl() {
        // Only the URL handed to the VideoView is checked, not these bytes.
        String url = server.addShareImage("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("extra_url", url);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(url, video.getVideoPath());
        // START shows the screen called start() on the video.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Passes null as the MediaPlayer, so this only passes if the listener dismisses the dialog
        // without using the player.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
