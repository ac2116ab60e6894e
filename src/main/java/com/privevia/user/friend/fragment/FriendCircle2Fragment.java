/*
 * Shows a paged feed of friend-circle posts in a refreshable list whose first row is a profile
 * header built from userInfo, with like and comment actions on each post. onViewCreated wires
 * pull-to-refresh and load-more to loadFriendCircle, binds ListAdapter and starts the init request
 * for the logged-in user. FriendCircle2RequestCallback answers each page request and reads the
 * shared page field to decide whether to replace or append adapter items. Like taps go through
 * LikeClickListener2, and comment taps open the bottom commentListView for the tapped post.
 */
package com.privevia.user.friend.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.media.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.privevia.biz_base.ui.PhotoBigShowActivity;
import com.privevia.user.api.domain.FriendCircleDO;
import com.privevia.user.friend.FriendCicleAddActivity;
import com.privevia.user.friend.FriendDetailActivity;
import com.privevia.user.friend.FriendSettingActivity;
import com.privevia.user.friend.view.FriendCommentListView;
import com.brilavio.fruit_vegetable_charge_account.R;

import user.account.UserSession;
import app.api.callback.UserApi;
import callback.FriendCircle2InitCallback;
import model.User;
import util.AppInfoHelper;

public class FriendCircle2Fragment extends Fragment {

    public static final int INITIAL_OFFSET = 0;
    /**
     * Starts as an empty User rather than null, so the header bind and the comment action can read
     * its fields before anything replaces it; a null text field simply shows as empty in a
     * TextView.
     */
    public User userInfo = new User();

    public View rootView;
    public RefreshNewRecyclerView refreshView;
    public ListAdapter listAdapter;
    public FriendCommentListView commentListView;

    /**
     * Zero-based page index sent with each feed request; the response callback treats 0 as a fresh
     * list and any higher value as a page to append.
     */
    public int page = 0;


