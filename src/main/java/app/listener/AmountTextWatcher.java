/*
 * Keeps the debt-add page's Chinese uppercase amount in step with its amount field: after each
 * edit the amount is reread, converted by ChineseAmountFormatter and written to moneyDaxie.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.support.ChineseAmountFormatter;

import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtAddActivity;
import util.ToastUtil;

/**
 * AmountTextWatcher 负责在“添加欠款”页中监听金额输入框内容变化，
 * 并实时把阿拉伯数字金额转换为中文大写写入下方文本框。
 */
public class AmountTextWatcher implements TextWatcher {
    public final MyDebtAddActivity activity;

    public AmountTextWatcher(MyDebtAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不处理
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 不处理
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable argument is not used, because the text is read again from activity.money,
        // so this watcher only makes sense on that field.
        try {
            // 更新金额大写
            String moneyDaxieStr = ChineseAmountFormatter.convertToChinese(activity.money.getText().toString());
            activity.moneyDaxie.setText(moneyDaxieStr);
        } catch (Exception e) {
            // A conversion failure is logged and toasted instead of crashing the page, and
            // moneyDaxie keeps its previous text.
            e.printStackTrace();
            ToastUtil.show(e.getMessage());
        }
    }
}
