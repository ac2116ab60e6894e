/*
 * Dialog button handler that clears the login info, removes the "mch_info" entry from the cache
 * preferences and finishes the home activity.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;

import java.util.Objects;

import user.account.UserSession;
import app.store.JobSource;
import util.PrefsUtil;

public class HomeClearCacheClickListener implements DialogInterface.OnClickListener {

    public final HomeActivity.MchCheckCallback holder;
    public HomeClearCacheClickListener(HomeActivity.MchCheckCallback holder) {this.holder = holder;}

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserSession.clearLoginInfo();
        // Throws NullPointerException if no JobSource instance comes back, and that skips the
        // preference removal and finish below.
        Objects.requireNonNull(JobSource.getInstance());
        PrefsUtil.remove("sp_name_sharepref_cache_000", "mch_info");
        holder.activity.finish();
    }
}
