/*
 * Carries the debt detail activity for the mark, pay and settle callbacks, which reach it through
 * this holder to refresh its views.
 */
package app.listener;

import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtDetailActivity;

import app.dialog2.DebtDetailMenuDialog;

public class DebtDetailHolder implements DebtDetailMenuDialog.DebtMenuListener{

    public final MyDebtDetailActivity activity;

    public DebtDetailHolder(MyDebtDetailActivity activity) {
        this.activity = activity;
    }

}
