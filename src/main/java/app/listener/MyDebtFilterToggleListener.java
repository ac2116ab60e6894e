/*
 * Shows or hides the filter area of the my-debts page on each click and posts a toast that names
 * the new state.
 */
package app.listener;

import android.view.View;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtActivity;
import util.ToastRunnable;
import util.ToastUtil;

/**
 * MyDebtFilterToggleListener 负责在“我的欠款”页中切换筛选条件区域的显示/隐藏。
 */
public class MyDebtFilterToggleListener implements View.OnClickListener {
    public final MyDebtActivity activity;

    public MyDebtFilterToggleListener(MyDebtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 切换筛选条件的显示状态
        if (activity.findViewById(R.id.ll_filter).getVisibility() == View.GONE) {
            activity.findViewById(R.id.ll_filter).setVisibility(View.VISIBLE);
            ToastUtil.Toaster toaster = ToastUtil.Toaster.getInstance();
            // The toast goes through the Toaster's handler as a ToastRunnable instead of a direct
            // show call.
            toaster.handler.post(new ToastRunnable(toaster, "筛选条件已显示", 0));
        } else {
            // Hiding uses GONE rather than INVISIBLE, so the area gives up its layout space and
            // the next click takes the show branch.
            activity.findViewById(R.id.ll_filter).setVisibility(View.GONE);
            ToastUtil.Toaster toaster = ToastUtil.Toaster.getInstance();
            toaster.handler.post(new ToastRunnable(toaster, "筛选条件已隐藏", 0));
        }
    }
}
