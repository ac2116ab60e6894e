package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;
import com.privevia.assemble.jni.Native;
import com.privevia.user.api.domain.UserDO;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.network.OkHttpProvider;
import app.support.MchInfoStore;
import backend.BackendServer;
import crypto.CryptoUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import user.account.UserSession;

/**
 * What the tests against the backend stand-in share: the stand-in started for each test with the app
 * pointed at it, the test's own setup made by calls straight to it (not through the app), and helpers
 * that drive the screens and let the main looper run until the network answers have arrived.
 */
public abstract class BackendTestBase {

    protected BackendServer server;
    /** The merchant made by {@link #createMch}. */
    protected MchInfoDO info;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        System.setProperty("app.api.host", server.baseUrl());
    }

    @After
    public void stopBackend() {
        // the app's answers still on the way are taken within this test, not posted into the next one
        waitFor(() -> OkHttpProvider.getClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        BackendServer.setDecoder(null);
        System.clearProperty("app.api.host");
        server.stop();
    }

    /** Lets the stand-in read the fields the app sends encrypted (the *_encrypt ones). */
    protected static void decodeEncryptedFields() {
        BackendServer.setDecoder(hex -> CryptoUtil.decryptSimpleDes(hex, Native.getThreeDesKey(null)));
    }

    // ---- the test's own setup on the stand-in ---------------------------------------------------

    /** A form POST to the stand-in; returns the data of its answer, which must be a success. */
    protected JSONObject post(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject envelope = JSON.parseObject(response.body().string());
            assertEquals(envelope.getString("msg"), 0, envelope.getIntValue("code"));
            return envelope.getJSONObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** An account made on the stand-in beforehand; the user. */
    protected JSONObject register(String phone, String password) {
        return post("/user/registerV4NoSmsCode", "phone", phone, "password", password);
    }

    /** A registered user logged in on this phone (what a login leaves behind); the user. */
    protected JSONObject signIn(String phone, String password) {
        JSONObject user = register(phone, password);
        UserSession.saveLoginUser(JSON.parseObject(user.toJSONString(), UserDO.class));
        return user;
    }

    /** The user's new merchant, stored as the app stores it after login (also kept in {@link #info}). */
    protected MchInfoDO createMch(Object userId, String name) {
        info = JSON.parseObject(post("/aems/createMchInfo", "user_id", String.valueOf(userId), "name", name)
                .toJSONString(), MchInfoDO.class);
        MchInfoStore.saveMchInfo(info);
        return info;
    }

    /** The merchant's id, as the form fields take it. */
    protected String mch() {
        return String.valueOf(info.mchModel.id);
    }

    protected int addRepository(String name) {
        return post("/aems/addMchRepository", "mch_id", mch(), "name", name, "type", "1").getIntValue("id");
    }

    /** Goods sold by the jin (斤) in the repository; their id. */
    protected String addGoods(int repo, String name, double cost, double sale, double stock, double sold) {
        return post("/aems/addMchGoods", "mch_id", mch(), "repository_id", String.valueOf(repo), "name", name,
                "type", "1", "price_cost", String.valueOf(cost), "price_sale", String.valueOf(sale), "price_unit", "斤",
                "stock_count", String.valueOf(stock), "stock_sale_count", String.valueOf(sold), "stock_unit", "斤")
                .getString("id");
    }

    /** An order of the employee for this many jin of the goods at 5元, paid in cash or on credit; the stored order. */
    protected JSONObject order(int employee, Integer customer, String goods, double jin, boolean paid) {
        JSONObject order = new JSONObject();
        order.put("mch_id", info.mchModel.id);
        order.put("employee_id", employee);
        if (customer != null) order.put("customer_id", customer);
        order.put("money_should", jin * 5);
        order.put("money_real", paid ? jin * 5 : 0.0);
        order.put("pay_type", paid ? 3 : -1);
        JSONArray lines = new JSONArray();
        lines.add(JSON.parseObject("{\"goods_id\":" + goods + ",\"num\":" + jin + ",\"price\":5}"));
        order.put("list", lines);
        return post("/aems/createOrder", "json", order.toJSONString());
    }

    // ---- driving the screens --------------------------------------------------------------------

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for this long. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
        } while (System.currentTimeMillis() < end);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds (network answers are posted to it). */
    protected static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the activity started last, which must be of that type, built with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return next(from, type, false);
    }

    /** As above; turned, it is then recreated as when the phone is rotated. */
    protected static <T extends Activity> T next(Activity from, Class<T> type, boolean turned) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        return (turned ? screen.recreate() : screen).get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the positive button of the latest dialog. */
    protected static void positive() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** The view laid out on a 1080 x 1920 screen (so that a list binds its rows). */
    protected static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    protected static View row(RecyclerView list, String name) {
        return row(list, name, R.id.tv_name);
    }

    /** The row of the list whose TextView of that id shows the text, laid out first; null if none. */
    protected static View row(RecyclerView list, String name, int id) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null && name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A camera app on the phone, which the app may use. */
    protected static void installCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** The camera the activity just started takes a picture of this size into the path. */
    protected static void takePhoto(Activity from, String path, int width, int height) throws IOException {
        Intent takePhoto = shadowOf(from).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto.getAction());
        try (OutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(from).receiveResult(takePhoto, Activity.RESULT_OK, null);
    }

    /** Confirms the crop screen the activity just started, and hands its result back. */
    protected static void crop(Activity from) {
        Intent cropIntent = shadowOf(from).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        withText(crop.getWindow().getDecorView(), "完成").performClick();
        shadowOf(from).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
