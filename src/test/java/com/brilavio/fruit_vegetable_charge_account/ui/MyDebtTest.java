package com.brilavio.fruit_vegetable_charge_account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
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
import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchDebtModel;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import app.support.MchInfoStore;
import backend.BackendServer;
import user.account.UserSession;

/** The IOU list, the add screen with its photo, and the detail menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyDebtTest {

    private BackendServer server;
    private String mch;

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty("app.api.host", server.baseUrl());
        JSONObject user = post("/user/registerV4NoSmsCode", "phone", "13800000021", "password", "secret21");
        UserSession.saveLoginUser(JSON.parseObject(user.toJSONString(), UserDO.class));
        MchInfoDO info = JSON.parseObject(post("/aems/createMchInfo", "user_id", user.getString("id"),
                "name", "老张果蔬").toJSONString(), MchInfoDO.class);
        MchInfoStore.saveMchInfo(info);
        mch = String.valueOf(info.mchModel.id);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDebtWithAPhotoIsAddedFromTheListsAddButton() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);

        ActivityController<MyDebtActivity> controller = Robolectric.buildActivity(MyDebtActivity.class).setup();
        MyDebtActivity list = controller.get();
        waitUntil(() -> "共 0 个欠条，总计 0.0 元".equals(text(list, R.id.tv_count)));
        click(list, R.id.tv_add);
        MyDebtAddActivity add = start(MyDebtAddActivity.class, list);
        assertEquals("老张果蔬", text(add, R.id.et_lender));
        ((EditText) add.findViewById(R.id.et_borrower)).setText("王五");
        ((EditText) add.findViewById(R.id.et_money)).setText("150.5");
        assertEquals("壹佰伍拾元伍角", text(add, R.id.tv_money_daxie));
        click(add, R.id.tv_debt_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-03-05", text(add, R.id.tv_debt_time));
        ((EditText) add.findViewById(R.id.et_comment)).setText("进货款");

        click(add, R.id.tv_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick();
        Intent takePhoto = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto.getAction());
        try (OutputStream out = new FileOutputStream(add.cameraImagePath)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(takePhoto, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(add).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        textView(crop.getWindow().getDecorView(), "完成").performClick();
        shadowOf(add).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitUntil(() -> add.imageUrl != null);
        assertEquals("已上传", text(add, R.id.tv_image));
        assertNotNull(server.servedFile(add.imageUrl));

        click(add, R.id.btn_add);
        waitUntil(add::isFinishing);
        JSONObject row = server.rows("debts").get(0);
        assertEquals(1, row.getIntValue("type"));
        assertEquals("老张果蔬", row.getString("lender"));
        assertEquals("王五", row.getString("borrower"));
        assertEquals(150.5, row.getDoubleValue("money"), 0);
        assertEquals("2024-03-05", row.getString("debt_time"));
        assertEquals("进货款", row.getString("comment"));
        assertEquals(add.imageUrl, row.getString("image"));
        assertEquals(0, row.getIntValue("status"));

        controller.pause().resume();
        waitUntil(() -> "共 1 个欠条，总计 150.5 元".equals(text(list, R.id.tv_count)));
        assertEquals("有", text(row(list, 0), R.id.tv_image));
    }

    @Test
    public void theListTotalsPagesWithoutDuplicatesFiltersAndReloadsFromPageZero() {
        // 25 debts of 1..25 元; the first five are settled, so 310 元 is still open
        for (int i = 1; i <= 25; i++) {
            addDebt(i <= 5 ? 1 : 2, "王" + i, i, i <= 5 ? 1 : 0);
        }
        ActivityController<MyDebtActivity> controller = Robolectric.buildActivity(MyDebtActivity.class).setup();
        MyDebtActivity list = controller.get();
        waitUntil(() -> list.adapter.items.size() == 20);
        assertEquals("共 25 个欠条，总计 310.0 元", text(list, R.id.tv_count));

        list.recyclerView.refreshListener.onLoadMore();
        waitUntil(() -> list.adapter.items.size() == 25);
        idle();
        assertEquals(25, list.adapter.items.size());
        Set<Integer> ids = new HashSet<>();
        for (MchDebtModel d : list.adapter.items) {
            ids.add(d.id);
        }
        assertEquals(25, ids.size());

        // coming back to the screen reloads page 0, not the stale page 1
        controller.pause().resume();
        waitUntil(() -> list.adapter.items.size() == 20);
        assertEquals(25.0, list.adapter.items.get(0).money, 0);

        click(list, R.id.iv_filter);
        click(list, R.id.tv_status_jieqing);
        waitUntil(() -> list.adapter.items.size() == 5);
        assertEquals("共 5 个欠条，总计 0.0 元", text(list, R.id.tv_count));
        click(list, R.id.tv_type_2);
        waitUntil(() -> list.adapter.items.isEmpty());
        click(list, R.id.tv_status_sheqian);
        waitUntil(() -> list.adapter.items.size() == 20);
        assertEquals("共 20 个欠条，总计 310.0 元", text(list, R.id.tv_count));
    }

    @Test
    public void theDetailMenuSettlesVoidsAndDeletesAndLongPressesEdit() {
        addDebt(1, "王五", 100, 0);
        MyDebtActivity list = Robolectric.buildActivity(MyDebtActivity.class).setup().get();
        waitUntil(() -> list.adapter.items.size() == 1);
        row(list, 0).findViewById(R.id.item_view).performClick();
        MyDebtDetailActivity detail = start(MyDebtDetailActivity.class, list);
        assertEquals("王五", text(detail, R.id.tv_borrower));
        assertEquals("壹佰元整", text(detail, R.id.tv_money_daxie));

        menu(detail, R.id.tv_huanqing);
        waitUntil(() -> debt().getIntValue("status") == 1);
        assertNotNull(debt().getString("pay_time"));
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pay_time).getVisibility());

        detail.findViewById(R.id.tv_money).performLongClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.et_input)).setText("250");
        amount.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> debt().getDoubleValue("money") == 250);
        detail.findViewById(R.id.tv_comment).performLongClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_input)).setText("月底还");
        comment.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "月底还".equals(debt().getString("comment")));
        idle();
        assertEquals("月底还", text(detail, R.id.tv_comment));
        assertEquals("贰佰伍拾元整", text(detail, R.id.tv_money_daxie));

        menu(detail, R.id.tv_zuofei);
        waitUntil(() -> debt().getIntValue("status") == -1);
        assertNull(debt().getString("pay_time"));

        menu(detail, R.id.tv_delete);
        waitUntil(detail::isFinishing);
        assertTrue(server.rows("debts").isEmpty());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private void addDebt(int type, String borrower, double money, int status) {
        post("/aems/addMchDebt", "mch_id", mch, "type", String.valueOf(type), "lender", "老张果蔬", "borrower", borrower,
                "money", String.valueOf(money), "debt_time", "2024-03-05", "status", String.valueOf(status));
    }

    private JSONObject debt() {
        List<JSONObject> rows = server.rows("debts");
        return rows.get(0);
    }

    /** Long-presses the IOU card and taps an entry of its menu. */
    private static void menu(MyDebtDetailActivity detail, int entry) {
        detail.findViewById(R.id.ll_debt).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    private <T extends Activity> T start(Class<T> cls, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's row at this position, laid out first. */
    private static View row(MyDebtActivity activity, int position) {
        RecyclerView list = activity.recyclerView.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static View textView(View view, String text) {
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitUntil(Condition condition) {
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
    private JSONObject post(String path, String... kv) {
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
