/*
 * Checks the feedback round trip against the test server: a member sends a question, the server
 * gets a reply, and a second feedback screen picks it up. The first screen's form posts the text
 * and finishes, and the stored row is checked. After the reply is stored, a fresh screen is built
 * so it loads the reply and shows the unread dot. Tapping the reply tab clears the dot, sets the
 * row's read flag on the server and lists the question with its reply.
 */
package com.privevia.user.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.MemberTestBase;
import com.privevia.user.feedback.fargs.FeedbackFragment;
import com.privevia.user.feedback.fargs.ReplyListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A feedback sent lands on the server; the operator's reply shows with an unread dot, which opening the replies clears. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends MemberTestBase {

    @Test
    public void sendFeedbackThenReadTheReply() {
        FeedbackActivity send = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Index 0 of fragments is the form; index 1 (used below) is the reply list.
        FeedbackFragment form = (FeedbackFragment) send.fragments.get(0);
        form.feedbackEdit.setText("打印机连不上");
        form.getView().findViewById(R.id.btn_feedback).performClick();
        // Finishing is the sign that the send call has returned, so the rows can be read.
        waitFor(send::isFinishing);
        List<JSONObject> rows = server.rows("feedback");
        assertEquals(1, rows.size());
        assertEquals("打印机连不上", rows.get(0).getString("feedback"));
        // The sender is the member the base class signed in as boss.
        assertEquals(boss.id.intValue(), rows.get(0).getIntValue("user_id"));

        // The reply goes in before the second screen is built, so that screen's first load sees
        // it.
        server.replyFeedback(rows.get(0).getIntValue("id"), "请检查打印机是否在线");
        FeedbackActivity read = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The dot turns visible only once the unread reply has been fetched.
        waitFor(() -> read.redDot.getVisibility() == View.VISIBLE);
        read.replyTab.performClick();
        ReplyListFragment replies = (ReplyListFragment) read.fragments.get(1);
        // Both conditions sit in one wait because clearing the dot and filling the list may finish
        // at different times.
        waitFor(() -> read.redDot.getVisibility() == View.INVISIBLE && replies.adapter.getItemCount() == 1);
        assertEquals(1, server.rows("feedback").get(0).getIntValue("reply_read"));

        // The list is laid out first so its first child row exists to read.
        RecyclerView list = layout(replies.recyclerView);
        View row = list.getChildAt(0);
        assertEquals("打印机连不上", ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("请检查打印机是否在线", ((TextView) row.findViewById(R.id.tv_reply)).getText().toString());
        // Only the prefix is checked, because the reply time is generated at run time.
        assertTrue(((TextView) row.findViewById(R.id.tv_reply_time)).getText().toString().startsWith("回复于 "));
    }
}