    /**
     * Looks up the current city on every call and sends page as a string. The callback holds the
     * fragment and reads page again when the response arrives, so page must not change between the
     * request and its answer.
     */
    public static void loadFriendCircle(FriendCircle2Fragment activity) {
        String city = AppInfoHelper.getCurrentCity(activity.getContext());
        new UserApi().getFriendCircles(city, String.valueOf(activity.page), new FriendCircle2RequestCallback(activity));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_friend_circle2, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        //刷新
        refreshView = (RefreshNewRecyclerView) rootView.findViewById(R.id.refreshNewRecyclerView);
        refreshView.setOnRefreshListener(new RefreshNewRecyclerView.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so the callback sees the page it asked for; for
                // example, after page 0 the first load-more asks for page 1 and appends it.
                page++;
                loadFriendCircle(FriendCircle2Fragment.this);
            }

            @Override
            public void onRefresh() {
                // Resetting to 0 makes the callback replace the whole list instead of appending.
                page = 0;
                loadFriendCircle(FriendCircle2Fragment.this);
            }
        });


        // The adapter must exist before bindAdapter and before any feed response arrives, since
        // the callback writes into listAdapter directly.
        listAdapter = new ListAdapter(getContext());
        refreshView.bindAdapter(listAdapter, new LinearLayoutManager(getContext()));


        //底部评论列表
        commentListView = (FriendCommentListView) rootView.findViewById(R.id.commentListView);


        // Uses the logged-in user's id, so a session must exist before this view is created.
        String userId = String.valueOf(UserSession.getLoginUser().getId());
        String city = AppInfoHelper.getCurrentCity(getContext());
        new UserApi().getFriendCircleInit(userId, city, new FriendCircle2InitCallback(this));


    }


    /**
     * Inner, non-static class so rows can reach the fragment's userInfo, commentListView, context
     * and startActivity. Position 0 is the header row, the last position is a footer row, and the
     * posts sit between them.
     */
    public class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<FriendCircleDO> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // view type 2 is the header
            if (viewType == 2) {
                View headerView = inflater.inflate(R.layout.item_friend_head, parent, false);
                return new SuperViewHolder(headerView, 2);
            }

            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SuperViewHolder holder, int position) {
            final int viewType = holder.viewType;
            if (viewType == 2) {
                View headerView = holder.getView(R.id.iv_add);
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendCicleAddActivity.start(getContext());
                    }
                });


                // The header views are looked up again on each header bind and stored in the
                // fields below, replacing those from any earlier bind.
                backImage = (ImageView) holder.getView(R.id.iv_back);
                int offset = INITIAL_OFFSET;
                backImage.setVisibility(View.GONE);
                TextView titleView = (TextView) holder.getView(R.id.tv_title);
                titleView.setText(FriendSettingActivity.CIRCLE_TITLE);

                nicknameView = (TextView) holder.getView(R.id.tv_nickname);
                cityView = (TextView) holder.getView(R.id.tv_city);
                sexView = (TextView) holder.getView(R.id.tv_sex);
                signView = (TextView) holder.getView(R.id.tv_sign_text);
                headImage = (ImageView) holder.getView(R.id.iv_headimg);
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header avatar opens the detail screen for the logged-in user, not
                        // for a post author.
                        startActivity(new Intent(getContext(), FriendDetailActivity.class).putExtra("user_id", UserSession.getLoginUser().getId().intValue()));
                    }
                });
                headBgImage = (ImageView) holder.getView(R.id.iv_headbg);

                nicknameView.setText(userInfo.nickname);
                // Sex code 1 or 2 selects a label and null clears the text; any other code leaves
                // the view's text as it was.
                if (userInfo.sex == null) {
                    sexView.setText("");
                } else if (userInfo.sex == 1) {
                    sexView.setText("男");
                } else if (userInfo.sex == 2) {
                    sexView.setText("女");
                }
                cityView.setText(userInfo.city);
                signView.setText(userInfo.sign_text);
                // Missing avatar or background URLs fall back to bundled drawables, so the views
                // never keep an earlier image.
                if (!TextUtils.isEmpty(userInfo.headimg)) {
                    ImageUtil.getInstance().loadImage(getContext(), userInfo.headimg, headImage);
                } else {
                    headImage.setImageResource(R.drawable.img_photo_default);
                }
                if (!TextUtils.isEmpty(userInfo.headbg)) {
                    ImageUtil.getInstance().loadBlurImage(getContext(), userInfo.headbg, headBgImage);
                } else {
                    headBgImage.setImageResource(R.drawable.bg_defaut_friend);
                }
              // Returning here keeps the base bind from running for the header row.
              return;
            }

            super.onBindViewHolder(holder, position);
        }

        /**
         * Header views from the most recent header bind; they show userInfo only as it was at that
         * bind.
         */
        public ImageView backImage;
        public TextView nicknameView;
        public TextView cityView;
        public TextView sexView;
        public TextView signView;
        public ImageView headImage;
        public ImageView headBgImage;

        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int position) {
            // Shifts past the header row: with three posts, adapter positions 1 to 3 map to items
            // 0 to 2.
            int realPosition = position - 1;
            final FriendCircleDO item = items.get(realPosition);

            ImageView headerView = (ImageView) holder.getView(R.id.iv_headimg);
            TextView nickView = (TextView) holder.getView(R.id.tv_nickname);
            TextView timeView = (TextView) holder.getView(R.id.tv_time);
            TextView textView = (TextView) holder.getView(R.id.tv_text);
            TextView labelView = (TextView) holder.getView(R.id.tv_label);

            ImageView likeView = (ImageView) holder.getView(R.id.iv_like);
            // Reset to the not-liked icon on every bind because holders are reused. The liked icon
            // therefore lasts only until the row rebinds, while the count survives because the
            // response callback writes it into the item.
            likeView.setImageResource(R.mipmap.icon_djsc_wxz);
            TextView likeCountView = (TextView) holder.getView(R.id.tv_like_count);

            TextView commentCountView = (TextView) holder.getView(R.id.tv_comment_count);

            ImageView imageView = (ImageView) holder.getView(R.id.iv_image);


            if (!TextUtils.isEmpty(item.headimg)) {
                ImageUtil.getInstance().loadImage(getContext(), item.headimg, headerView);
            } else {
                headerView.setImageResource(R.drawable.img_photo_default);
            }
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), FriendDetailActivity.class).putExtra("user_id", item.user_id.intValue()));
                }
            });

            nickView.setText(item.nickname);
            timeView.setText(item.create_time);
            textView.setText(item.text);


            // Hidden when the post has no image, which also stops a reused row from showing the
            // previous post's picture.
            if (!TextUtils.isEmpty(item.image)) {
                imageView.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().loadBlurImage(getContext(), item.image, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoBigShowActivity.start(getContext(), item.image);
                    }
                });
            } else {
                imageView.setVisibility(View.GONE);
            }

            labelView.setText(item.label);
            int defaultValue = FriendCicleAddActivity.DEFAULT_VALUE;
            // Each of the three known label texts gets its own background and colour; any other
            // label keeps whatever styling the view already had.
            if ("说说".equals(item.label)) {
                b_2.l(labelView, R.drawable.bg_friend_shuoshuo, "#2E7DFF");
            } else if ("推广".equals(item.label)) {
                b_2.l(labelView, R.drawable.bg_friend_tuiguang, "#FAD449");
            } else if ("需求".equals(item.label)) {
                b_2.l(labelView, R.drawable.bg_friend_xuqiu, "#33D9B1");
            }

            // A tap sends a like request for this item, and this row's icon and count change only
            // when the server answers with success.
            holder.getView(R.id.ll_like).setOnClickListener(new LikeClickListener2(this, item, likeView, likeCountView));
            // A null count is shown as 0.
            likeCountView.setText(item.like_count == null ? "0" : String.valueOf(item.like_count));


            commentCountView.setText(item.comment_count == null ? "0" : String.valueOf(item.comment_count));
            holder.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the bottom comment list for this post, passing the current userInfo.
                    commentListView.show(item.id, userInfo);
                }
            });
        }

        @Override
        public int getItemCount() {
            // one header row and one footer row around the items
            return items.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header (type 2) and the last position is the footer (type 1); with
            // three posts, position 4 matches because 4 + 1 == 5. Every other position uses the
            // base type.
            if (position == 0) {
                return 2;
            } else if (position + 1 == items.size() + 2) {
                return 1;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_friend_circle;
        }
    }


}
