/*
 * Shows a comment input dialog when the comment view is long-pressed. The dialog is titled for
 * editing the debt comment, prefilled with the current `debt.comment`, and given a
 * CommentEditCallback bound to this listener. Returning true consumes the long press.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.view.View;

import app.dialog2.CommentInputDialog;

/**
 * 备注长按
 *
 */
public class CommentLongClickListener implements View.OnLongClickListener {
    public final MyDebtDetailActivity activity;

    public CommentLongClickListener(MyDebtDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        CommentInputDialog inputDialog = new CommentInputDialog(activity.self);

        inputDialog.title = "修改欠款备注";
        inputDialog.presetText = activity.debt.comment;
        inputDialog.listener = new CommentEditCallback(this);


        inputDialog.show();
        return true;
    }
}
