package app.listener;

import android.content.Intent;
import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtAddActivity;

/**
 * MyDebtAddClickListener 负责在“我的欠款”页的添加按钮被点击时打开“添加欠款”页。
 */
public class MyDebtAddClickListener implements View.OnClickListener {
    public final MyDebtActivity activity;

    public MyDebtAddClickListener(MyDebtActivity activity) {
        this.activity = activity;
    }

    /**
     * The debt list is not finished, so closing the add page returns to it.
     */
    @Override
    public void onClick(View v) {
        // The list reloads its first page in onResume, so the new debt shows on return.
        activity.startActivity(new Intent(activity, MyDebtAddActivity.class));
    }
}
