/*
 * Fills the server with 21 copies of one small PNG under different names, then checks that the
 * screen lists 20 at first and the 21st after loading more, with the last added first. Tapping the
 * first row asks whether to save it; confirming writes the file under the app's DOWNLOAD directory
 * with the served bytes and adds one entry to the media store.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavio.fruit_vegetable_charge_account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import dialog.TipDialog;

/** The share images are listed page by page, and one is saved through its dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest extends MemberTestBase {

    @Test
    public void listsTheImagesAndSavesOne() throws Exception {
        // The picture content does not matter; only the bytes' round trip from server to file is
        // compared.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // One more than the first page holds, so the second page holds exactly one image.
        for (int i = 0; i < 21; i++) server.addShareImage("poster" + i + ".png", png.toByteArray());

        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        waitFor(() -> activity.adapter.items.size() == 20);
        // Calls the load-more listener directly instead of scrolling the list.
        activity.recyclerView.refreshListener.onLoadMore();
        waitFor(() -> activity.adapter.items.size() == 21);
        String url = activity.adapter.items.get(0).image;
        assertTrue(url.endsWith("poster20.png"));

        // The list must be measured and laid out before it has a child view to click.
        RecyclerView list = layout(activity.recyclerView.getRecyclerView());
        list.getChildAt(0).performClick();
        Dialog action = ShadowDialog.getLatestDialog();
        assertEquals("是否保存该图片到手机相册？", ((TextView) action.findViewById(R.id.tv_message)).getText().toString());
        action.findViewById(R.id.tv_positive).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("图片已保存到手机相册！", ((TextView) tip.findViewById(R.id.tv_message)).getText().toString());
        // The saved name is the URL's last path segment, e.g. a URL ending in /poster20.png is
        // saved as DOWNLOAD/poster20.png.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DOWNLOAD/" + url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(server.servedFile(url), Files.readAllBytes(saved.toPath()));
        // and the picture went into the album (the media store)
        try (Cursor album = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Exactly one image row shows this save added a single album entry.
            assertEquals(1, album.getCount());
        }
    }
}
