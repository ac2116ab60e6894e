/*
 * Finishes the add-debt page as soon as its close button is clicked, discarding any input.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtAddActivity;

/**
 * MyDebtAddCloseListener 负责在“添加欠款”页的关闭按钮被点击时直接结束当前页。
 */
public class MyDebtAddCloseListener implements View.OnClickListener {
    public final MyDebtAddActivity activity;

    public MyDebtAddCloseListener(MyDebtAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved or confirmed before the page closes.
        activity.finish();
    }
}
