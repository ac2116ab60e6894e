/*
 * Finishes the my-debts page when its close button is clicked, with no confirmation step.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtActivity;

/**
 * MyDebtCloseListener 负责在“我的欠款”页的关闭按钮被点击时直接结束当前页。
 */
public class MyDebtCloseListener implements View.OnClickListener {
    public final MyDebtActivity activity;

    public MyDebtCloseListener(MyDebtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; any view wired to this listener closes the page.
        activity.finish();
    }
}
