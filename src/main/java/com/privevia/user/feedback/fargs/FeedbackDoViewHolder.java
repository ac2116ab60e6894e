/*
 * Binds one FeedbackDo record into a list row showing its creation time and question text, plus a
 * reply block once it has been answered. The constructor looks up the six child views once and
 * marks the holder as not recyclable. bind casts the data and uses reply_status to choose the
 * state icon and whether the reply views are shown.
 */
package com.privevia.user.feedback.fargs;

import android.annotation.SuppressLint;
import android.support.v4.media.d_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.user.adapter.RecyclerAdapter;
import com.privevia.user.api.domain.FeedbackDo;
import com.brilavio.fruit_vegetable_charge_account.R;

public class FeedbackDoViewHolder extends RecyclerAdapter.ViewHolder {

    public TextView createTimeText;
    public ImageView stateIcon;
    public TextView questionText;
    public TextView replyUserText;
    public TextView replyTimeText;
    public TextView replyText;

    public FeedbackDoViewHolder(View itemView) {
        super(itemView);
        createTimeText = itemView.findViewById(R.id.tv_create_time);
        stateIcon = itemView.findViewById(R.id.im_state);
        questionText = itemView.findViewById(R.id.tv_question);
        replyUserText = itemView.findViewById(R.id.tv_reply_user);
        replyTimeText = itemView.findViewById(R.id.tv_reply_time);
        replyText = itemView.findViewById(R.id.tv_reply);
        // With recycling turned off, RecyclerView does not reuse this holder for another item.
        setIsRecyclable(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(Object data) {
        // bind expects a FeedbackDo; any other type throws ClassCastException here.
        FeedbackDo feedbackDo = (FeedbackDo) data;

        createTimeText.setText(feedbackDo.create_time);
        questionText.setText(feedbackDo.feedback);

        // Only reply_status 0 counts as unanswered; any other value, e.g. 1, shows the answered
        // icon and reply views. Each branch sets all three reply views, so the branch alone
        // decides their visibility.
        if (feedbackDo.reply_status == 0) {
            stateIcon.setImageResource(R.mipmap.feedback_icon_unanswered);

            replyTimeText.setVisibility(View.GONE);
            replyText.setVisibility(View.GONE);
            replyUserText.setVisibility(View.GONE);
        } else {
            stateIcon.setImageResource(R.mipmap.feedback_icon_answered);

            replyTimeText.setVisibility(View.VISIBLE);
            replyText.setVisibility(View.VISIBLE);
            replyUserText.setVisibility(View.VISIBLE);

            replyTimeText.setText(d_2.d("回复于 ").append(feedbackDo.reply_time).toString());
            replyText.setText(feedbackDo.reply);
        }
    }
}
