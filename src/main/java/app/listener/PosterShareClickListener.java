/*
 * Shares the debt poster only for VIP merchants. When MchInfoStore.isVip() is false, it shows
 * LoginPromptDialog and stops. Otherwise, it passes the activity, its content layout, a title
 * string and the debt's borrower to OrderPosterShare.shareView.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtDetailPosterActivity;

import app.dialog2.LoginPromptDialog;
import app.support.MchInfoStore;
import app.support.OrderPosterShare;

public class PosterShareClickListener implements View.OnClickListener {

    public final MyDebtDetailPosterActivity activity;

    public PosterShareClickListener(MyDebtDetailPosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MchInfoStore.isVip()){
            LoginPromptDialog dlg = new LoginPromptDialog(activity.self);
            dlg.show();
            return;
        }

        // contentLayout is the view handed over for sharing, and the borrower is passed alongside
        // the title.
        OrderPosterShare.shareView(activity.self,activity.contentLayout,"欠条",activity.debt.borrower);
    }
}
