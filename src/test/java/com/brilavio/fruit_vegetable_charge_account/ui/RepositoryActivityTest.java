package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;
import com.privevia.user.api.domain.UserDO;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.support.MchInfoStore;
import backend.BackendServer;
import user.account.UserSession;

/** Warehouses and goods, driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryActivityTest {

    static BackendServer server;
    static int mchId;

    /** Starts the stand-in and signs in a boss of a new merchant (the test's own setup). */
    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty("app.api.host", server.baseUrl());
        JSONObject user = post("/user/registerV4NoSmsCode", "phone", "13800000008", "password", "secret8");
        UserSession.saveLoginUser(JSON.parseObject(user.toJSONString(), UserDO.class));
        MchInfoDO info = JSON.parseObject(post("/aems/createMchInfo", "user_id", user.getString("id"),
                "name", "老王果蔬").toJSONString(), MchInfoDO.class);
        MchInfoStore.saveMchInfo(info);
        mchId = info.mchModel.id;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addEditAndDeleteARepository() {
        RepositoryActivity repositories = Robolectric.buildActivity(RepositoryActivity.class).setup().get();
        click(repositories, R.id.btn_repository_manage);
        RepositoryManageActivity manage = start(RepositoryManageActivity.class, repositories);
        click(manage, R.id.iv_add);
        RepositoryAddActivity add = start(RepositoryAddActivity.class, manage);
        ((EditText) add.findViewById(R.id.et_name)).setText("二号库");
        click(add, R.id.tv_type_daimai);
        click(add, R.id.btn_add);
        waitUntil(add::isFinishing);
        JSONObject row = server.rows("repositories").get(0);
        assertEquals("二号库", row.getString("name"));
        assertEquals(2, row.getIntValue("type"));

        manage.onResume();
        waitUntil(() -> row(manage.repositoryList, "二号库") != null);
        row(manage.repositoryList, "二号库").performClick();
        RepositoryModActivity mod = start(RepositoryModActivity.class, manage);
        ((EditText) mod.findViewById(R.id.et_name)).setText("三号库");
        click(mod, R.id.tv_type_ziyiing);
        click(mod, R.id.btn_mod);
        waitUntil(mod::isFinishing);
        assertEquals("三号库", server.rows("repositories").get(0).getString("name"));
        assertEquals(1, server.rows("repositories").get(0).getIntValue("type"));

        manage.onResume();
        waitUntil(() -> row(manage.repositoryList, "三号库") != null);
        row(manage.repositoryList, "三号库").performClick();
        RepositoryModActivity del = start(RepositoryModActivity.class, manage);
        click(del, R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitUntil(del::isFinishing);
        assertTrue(server.rows("repositories").isEmpty());
    }

    @Test
    public void addGoodsThenFindAndEditThemUnderTheirRepository() {
        addRepository("一号库");
        RepositoryActivity repositories = Robolectric.buildActivity(RepositoryActivity.class).setup().get();
        waitUntil(() -> repositories.selectedRepository != null);

        click(repositories, R.id.btn_add_goods);
        GoodsAddActivity add = start(GoodsAddActivity.class, repositories);
        ((EditText) add.findViewById(R.id.et_name)).setText("苹果");
        ((EditText) add.findViewById(R.id.et_price_cost)).setText("3");
        ((EditText) add.findViewById(R.id.et_price_sale)).setText("5");
        ((EditText) add.findViewById(R.id.et_stock_count)).setText("100");
        assertEquals("5元每斤", ((TextView) add.findViewById(R.id.tv_price_sale_desc)).getText().toString());
        click(add, R.id.btn_add);
        waitUntil(add::isFinishing);
        JSONObject goods = server.rows("goods").get(0);
        assertEquals("苹果", goods.getString("name"));
        assertEquals(repositories.selectedRepository.id, goods.getIntValue("repository_id"));
        assertEquals(5.0, goods.getDoubleValue("price_sale"), 0);
        assertEquals(100.0, goods.getDoubleValue("stock_count"), 0);
        assertEquals("斤", goods.getString("stock_unit"));

        addGoods(repositories.selectedRepository.id, "香蕉", 2, 4, 10, 0);
        repositories.onResume();
        waitUntil(() -> repositories.goodsAdapter.getItemCount() == 2);
        ((EditText) repositories.findViewById(R.id.et_search)).setText("香");
        assertEquals(1, repositories.goodsAdapter.getItemCount());
        ((EditText) repositories.findViewById(R.id.et_search)).setText("");
        waitUntil(() -> repositories.goodsAdapter.getItemCount() == 2);

        row((RecyclerView) repositories.findViewById(R.id.recyclerview_goods), "苹果").performClick();
        GoodsModActivity mod = start(GoodsModActivity.class, repositories);
        ((EditText) mod.findViewById(R.id.et_price_sale)).setText("6");
        click(mod, R.id.btn_add_stock_count);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("20");
        input.findViewById(R.id.btn_confirm).performClick();
        click(mod, R.id.btn_mod);
        waitUntil(mod::isFinishing);
        goods = server.rows("goods").get(0);
        assertEquals(6.0, goods.getDoubleValue("price_sale"), 0);
        assertEquals(120.0, goods.getDoubleValue("stock_count"), 0);
    }

    @Test
    public void aPhotoIsCroppedAndUploadedAndAStockPictureCanBeChosen() throws Exception {
        int repo = addRepository("一号库");
        addGoods(repo, "苹果", 3, 5, 100, 0);
        addGoods(repo, "香蕉", 2, 4, 10, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        RepositoryActivity repositories = Robolectric.buildActivity(RepositoryActivity.class).setup().get();
        waitUntil(() -> repositories.goodsAdapter.getItemCount() == 2);

        row((RecyclerView) repositories.findViewById(R.id.recyclerview_goods), "苹果").performClick();
        GoodsModActivity apple = start(GoodsModActivity.class, repositories);
        click(apple, R.id.iv_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick();
        Intent takePhoto = shadowOf(apple).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto.getAction());
        Bitmap photo = Bitmap.createBitmap(1100, 1000, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(apple.cameraImagePath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(apple).receiveResult(takePhoto, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(apple).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        textView(crop.getWindow().getDecorView(), "完成").performClick();
        shadowOf(apple).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitUntil(() -> apple.imageUrl != null);
        Bitmap cropped = BitmapFactory.decodeFile(apple.cropOutputPath);
        assertEquals(220, cropped.getWidth());
        assertEquals(160, cropped.getHeight());
        assertNotNull(server.servedFile(apple.imageUrl));
        click(apple, R.id.btn_mod);
        waitUntil(apple::isFinishing);
        assertEquals(apple.imageUrl, server.rows("goods").get(0).getString("img"));

        row((RecyclerView) repositories.findViewById(R.id.recyclerview_goods), "香蕉").performClick();
        GoodsModActivity banana = start(GoodsModActivity.class, repositories);
        click(banana, R.id.iv_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_imageselect).performClick();
        GoodsImagesActivity images = start(GoodsImagesActivity.class, banana);
        waitUntil(() -> images.adapter.getItemCount() == 1);
        RecyclerView grid = images.findViewById(R.id.recyclerview);
        row(grid, "苹果").findViewById(R.id.iv_image).performClick();
        click(images, R.id.btn_confirm);
        assertTrue(images.isFinishing());
        assertEquals(apple.imageUrl, banana.imageUrl);
    }

    @Test
    public void statisticsComeFromTheStoredGoods() {
        int repo = addRepository("一号库");
        addGoods(repo, "苹果", 3, 5, 100, 40);
        addGoods(repo, "香蕉", 2, 4, 10, 10);
        RepositoryActivity repositories = Robolectric.buildActivity(RepositoryActivity.class).setup().get();
        waitUntil(() -> repositories.selectedRepository != null);
        click(repositories, R.id.iv_tongji);
        RepositoryStatisticsActivity stats = start(RepositoryStatisticsActivity.class, repositories);
        waitUntil(() -> stats.statistics != null);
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
        idle(500);
        assertNull(repositories.selectedRepository);
        assertEquals(0, repositories.goodsAdapter.getItemCount());
        click(repositories, R.id.iv_tongji);
        ((EditText) repositories.findViewById(R.id.et_search)).setText("苹");
        assertFalse(repositories.isFinishing());
        assertNull(shadowOf(repositories).getNextStartedActivity());
    }

    // ---- helpers ------------------------------------------------------------------------------

    static int addRepository(String name) {
        return post("/aems/addMchRepository", "mch_id", String.valueOf(mchId), "name", name, "type", "1").getIntValue("id");
    }

    static void addGoods(int repo, String name, double cost, double sale, double stock, double sold) {
        post("/aems/addMchGoods", "mch_id", String.valueOf(mchId), "repository_id", String.valueOf(repo), "name", name,
                "type", "1", "price_cost", String.valueOf(cost), "price_sale", String.valueOf(sale), "price_unit", "斤",
                "stock_count", String.valueOf(stock), "stock_sale_count", String.valueOf(sold), "stock_unit", "斤");
    }

    static <T extends Activity> T start(Class<T> cls, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the list whose tv_name shows the text, laid out first. */
    static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A form POST to the stand-in, as a test's own setup (not through the app); returns data. */
    static JSONObject post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                JSONObject envelope = JSON.parseObject(s.useDelimiter("\\A").next());
                assertEquals(envelope.getString("msg"), 0, envelope.getIntValue("code"));
                return envelope.getJSONObject("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
