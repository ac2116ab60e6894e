/*
 * Shows a slide-in panel with the comments on one circle post and lets the viewer post a comment
 * or a reply. show() stores the post id and the user, slides the panel up and calls refresh(),
 * which fetches the list, sets the count title and hands the rows to ListAdapter. Tapping a row's
 * reply text stores that comment in toUserComment and opens showReplyPopup(). The popup's send
 * button posts the text and calls refresh() again on success. circleId, user and toUserComment are
 * shared across these steps, so show() must have run with a non-null user before anything is sent.
 */
package com.privevia.user.friend.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;

import api.CommentListHandler;
import api.CommentListParser;
import app.api.callback.ObjectCallbackE;
import app.api.callback.ObjectResultTypeE;
import app.api.callback.UserApi;

import url.UrlBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listener.CloseClickListener;
import listener.GrayAreaClickListener;
import listener.ReplyClickListener;

import model.User;
import model.UserComment;

import app.network.HttpParams;

import util.DensityUtil;

import util.UiHandler;
import util.ToastUtil;

public class FriendCommentListView extends RelativeLayout{

    public static final int DEFAULT_STATE = 0;

    /**
     * Inflating with this as the root attaches the layout to this view and returns this view, so v
     * is the panel itself and the translation animations in show() and hide() move the whole
     * panel. The field initializer runs after the super constructor, so getContext() is already
     * set here.
     */
    public View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_friend_comment_list, this);

    // data
    public Integer circleId;
    /**
     * When set, the reply popup treats the new comment as a reply to this comment and sends it
     * under that comment's post.
     */
    public UserComment toUserComment;
    /**
     * The user whose id, nickname, avatar and city go with each new comment; only show() sets it.
     */
    public User user;

    public ListAdapter adapter;
    public TextView tv_title;

    /**
     * Gives the gray backdrop, close and reply controls listener objects that receive this view,
     * then attaches the adapter to the list.
     */
    public FriendCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // listener
        findViewById(R.id.ll_gray).setOnClickListener(new GrayAreaClickListener(this));
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.tv_reply).setOnClickListener(new ReplyClickListener(this));

        // init
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter = new ListAdapter(getContext()));

        // circleId is still null at this point, so this call returns without a request; the first
        // real load comes from show().
        refresh();
    }

    /**
     * Binds each UserComment to one item_friend_circle_comment row; the rows come from items,
     * which refresh() replaces through setItems.
     */
    public class ListAdapter extends ListBaseAdapter<UserComment> {
        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_friend_circle_comment;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            ImageView iv_headimg = (ImageView) holder.getView(R.id.iv_headimg);
            TextView tv_nickname = (TextView) holder.getView(R.id.tv_nickname);
            TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            TextView tv_reply = (TextView) holder.getView(R.id.tv_reply);
            View view_space = holder.getView(R.id.view_space);
            View view_line = holder.getView(R.id.view_line);

            final UserComment userComment = items.get(position);

            // relative time text of the comment
            StringBuilder builder = new StringBuilder();
            // Parses create_time as local time in the pattern yyyy-MM-dd HH:mm:ss; each bound row
            // builds a fresh formatter.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timeBefore = null;
            try {
                Date date = format.parse(userComment.create_time);
                long diff = new Date().getTime() - date.getTime();
                // A create_time in the future leaves timeBefore null, as a parse failure does.
                if (diff < 0L) {
                    timeBefore = null;
                } else {
                    long seconds = diff / 1000L;
                    long minutes = seconds / 60L;
                    long hours = minutes / 60L;
                    long days = hours / 24L;
                    long months = days / 30L;
                    long years = days / 365L;
                    // Picks the first unit still under its limit: under 60 s gives 刚刚 ("just
                    // now"), then minutes, hours, days and 30-day months. For example, 90 minutes
                    // gives hours = 1 and "1小时前"; 45 days gives months = 1 and "1个月前"; 400 days
                    // gives months = 13, past 12, so the plain yyyy-MM-dd date is shown.
                    timeBefore = seconds < 60L ? "刚刚"
                            : minutes < 60L ? minutes + "分钟前"
                            : hours < 24L ? hours + "小时前"
                            : days < 30L ? days + "天前"
                            : months < 12L ? months + "个月前" : new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
            } catch (ParseException e) {}
            // The text is "<relative time> · <city>". A null city is appended as the text "null".
            tv_time.setText(builder.append(timeBefore).append(" · ").append(userComment.city).toString());
            // An empty or null avatar URL falls back to the bundled default image.
            if (!TextUtils.isEmpty(userComment.headimg)) {
                ImageUtil.getInstance().loadImage(FriendCommentListView.this.getContext(), userComment.headimg, iv_headimg);
            } else {
                iv_headimg.setImageResource(R.drawable.img_photo_default);
            }
            tv_nickname.setText(userComment.nickname);
            tv_comment.setText(userComment.comment);
            // 回复 this comment
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped comment is stored before the popup opens, so the hint and
                    // to_circle_id come from it.
                    toUserComment = userComment;
                    showReplyPopup();
                }
            });
            // no divider under the last row
            view_line.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Slides the panel down by its own height over 400 ms, then sets it GONE after the same 400
     * ms, so it disappears only once the slide has ended. The translation stays at the panel
     * height until show() animates it back.
     */
    public void hide() {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(v, "translationY", new float[]{0, v.getHeight()});
        translateAnimator.setDuration(400);
        translateAnimator.start();
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 400);
    }

    /**
     * Reloads the comments for circleId and does nothing while circleId is null. The callback sets
     * the title to the count, for example 3 items give "3条评论", or to "暂无评论" when the list is null
     * or empty. It then replaces the adapter's items with the list.
     */
    public final void refresh(){
        if (circleId == null) {
            return;
        }
        UserApi userApi = new UserApi();
        String circleIdText = String.valueOf(circleId);
        UserApi.ApiCallback callback = new UserApi.ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                List list = (List) result;
                if (list != null && list.size() > 0 ) {
                    tv_title.setText(list.size() + "条评论");
                } else {
                    tv_title.setText("暂无评论");
                }
                adapter.setItems(list);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        };
        HttpParams params = HttpParams.create("https://api.server.example/user/fetchFriendCommentList");
        params.put("circle_id", circleIdText);
        params.build();
        userApi.request(params, new CommentListParser(userApi), new CommentListHandler(userApi, callback));
    }

    /**
     * The post and user are stored before refresh() so the request has a circle id. The panel is
     * then made visible and slides from its last measured height back to zero over 400 ms.
     */
    public void show(Integer circleId, User user){
        this.circleId = circleId;
        this.user = user;

        setVisibility(VISIBLE);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(v, "translationY", new float[]{v.getHeight(), 0});
        translateAnimator.setDuration(400);
        translateAnimator.start();

        refresh();
    }

    /**
     * Opens a full-width, 60 dp input bar at the bottom of the panel's window and sends its text
     * as a comment.
     */
    public void showReplyPopup(){
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_friend_comment_reply, null);
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(60));
        // Focusable lets the EditText take keyboard input; ADJUST_RESIZE with INPUT_METHOD_NEEDED
        // keeps the bar above the keyboard when it appears.
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        final EditText replyInput = contentView.findViewById(R.id.et_reply);
        // Focus and the keyboard request wait 50 ms so the popup window is on screen before the
        // EditText asks for input.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                replyInput.requestFocus();
                replyInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(replyInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 50);

        // With a reply target the hint names that comment's author ("回复" means reply to);
        // otherwise the layout's own hint stays.
        if (toUserComment != null) {
            replyInput.setHint("回复" + toUserComment.nickname);
        }
        TextView tv_send = contentView.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = replyInput.getText().toString();
                // Empty text is refused with a toast and nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入内容");
                    return;
                }
                // show() must have set a non-null user before send is tapped, since its fields are
                // read directly here.
                User user = FriendCommentListView.this.user;
                String nickname = user.nickname;
                String city = user.city;
                Integer toCircleIdInt;
                // A reply target's circle_id takes precedence over the panel's own circleId.
                if (toUserComment != null) {
                    toCircleIdInt = toUserComment.circle_id;
                } else {
                    toCircleIdInt = FriendCommentListView.this.circleId;
                }
                UserApi userApi = new UserApi();
                UserApi.ApiCallback<Object> callback = new UserApi.ApiCallback<Object>() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object json) {
                        ToastUtil.showToast("回复成功");
                        // On success the bar closes, the keyboard is hidden through the input's
                        // window token, and the list reloads so the new comment appears.
                        popup.dismiss();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);

                        // refresh
                        refresh();
                    }
                };
                HttpParams params = new HttpParams(UrlBuilder.build("https://api.server.example/user/addFriendComment"), 2);
                params.put("user_id", String.valueOf(user.user_id));
                params.put("nickname", nickname);
                params.put("headimg", user.headimg);
                params.put("city", city);
                params.put("comment", content);
                // A reply to a comment goes under the post of that comment.
                if (toCircleIdInt != null) {
                    params.put("to_circle_id", "" + toCircleIdInt);
                }
                params.build();
                userApi.request(params, new ObjectResultTypeE(userApi), new ObjectCallbackE(userApi, callback));
            }
        });
    }
}
