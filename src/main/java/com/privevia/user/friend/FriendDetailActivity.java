/*
 * Shows one user's profile card above a paged list of that user's posts, with like and comment
 * actions on each post. onCreate takes the user id from the intent and binds the inner ListAdapter
 * to the refresh list. It then starts two profile requests: one for the shown user, handled by
 * FriendLoadCallback, and one for the logged-in user, kept in userInfo. The adapter draws the
 * header from friendInfo, which starts as an empty User, and draws the posts from its items.
 * loadFriendCircles builds the paged post request from the public userId and pageIndex fields and
 * passes the results to FriendDetailCallback.
 */
package com.privevia.user.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.callback.PagedCallback;
import app.api.callback.PagedResultType;
import app.api.callback.UserApi;
import app.network.HttpParams;

import android.support.v4.media.b_2;

import frienddetail.FriendLoadCallback;
import frienddetail.RefreshListener;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.privevia.biz_base.ui.PhotoBigShowActivity;
import com.privevia.user.api.domain.FriendCircleDO;
import com.privevia.user.friend.view.FriendCommentListView;
import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.Objects;

import util.AppInfoHelper;
import util.StatusBarUtil;
import util.ToastUtil;

import model.User;

import user.account.UserSession;

public class FriendDetailActivity extends AppCompatActivity {
    public ListAdapter adapter;
    public RefreshNewRecyclerView refreshView;
    /**
     * Points to this activity so that the inner classes and the static loadFriendCircles can reach
     * its fields and use it as a Context.
     */
    public FriendDetailActivity activity;
    /**
     * Sent as page_index by loadFriendCircles; it starts at the first page, 0.
     */
    public int pageIndex = 0;
    /**
     * Stays -1 when the intent has no user_id extra, and that -1 is then sent in both the profile
     * request and the post request.
     */
    public int userId = -1;
    public FriendCommentListView commentListView;
    /**
     * Starts as an empty User so a header bound before the profile arrives reads null fields
     * instead of failing on a null object; TextView shows null text as empty.
     */
    public User friendInfo = new User();
    /**
     * Stays an empty User until the second fetch in onCreate succeeds, so a comment list opened
     * earlier receives this empty object.
     */
    public User userInfo = new User();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        StatusBarUtil.setStatusBar(this);
        activity = this;
        userId = getIntent().getIntExtra("user_id", -1);

        refreshView = findViewById(R.id.refreshNewRecyclerView);
        refreshView.setOnRefreshListener(new RefreshListener(this));

        adapter = new ListAdapter(activity);
        // Rows stack vertically; the adapter decides which row is the header, a post or the
        // footer.
        refreshView.bindAdapter(adapter, new LinearLayoutManager(activity));

        commentListView = findViewById(R.id.commentListView);

