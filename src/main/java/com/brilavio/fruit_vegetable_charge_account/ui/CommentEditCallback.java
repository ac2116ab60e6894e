/*
 * Listener handed to the comment input dialog. It keeps the long-press listener that opened the
 * dialog, and that listener leads back to the detail activity.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import app.dialog2.CommentInputDialog;

/**
 * 备注编辑回调
 *
 */
public class CommentEditCallback implements CommentInputDialog.CommentInputListener {
    public final CommentLongClickListener longClickListener;

    public CommentEditCallback(CommentLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
