/*
 * Writes the profit-visibility choice straight into the merchant object that the modify screen
 * later submits.
 */
package app.listener;

import android.widget.RadioGroup;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.MchModActivity;

/**
 * MchProfitRadioListener 负责在“是否显示利润”单选组切换时，
 * 把选择同步到待修改的商户中（显示 1，不显示 0）。
 */
public class MchProfitRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final MchModActivity activity;

    public MchProfitRadioListener(MchModActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves show_profit as it was. This includes -1, which RadioGroup reports
        // when the check is cleared.
        if (checkedId == R.id.rb_profit_show) {
            activity.merchant.show_profit = 1;
        } else if (checkedId == R.id.rb_profit_hide) {
            activity.merchant.show_profit = 0;
        }
    }
}