        // The card shown is the one of the user in the intent, like the posts below it.
        String str_userId = String.valueOf(userId);
        // The same package name goes with both profile requests and with the post-list request in
        // loadFriendCircles.
        String appPackage = AppInfoHelper.getPackageName(activity);
        new UserApi().fetchFriendInfo(str_userId, appPackage, new FriendLoadCallback(this));
        // Comments go out as the logged-in user, with their own card, as in the feed.
        new UserApi().fetchFriendInfo(String.valueOf(UserSession.getLoginUser().getId()), appPackage, new UserApi.ApiCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Only a success replaces userInfo; on error the user sees the message and
                // userInfo keeps its old value.
                userInfo = user;
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Shifts the post list by one row. With 3 items, getItemCount is 5: position 0 is the header
     * (type 2), positions 1 to 3 show items 0 to 2, and position 4 is the footer (type 1).
     */
    public class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<FriendCircleDO> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_friend_circle;
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the header type gets the head layout; every other type goes to the base
            // adapter.
            if (viewType == 2) {
                final View itemView = inflater.inflate(R.layout.item_friend_head, parent, false);
                return new SuperViewHolder(itemView, 2);
            }

            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SuperViewHolder holder, int position) {
            int viewType = holder.viewType;
            // This method binds only the header; posts and the footer are left to the base class.
            if (viewType != 2) {
                super.onBindViewHolder(holder, position);
                return;
            }

            // The add button in the shared head layout is hidden on this screen.
            holder.getView(R.id.iv_add).setVisibility(View.GONE);
            ((ImageView) holder.getView(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            nicknameView = holder.getView(R.id.tv_nickname);
            nicknameView.setText(friendInfo.nickname);
            sexView = holder.getView(R.id.tv_sex);
            // A sex of 1 or 2 maps to a label and null clears it; any other value sets no text, so
            // the view keeps what it showed before.
            if (friendInfo.sex == null) {
                sexView.setText("");
            } else if (friendInfo.sex == 1) {
                sexView.setText("男");
            } else if (friendInfo.sex == 2) {
                sexView.setText("女");

            }
            cityView = holder.getView(R.id.tv_city);
            cityView.setText(friendInfo.city);
            signView = holder.getView(R.id.tv_sign_text);
            signView.setText(friendInfo.sign_text);

            headImageView = holder.getView(R.id.iv_headimg);
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One's own card opens its settings.
                    if (UserSession.getLoginUser().getId().equals(friendInfo.user_id)) {
                        FriendSettingActivity.start(activity);
                    }
                }
            });
            Objects.requireNonNull(friendInfo);
            // TextUtils.isEmpty is true for both null and "", so a missing avatar URL shows the
            // default picture.
            if (!TextUtils.isEmpty(friendInfo.headimg)) {
                ImageUtil.getInstance().loadImage(activity, friendInfo.headimg, headImageView);
            } else {
                headImageView.setImageResource(R.drawable.img_photo_default);
            }
            headBgView = holder.getView(R.id.iv_headbg);
            Objects.requireNonNull(friendInfo);
            // A background URL is loaded blurred; an empty or null URL falls back to the default
            // friend background.
            if (!TextUtils.isEmpty(friendInfo.headbg)) {
                ImageUtil.getInstance().loadBlurImage(activity, friendInfo.headbg, headBgView);
            } else {
                headBgView.setImageResource(R.drawable.bg_defaut_friend);
            }
        }


        /**
         * These fields are written again on each header bind, so they always hold the views from
         * the most recent bind.
         */
        public TextView nicknameView, sexView, cityView, signView;//昵称, 性别, 城市, 个性签名
        public ImageView headImageView;//头像
        public ImageView headBgView;

        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return 2;//判断标题头部
            } else if (position + 1 == items.size() + 2) {
                return 1;//判断尾部View
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // The two extra rows are the header and the footer, so an empty list still has 2 rows.
            return items.size() + 2;
        }

        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int position) {
            // Position 0 is the header, so position 1 maps to items[0].
            final FriendCircleDO item = items.get(position - 1);
            ImageView iv_headImg = holder.getView(R.id.iv_headimg);

            TextView tv_nickname = holder.getView(R.id.tv_nickname);
            TextView tv_time = holder.getView(R.id.tv_time);
            TextView tv_text = holder.getView(R.id.tv_text);
            TextView tv_label = holder.getView(R.id.tv_label);
            ImageView iv_like = holder.getView(R.id.iv_like);
            // Each bind resets the icon to the unliked image because rows are recycled, so the
            // liked image set after a tap lasts only until the row is bound again.
            iv_like.setImageResource(R.mipmap.icon_djsc_wxz);
            TextView tv_like_count = holder.getView(R.id.tv_like_count);
            TextView tv_comment_count = holder.getView(R.id.tv_comment_count);
            ImageView iv_image = holder.getView(R.id.iv_image);


            Objects.requireNonNull(item);
            if(!TextUtils.isEmpty(item.headimg)) {
                ImageUtil.getInstance().loadImage(activity, item.headimg, iv_headImg);
            }else {
                iv_headImg.setImageResource(R.drawable.img_photo_default);
            }
            iv_headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a new detail screen for the post's author; intValue() throws if
                    // user_id is null.
                    startActivity(new Intent(activity, FriendDetailActivity.class).putExtra("user_id", item.user_id.intValue()));
                }
            });

            tv_nickname.setText(item.nickname);
            tv_time.setText(item.create_time);
            tv_text.setText(item.text);
            // The image view is hidden when there is no image, so a recycled row never shows an
            // earlier post's picture.
            if (!TextUtils.isEmpty(item.image)) {
                iv_image.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().loadBlurImage(activity, item.image, iv_image);
                iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Objects.requireNonNull(item);
                        PhotoBigShowActivity.start(activity, item.image);
                    }
                });
            } else {
                iv_image.setVisibility(View.GONE);
            }
            tv_label.setText(item.label);
            // Each of the three known labels picks its own background drawable and hex colour and
            // passes them to b_2.l. Any other label shows its text with no such call.
            int LABEL_COLOR = FriendCicleAddActivity.DEFAULT_VALUE;
            if ("说说".equals(item.label)) {
                LABEL_COLOR = R.drawable.bg_friend_shuoshuo;
                b_2.l(tv_label, LABEL_COLOR, "#2E7DFF");
            } else if ("推广".equals(item.label)) {
                LABEL_COLOR = R.drawable.bg_friend_tuiguang;
                b_2.l(tv_label, LABEL_COLOR, "#FAD449");
            } else if ("需求".equals(item.label)) {
                LABEL_COLOR = R.drawable.bg_friend_xuqiu;
                b_2.l(tv_label, LABEL_COLOR, "#33D9B1");
            }

            // The listener keeps this row's item and its icon and count views, so the like result
            // updates only this row.
            holder.getView(R.id.ll_like).setOnClickListener(new LikeClickListener(this, item, iv_like, tv_like_count));
            // A null count is shown as "0"; the comment count below uses the same rule.
            tv_like_count.setText(item.like_count == null ? "0" : String.valueOf(item.like_count));//点赞的数目
            tv_comment_count.setText(item.comment_count == null ? "0" : String.valueOf(item.comment_count));
            holder.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Objects.requireNonNull(item);
                    // The comment list opens for this post's id and uses userInfo as the
                    // commenting user.
                    commentListView.show(item.id, userInfo);
                }
            });
        }
    }

    /**
     * Builds the post request for activity.userId at activity.pageIndex and sends it;
     * PagedCallback passes the paged result on to FriendDetailCallback with the activity.
     */
    public static void loadFriendCircles(final FriendDetailActivity activity) {
        String pkg = AppInfoHelper.getPackageName(activity.activity);
        UserApi api = new UserApi();
        final HttpParams params = b_2.j("http://api.example/user/fetchMyFriendCircleList", "user_id", String.valueOf(activity.userId), "app_package", pkg);
        params.addParam("page_index", String.valueOf(activity.pageIndex));
        // All three parameters are added before prepare() is called and the request is sent.
        params.prepare();
        api.request(params, new PagedResultType(api), new PagedCallback(api, new FriendDetailCallback(activity)));
    }
}
