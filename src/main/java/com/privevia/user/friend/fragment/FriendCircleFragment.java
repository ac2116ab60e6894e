/*
 * Shows the same paged friend-circle feed as a plain list under a toolbar with an optional back
 * button and an add-post button. onViewCreated wires the toolbar, pull-to-refresh and load-more,
 * binds ListAdapter and starts the init request for the logged-in user.
 * FriendCircleRequestCallback answers each page request and uses the shared page field to replace
 * or append items. Like taps go through LikeClickListener, and comment taps open the bottom
 * commentListView.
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
import callback.FriendCircleInitCallback;
import model.User;
import util.AppInfoHelper;

public class FriendCircleFragment extends Fragment {
    /**
     * Read only in onViewCreated, so it must be set before the view is created to take effect.
     */
    public boolean showBack = false;


    public View rootView;
    public TextView titleView;
    public ImageView backImage;
    public RefreshNewRecyclerView refreshView;
    public ListAdapter listAdapter;
    public FriendCommentListView commentListView;

    public int page = 0;

    /**
     * The callback reads page again when the response arrives, so page must stay unchanged until
     * the answer is handled.
     */
    public static void loadFriendCircle(FriendCircleFragment fragment) {
        String city = AppInfoHelper.getCurrentCity(fragment.getContext());
        new UserApi().getFriendCircles(city, String.valueOf(fragment.page), new FriendCircleRequestCallback(fragment));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friend_circle, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        titleView = (TextView) rootView.findViewById(R.id.tv_toolbar_title);
        backImage = (ImageView) rootView.findViewById(R.id.iv_back);
        // When showBack is false, the back arrow is hidden and gets no click listener.
        if (showBack) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity returns null once the fragment is detached; the catch stops a
                    // late tap from crashing the app.
                    try {
                        getActivity().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }
        titleView.setText(FriendSettingActivity.CIRCLE_TITLE);

        // Opens the screen for writing a new post.
        View addBtn = rootView.findViewById(R.id.iv_add);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendCicleAddActivity.start(getContext());
            }
        });


        //刷新
        refreshView = (RefreshNewRecyclerView) rootView.findViewById(R.id.refreshNewRecyclerView);
        refreshView.setOnRefreshListener(new RefreshNewRecyclerView.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                // Incremented before loading so the callback appends the page it asked for.
                page++;
                loadFriendCircle(FriendCircleFragment.this);
            }

            @Override
            public void onRefresh() {
                // Page 0 tells the callback to replace the list.
                page = 0;
                loadFriendCircle(FriendCircleFragment.this);
            }
        });


        // Created before any feed request can answer, since the callback writes into listAdapter
        // directly.
        listAdapter = new ListAdapter(getContext());
        refreshView.bindAdapter(listAdapter, new LinearLayoutManager(getContext()));


        //底部评论列表
        commentListView = (FriendCommentListView) rootView.findViewById(R.id.commentListView);


        // Requires a logged-in session; the id is sent as a string.
        String userId = String.valueOf(UserSession.getLoginUser().getId());
        String city = AppInfoHelper.getCurrentCity(getContext());
        new UserApi().getFriendCircleInit(userId, city, new FriendCircleInitCallback(this));


    }

    /**
     * Stays null until something assigns it, and comment taps pass whatever it holds at that
     * moment.
     */
    public User userInfo;

    /**
     * Inner class so rows can reach the fragment's context, startActivity, commentListView and
     * userInfo. There is no header row, so adapter positions index items directly.
     */
    public class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<FriendCircleDO> {

        public ListAdapter(Context context) {
            super(context);
        }


        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int position) {
            final FriendCircleDO item = items.get(position);

            ImageView headerView = (ImageView) holder.getView(R.id.iv_headimg);
            TextView nickView = (TextView) holder.getView(R.id.tv_nickname);
            TextView timeView = (TextView) holder.getView(R.id.tv_time);
            TextView textView = (TextView) holder.getView(R.id.tv_text);
            TextView labelView = (TextView) holder.getView(R.id.tv_label);

            ImageView likeView = (ImageView) holder.getView(R.id.iv_like);
            // Reset to the not-liked icon on every bind because holders are reused. The liked icon
            // lasts only until the row rebinds, while the count is kept in the item.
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


            // Hidden when there is no image, so a reused row drops the previous post's picture.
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
            // Each of the three known labels gets its own background and colour; any other label
            // keeps the view's current styling.
            if ("说说".equals(item.label)) {
                b_2.l(labelView, R.drawable.bg_friend_shuoshuo, "#2E7DFF");
            } else if ("推广".equals(item.label)) {
                b_2.l(labelView, R.drawable.bg_friend_tuiguang, "#FAD449");
            } else if ("需求".equals(item.label)) {
                b_2.l(labelView, R.drawable.bg_friend_xuqiu, "#33D9B1");
            }

            // The listener calls the like API for this item and updates this row only after a
            // successful answer.
            holder.getView(R.id.ll_like).setOnClickListener(new LikeClickListener(this, item, likeView, likeCountView));
            // A null count shows as 0.
            likeCountView.setText(item.like_count == null ? "0" : String.valueOf(item.like_count));


            commentCountView.setText(item.comment_count == null ? "0" : String.valueOf(item.comment_count));
            holder.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListView.show(item.id, userInfo);
                }
            });
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_friend_circle;
        }
    }


}
