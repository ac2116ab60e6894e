/*
 * Passes the settings activity to the sex dialog's selection listener and keeps only that
 * reference.
 */
package com.privevia.user.friend;

import app.dialog.SexDialog;

public class SexSelectListener implements SexDialog.SexListener {
    public final FriendSettingActivity activity;

    public SexSelectListener(FriendSettingActivity friendSettingActivity) {
        this.activity = friendSettingActivity;
    }
}
