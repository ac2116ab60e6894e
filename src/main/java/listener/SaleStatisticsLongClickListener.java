/*
 * Long-press handler that asks the user to confirm viewing the sale statistics in landscape. On
 * confirmation it checks for stored merchant info: if present, it passes the context and the
 * SaleStatisticsActivity class to a helper call; otherwise it shows an insufficient-permission
 * toast.
 */
package listener;

import android.content.Context;
import android.view.View;

import app.support.MchInfoStore;

import com.brilavio.fruit_vegetable_charge_account.ui.SaleStatisticsActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.fragment.SaleFragment;

import util.ToastUtil;
import dialog.ConfirmDialog;

public class SaleStatisticsLongClickListener implements View.OnLongClickListener {

    public final SaleFragment fragment;

    public SaleStatisticsLongClickListener(SaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(fragment.getContext());
        dialog.title = "横屏查看";
        dialog.message = "由于统计数据较多，横屏查看更清楚，是否确定横屏查看？";
        dialog.negativeText = "取消";
        // Cancel only dismisses the dialog.
        dialog.negativeListener = (dialog1, which) -> {
            dialog1.dismiss();
        };
        dialog.positiveText = "确认";
        dialog.positiveListener = (dialog1, which) -> {
            dialog1.dismiss();
            Context context = fragment.getContext();
            int mode = SaleStatisticsActivity.DEFAULT_FLAG;
            // The merchant check runs at confirm time, after the dialog is dismissed, not when the
            // long press starts.
            if (!MchInfoStore.hasMchInfo()) {
                ToastUtil.show("权限不足");
            } else {
                android.support.v4.media.a_2.g(context, SaleStatisticsActivity.class);
            }
        };
        dialog.show();
        // Returning true consumes the long press, so no click event follows it.
        return true;
    }
}
