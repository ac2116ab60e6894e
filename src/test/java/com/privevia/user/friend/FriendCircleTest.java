/*
 * Drives the friend circle screens against the test server, with one signed-in user created before
 * each test. Posts and profiles are mostly seeded with direct server calls. The screens are then
 * built and tapped, and the tests wait until the expected rows are bound. Each test checks both
 * the views and the server's tables. The helpers at the end find the feed fragment and send text
 * through the comment popup. They also lay a RecyclerView out tall enough that every row is bound
 * at once, so tests can index rows without scrolling.
 */
package com.privevia.user.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.privevia.user.friend.fragment.FriendCircleFragment;
import com.privevia.user.friend.view.FriendCommentListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testsupport.BackendTestBase;

/** The friend circle (行业交流) against the backend stand-in: feed, paging, likes, comments, posting, cards. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest extends BackendTestBase {

    /**
     * The signed-in user's record, whose id seeds posts and is matched against stored rows.
     */
    private JSONObject me;

    @Before
    public void signInMe() {
        me = signIn("13800000051", "secret51");
    }

    @Test
    public void postWithALabelAndACroppedImageComesFirstInTheFeed() throws Exception {
        // Granted up front so tapping the image field goes straight to the picker instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An older post is seeded first so the test can show the new one is sorted ahead of it.
        post("/user/addFriendCircle", "user_id", me.getString("id"), "text", "旧的一条");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        circle.findViewById(R.id.iv_add).performClick();
        FriendCicleAddActivity add = next(circle, FriendCicleAddActivity.class);
        // The form is filled only after the poster's info has loaded.
        waitFor(() -> add.userInfo != null);
        ((EditText) add.findViewById(R.id.et_text)).setText("新到一批砂糖橘");
        add.findViewById(R.id.tv_label_tuiguang).performClick();

        add.findViewById(R.id.iv_image).performClick();
        // The picker is never run; its intent is captured and answered by hand below.
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(add.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 400×300 image written to the cache dir gives the picker result a real file to
            // point at.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(add);
        // imageUrl is set only after the cropped image has been uploaded.
        waitFor(() -> add.imageUrl != null);
        assertNotNull(server.servedFile(add.imageUrl));

        add.findViewById(R.id.btn_add).performClick();
        waitFor(add::isFinishing);
        // Row 1 is the new post, because row 0 is the one seeded above.
        JSONObject row = server.rows("circles").get(1);
        assertEquals("新到一批砂糖橘", row.getString("text"));
        assertEquals("推广", row.getString("label"));
        assertEquals(add.imageUrl, row.getString("image"));

        // A fresh screen is built so the feed is fetched again and includes the new post.
        FriendCircleActivity again = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView list = feed(again).refreshView.recyclerView;
        waitFor(() -> rows(list).size() == 2);
        // Row 0 is the newest post, so the new one sits ahead of the older one.
        View first = rows(list).get(0);
        assertEquals("新到一批砂糖橘", text(first, R.id.tv_text));
        assertEquals("推广", text(first, R.id.tv_label));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_image).getVisibility());
        first.findViewById(R.id.iv_image).performClick();
        // The image URL reaches the viewer as the first entry of the extra_urls list.
        assertEquals(add.imageUrl, shadowOf(again).getNextStartedActivity().getStringArrayListExtra("extra_urls").get(0));
    }

    @Test
    public void theFeedPagesFromTheServer() {
        // 25 posts, numbered 1 to 25 in order, so 第25条 is the newest.
        for (int i = 1; i <= 25; i++) post("/user/addFriendCircle", "user_id", me.getString("id"), "text", "第" + i + "条");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView list = feed(circle).refreshView.recyclerView;
        // The first page holds 20 of the 25 posts.
        waitFor(() -> rows(list).size() == 20);
        assertEquals("第25条", text(rows(list).get(0), R.id.tv_text));

        // The footer is the last child of the list.
        View footer = list.getChildAt(list.getChildCount() - 1);
        footer.findViewById(R.id.layout_have_more).performClick();
        // The second page adds the remaining 5, for 25 in all.
        waitFor(() -> rows(list).size() == 25);
        // Index 24 is the oldest post, so the order stays newest first across the two pages.
        assertEquals("第1条", text(rows(list).get(24), R.id.tv_text));
        footer = list.getChildAt(list.getChildCount() - 1);
        // With every post loaded, the footer switches to its no-more view.
        assertEquals(View.VISIBLE, footer.findViewById(R.id.layout_no_more).getVisibility());
    }

    @Test
    public void aLikeIsCountedOnTheServerAndShown() {
        // The post belongs to a second user, so the signed-in user likes someone else's post.
        JSONObject other = register("13800000052", "secret52");
        post("/user/addFriendCircle", "user_id", other.getString("id"), "text", "求购土豆");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView list = feed(circle).refreshView.recyclerView;
        waitFor(() -> rows(list).size() == 1);
        assertEquals("0", text(rows(list).get(0), R.id.tv_like_count));

        rows(list).get(0).findViewById(R.id.ll_like).performClick();
        waitFor(() -> "1".equals(text(rows(list).get(0), R.id.tv_like_count)));
        // Both sides are checked: the post's counter and a likes row that names the liker.
        assertEquals(1, server.rows("circles").get(0).getIntValue("like_count"));
        assertEquals(me.getIntValue("id"), server.rows("likes").get(0).getIntValue("user_id"));
    }

    @Test
    public void aCommentAndAReplyShowInThePanel() {
        // A nickname and city are set so the comment row has them to show.
        post("/user/updateMyFriendInfo", "user_id", me.getString("id"), "nickname", "小李", "city", "杭州");
        post("/user/addFriendCircle", "user_id", me.getString("id"), "text", "今天西瓜便宜");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        FriendCircleFragment fragment = feed(circle);
        waitFor(() -> rows(fragment.refreshView.recyclerView).size() == 1);
        rows(fragment.refreshView.recyclerView).get(0).findViewById(R.id.ll_comment).performClick();
        FriendCommentListView panel = fragment.commentListView;
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's title reads 暂无评论 until its comment list has loaded and found nothing.
        waitFor(() -> "暂无评论".equals(panel.tv_title.getText().toString()));

        panel.findViewById(R.id.tv_reply).performClick();
        send("多少钱一斤？");
        waitFor(() -> "1条评论".equals(panel.tv_title.getText().toString()));
        RecyclerView comments = panel.findViewById(R.id.recyclerView);
        // laidOut is used rather than rows, because rows keeps only children that hold tv_text.
        View row = laidOut(comments).get(0);
        assertEquals("小李", text(row, R.id.tv_nickname));
        assertEquals("多少钱一斤？", text(row, R.id.tv_comment));
        // The time line ends with the commenter's city, set above.
        assertTrue(text(row, R.id.tv_time).endsWith(" · 杭州"));

        // Replying from a row puts the commenter's nickname into the input hint.
        row.findViewById(R.id.tv_reply).performClick();
        assertEquals("回复小李", reply().getHint().toString());
        send("一块五");
        // The reply counts as a second comment in the title.
        waitFor(() -> "2条评论".equals(panel.tv_title.getText().toString()));
        assertEquals("一块五", text(laidOut(comments).get(1), R.id.tv_comment));
        List<JSONObject> stored = server.rows("comments");
        int circleId = server.rows("circles").get(0).getIntValue("id");
        assertEquals(circleId, stored.get(0).getIntValue("circle_id"));
        assertEquals(circleId, stored.get(1).getIntValue("circle_id"));
        assertEquals(me.getIntValue("id"), stored.get(1).getIntValue("user_id"));
        // comment_count includes the reply, so it is 2.
        assertEquals(2, server.rows("circles").get(0).getIntValue("comment_count"));
    }

    @Test
    public void aFriendsAvatarOpensThatFriendsCardAndCommentsGoOutAsMe() {
        post("/user/updateMyFriendInfo", "user_id", me.getString("id"), "nickname", "小李", "city", "杭州");
        JSONObject friend = register("13800000053", "secret53");
        // sex "1" is shown as 男 on the card below.
        post("/user/updateMyFriendInfo", "user_id", friend.getString("id"), "nickname", "老王", "city", "嘉兴",
                "sign_text", "批发水果二十年", "sex", "1");
        post("/user/addFriendCircle", "user_id", friend.getString("id"), "text", "老王的货到了", "label", "需求");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView list = feed(circle).refreshView.recyclerView;
        waitFor(() -> rows(list).size() == 1);
        // Tapping the avatar opens that poster's card.
        rows(list).get(0).findViewById(R.id.iv_headimg).performClick();

        FriendDetailActivity detail = next(circle, FriendDetailActivity.class);
        RecyclerView posts = detail.refreshView.recyclerView;
        waitFor(() -> rows(posts).size() == 1);
        // The first child is the card header; rows() drops it because it holds no tv_text.
        View head = posts.getChildAt(0);
        assertEquals("老王", text(head, R.id.tv_nickname));
        assertEquals("男", text(head, R.id.tv_sex));
        assertEquals("嘉兴", text(head, R.id.tv_city));
        assertEquals("批发水果二十年", text(head, R.id.tv_sign_text));
        assertEquals("老王的货到了", text(rows(posts).get(0), R.id.tv_text));

        // Commenting waits until the signed-in user's info has loaded on this screen.
        waitFor(() -> detail.userInfo.user_id != null);
        rows(posts).get(0).findViewById(R.id.ll_comment).performClick();
        waitFor(() -> "暂无评论".equals(detail.commentListView.tv_title.getText().toString()));
        detail.commentListView.findViewById(R.id.tv_reply).performClick();
        send("还有货吗？");
        waitFor(() -> server.rows("comments").size() == 1);
        JSONObject stored = server.rows("comments").get(0);
        // The comment is stored under my id, nickname and city, not the card owner's.
        assertEquals(me.getIntValue("id"), stored.getIntValue("user_id"));
        assertEquals("小李", stored.getString("nickname"));
        assertEquals("杭州", stored.getString("city"));
        // Commenting leaves the header showing the card owner.
        assertEquals("老王", text(posts.getChildAt(0), R.id.tv_nickname));
    }

    @Test
    public void theCardsNicknameAndSexAreEdited() {
        // Only created, not started, so the card has not been loaded yet.
        ActivityController<FriendSettingActivity> controller = Robolectric.buildActivity(FriendSettingActivity.class).create();
        // a tap before the card has loaded opens nothing
        controller.get().findViewById(R.id.rl_nickname).performClick();
        // The rest of the lifecycle runs after the early tap, and the card then loads.
        FriendSettingActivity setting = controller.start().postCreate(null).resume().visible().get();
        // Taps are made only once the loaded card is in profileDraft.
        waitFor(() -> setting.profileDraft != null);
        setting.findViewById(R.id.rl_nickname).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("果园小张");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The edit must land in both the friends and users tables.
        waitFor(() -> "果园小张".equals(server.rows("friends").get(0).getString("nickname"))
                && "果园小张".equals(server.rows("users").get(0).getString("nickname")));
        // The activity's decor view is searched for the updated label.
        assertEquals("果园小张", text(setting.getWindow().getDecorView(), R.id.tv_nickname2));

        setting.findViewById(R.id.rl_sex).performClick();
        // radiobutton_nv stores sex 2, which is shown as 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.radiobutton_nv).performClick();
        waitFor(() -> server.rows("friends").get(0).getIntValue("sex") == 2
                && server.rows("users").get(0).getIntValue("sex") == 2);
        assertEquals("女", text(setting.getWindow().getDecorView(), R.id.tv_sex2));
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static FriendCircleFragment feed(FriendCircleActivity activity) {
        // The feed fragment is looked up by its tag.
        return (FriendCircleFragment) activity.getSupportFragmentManager().findFragmentByTag("FriendCircleFragment");
    }

    private static EditText reply() {
        // The comment input sits in the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.et_reply);
    }

    /**
     * Types the text into the popup input and taps tv_send, which is found through the input's
     * parent.
     */
    private static void send(String text) {
        EditText input = reply();
        input.setText(text);
        ((View) input.getParent()).findViewById(R.id.tv_send).performClick();
    }

    /** The post rows (those with a text) of a list, laid out tall enough to hold them all. */
    private static List<View> rows(RecyclerView list) {
        List<View> out = new ArrayList<>();
        for (View child : laidOut(list)) {
            // Children without tv_text, such as headers and footers, are left out.
            if (child.findViewById(R.id.tv_text) != null) out.add(child);
        }
        return out;
    }

    private static List<View> laidOut(RecyclerView list) {
        // RecyclerView binds only the children that fit in its area, so a 1080×60000 exact size
        // binds every row in these tests at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }
}
