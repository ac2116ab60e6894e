/*
 * Drives the repository and goods screens of a signed-in boss. It adds, renames and deletes a
 * repository, and adds, searches and edits goods. It attaches a photo that survives the goods
 * screen being rebuilt, and reuses another goods item's picture. It also checks the statistics
 * screen and a merchant with no repositories. Some setup goes straight to the server through
 * addRepository and addGoods, whose numbers are cost price, sale price, stock and amount sold.
 * Checks read the server tables or the screens' adapters and fields, waiting with waitFor wherever
 * a request runs in the background.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import testsupport.BackendTestBase;

/** Warehouses and goods, driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryActivityTest extends BackendTestBase {

    @Before
    public void signInBoss() {
        // The boss signs in, then a merchant is created under the returned user id.
        createMch(signIn("13800000008", "secret8").getString("id"), "老王果蔬");
    }

    @Test
    public void addEditAndDeleteARepository() {
        RepositoryActivity repositories = Robolectric.buildActivity(RepositoryActivity.class).setup().get();
        click(repositories, R.id.btn_repository_manage);
        RepositoryManageActivity manage = next(repositories, RepositoryManageActivity.class);
        click(manage, R.id.iv_add);
        RepositoryAddActivity add = next(manage, RepositoryAddActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("二号库");
        // This type option is expected to store type 2 on the repository row.
        click(add, R.id.tv_type_daimai);
        click(add, R.id.btn_add);
        waitFor(add::isFinishing);
        JSONObject row = server.rows("repositories").get(0);
        assertEquals("二号库", row.getString("name"));
        assertEquals(2, row.getIntValue("type"));

        // Nothing resumes the management list when the add screen finishes here, so onResume is
        // called by hand to make it reload.
        manage.onResume();
        waitFor(() -> row(manage.repositoryList, "二号库") != null);
        row(manage.repositoryList, "二号库").performClick();
        RepositoryModActivity mod = next(manage, RepositoryModActivity.class);
        ((EditText) mod.findViewById(R.id.et_name)).setText("三号库");
        // Switching to this option should store type 1.
        click(mod, R.id.tv_type_ziyiing);
        click(mod, R.id.btn_mod);
        waitFor(mod::isFinishing);
        assertEquals("三号库", server.rows("repositories").get(0).getString("name"));
        assertEquals(1, server.rows("repositories").get(0).getIntValue("type"));

        manage.onResume();
        waitFor(() -> row(manage.repositoryList, "三号库") != null);
        row(manage.repositoryList, "三号库").performClick();
        RepositoryModActivity del = next(manage, RepositoryModActivity.class);
        // Deleting asks for confirmation first, and positive() accepts it.
        click(del, R.id.iv_delete);
        positive();
        waitFor(del::isFinishing);
        assertTrue(server.rows("repositories").isEmpty());
    }

    @Test
    public void addGoodsThenFindAndEditThemUnderTheirRepository() {
        addRepository("一号库");
        RepositoryActivity repositories = Robolectric.buildActivity(RepositoryActivity.class).setup().get();
        // The screen selects a repository once loading finishes; new goods need one to be attached
        // to.
        waitFor(() -> repositories.selectedRepository != null);

        click(repositories, R.id.btn_add_goods);
        GoodsAddActivity add = next(repositories, GoodsAddActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("苹果");
        ((EditText) add.findViewById(R.id.et_price_cost)).setText("3");
        ((EditText) add.findViewById(R.id.et_price_sale)).setText("5");
        ((EditText) add.findViewById(R.id.et_stock_count)).setText("100");
        // The sale-price hint follows the typed price and states it per jin.
        assertEquals("5元每斤", ((TextView) add.findViewById(R.id.tv_price_sale_desc)).getText().toString());
        click(add, R.id.btn_add);
        waitFor(add::isFinishing);
        JSONObject goods = server.rows("goods").get(0);
        assertEquals("苹果", goods.getString("name"));
        // New goods belong to the repository selected on the list screen, and they get jin as
        // their stock unit without one being set.
        assertEquals(repositories.selectedRepository.id, goods.getIntValue("repository_id"));
        assertEquals(5.0, goods.getDoubleValue("price_sale"), 0);
        assertEquals(100.0, goods.getDoubleValue("stock_count"), 0);
        assertEquals("斤", goods.getString("stock_unit"));

        addGoods(repositories.selectedRepository.id, "香蕉", 2, 4, 10, 0);
        repositories.onResume();
        waitFor(() -> repositories.goodsAdapter.getItemCount() == 2);
        ((EditText) repositories.findViewById(R.id.et_search)).setText("香");
        assertEquals(1, repositories.goodsAdapter.getItemCount());
        ((EditText) repositories.findViewById(R.id.et_search)).setText("");
        waitFor(() -> repositories.goodsAdapter.getItemCount() == 2);

        row((RecyclerView) repositories.findViewById(R.id.recyclerview_goods), "苹果").performClick();
        GoodsModActivity mod = next(repositories, GoodsModActivity.class);
        ((EditText) mod.findViewById(R.id.et_price_sale)).setText("6");
        // Stock is added through an input dialog: 20 more on top of 100 gives the 120 saved with
        // the edit.
        click(mod, R.id.btn_add_stock_count);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("20");
        input.findViewById(R.id.btn_confirm).performClick();
        click(mod, R.id.btn_mod);
        waitFor(mod::isFinishing);
        goods = server.rows("goods").get(0);
        assertEquals(6.0, goods.getDoubleValue("price_sale"), 0);
        assertEquals(120.0, goods.getDoubleValue("stock_count"), 0);
    }

    @Test
    public void aPhotoIsCroppedAndUploadedAndAStockPictureCanBeChosen() throws Exception {
        int repo = addRepository("一号库");
        addGoods(repo, "苹果", 3, 5, 100, 0);
        addGoods(repo, "香蕉", 2, 4, 10, 0);
        installCamera();
        RepositoryActivity repositories = Robolectric.buildActivity(RepositoryActivity.class).setup().get();
        waitFor(() -> repositories.goodsAdapter.getItemCount() == 2);

        row((RecyclerView) repositories.findViewById(R.id.recyclerview_goods), "苹果").performClick();
        // The goods screen is built by hand from the started intent, so its controller can later
        // save its state and destroy it.
        ActivityController<GoodsModActivity> first = Robolectric.buildActivity(GoodsModActivity.class,
                shadowOf(repositories).getNextStartedActivity()).setup();
        click(first.get(), R.id.iv_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick();
        // the phone drops the screen while the camera is in front and brings it back from its state
        Bundle state = new Bundle();
        // The saved Bundle must carry cameraImagePath, since the rebuilt screen looks for the
        // photo at that path.
        first.saveInstanceState(state).pause().stop().destroy();
        GoodsModActivity apple = Robolectric.buildActivity(GoodsModActivity.class, first.get().getIntent()).setup(state).get();
        try (OutputStream out = new FileOutputStream(apple.cameraImagePath)) {
            // A 1100 by 1000 photo goes in, and the cropped file checked below must be 220 by 160.
            Bitmap.createBitmap(1100, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no intent data, so the screen has to find the picture at its own
        // path.
        apple.onActivityResult(1, Activity.RESULT_OK, null);
        crop(apple);
        waitFor(() -> apple.imageUrl != null);
        Bitmap cropped = BitmapFactory.decodeFile(apple.cropOutputPath);
        assertEquals(220, cropped.getWidth());
        assertEquals(160, cropped.getHeight());
        assertNotNull(server.servedFile(apple.imageUrl));
        click(apple, R.id.btn_mod);
        waitFor(apple::isFinishing);
        // Saving the edit writes the uploaded URL to the goods' img column.
        assertEquals(apple.imageUrl, server.rows("goods").get(0).getString("img"));

        row((RecyclerView) repositories.findViewById(R.id.recyclerview_goods), "香蕉").performClick();
        GoodsModActivity banana = next(repositories, GoodsModActivity.class);
        click(banana, R.id.iv_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_imageselect).performClick();
        GoodsImagesActivity images = next(banana, GoodsImagesActivity.class);
        // Only the apple has a picture so far, so the picture list holds one entry.
        waitFor(() -> images.adapter.getItemCount() == 1);
        EditText search = images.findViewById(R.id.et_search);
        // The search applies as it is typed: a longer name with no match gives nothing, and the
        // plain name gives the one picture.
        search.setText("苹果梨");
        assertEquals(0, images.adapter.getItemCount());
        search.setText("苹果");
        assertEquals(1, images.adapter.getItemCount());
        RecyclerView grid = images.findViewById(R.id.recyclerview);
        row(grid, "苹果").findViewById(R.id.iv_image).performClick();
        click(images, R.id.btn_confirm);
        assertTrue(images.isFinishing());
        // Confirming hands the chosen picture's URL to the banana screen, which now points at the
        // apple's image.
        assertEquals(apple.imageUrl, banana.imageUrl);
    }

    @Test
    public void statisticsComeFromTheStoredGoods() {
        int repo = addRepository("一号库");
        addGoods(repo, "苹果", 3, 5, 100, 40);
        addGoods(repo, "香蕉", 2, 4, 10, 10);
        RepositoryActivity repositories = Robolectric.buildActivity(RepositoryActivity.class).setup().get();
        waitFor(() -> repositories.selectedRepository != null);
        click(repositories, R.id.iv_tongji);
        RepositoryStatisticsActivity stats = next(repositories, RepositoryStatisticsActivity.class);
        // A non-null statistics field marks the load done.
        waitFor(() -> stats.statistics != null);
        // stock left 100 and 10, sold 40 and 10, at cost 3 and 2, sale 5 and 4
        assertEquals("2", text(stats, R.id.tv_count));
        assertEquals("2", text(stats, R.id.tv_count_sanzhuang));
        assertEquals("0", text(stats, R.id.tv_count_dingzhuang));
        assertEquals("320.0", text(stats, R.id.tv_respository_left_money_cost));
        assertEquals("540.0", text(stats, R.id.tv_respository_left_money_sale));
        assertEquals("140.0", text(stats, R.id.tv_respository_saled_money_cost));
        assertEquals("240.0", text(stats, R.id.tv_respository_saled_money_sale));
        assertEquals("780.0", text(stats, R.id.tv_respository_money_sale));
    }

    @Test
    public void aMerchantWithoutRepositoriesDoesNotCrash() {
        RepositoryActivity repositories = Robolectric.buildActivity(RepositoryActivity.class).setup().get();
        // There is nothing to wait on, so the loop idles for a fixed time; afterwards no
        // repository is selected and the goods list is empty.
        idle(500);
        assertNull(repositories.selectedRepository);
        assertEquals(0, repositories.goodsAdapter.getItemCount());
        // Tapping statistics and typing a search with no repository must neither close the screen
        // nor start another one.
        click(repositories, R.id.iv_tongji);
        ((EditText) repositories.findViewById(R.id.et_search)).setText("苹");
        assertFalse(repositories.isFinishing());
        assertNull(shadowOf(repositories).getNextStartedActivity());
    }
}
