/*
 * Fills a ShareAppFragment's share screen from a UserShareDO result. Both outcomes dismiss the
 * fragment's loading dialog, and an error or a null result only shows a toast. Success stores the
 * data on the fragment, sets its text views and hands the share list to its adapter.
 */
package app.share;

import android.support.v4.media.d_2;
import app.api.callback.UserApi;
import com.privevia.user.api.domain.UserShareDO;
import com.privevia.user.api.domain.UserShareListDO;
import com.privevia.user.share.ShareAppFragment;

import java.util.List;

import numbers.BigDecimalNumsUtils;
import util.ToastUtil;

public class ShareAppCallback implements UserApi.ApiCallback {
    public final ShareAppFragment fragment;

    public ShareAppCallback(ShareAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String msg) {
        fragment.loadingDialog.dismiss();
        ToastUtil.showMessage(msg);
    }

    @Override
    public void onSuccess(Object data) {
        UserShareDO usdo = (UserShareDO) data;
        fragment.loadingDialog.dismiss();
        if (usdo == null) {
            ToastUtil.showMessage("系统异常");
        } else {
            fragment.userShare = usdo;
            fragment.moneyView.setText(d_2.d("￥ ").append(usdo.getMoney()).toString());
            fragment.moneyCashedTextView.setText(d_2.d("已累计提现 ￥  ").append(usdo.getMoney_cashed()).append(" 元").toString());
            fragment.shareCodeView.setText(usdo.share_code);
            fragment.shareCodePercentView.setText(usdo.share_code_percent * 100 + "%");
            // A share_code_money below 1 is shown as a discount rate, so 0.85 times 10 gives 8.5
            // followed by 折. Values of 1 or more are shown as a yuan amount.
            if (usdo.getShare_code_money() < 1) {
                String discoundRate = BigDecimalNumsUtils.multiply(usdo.getShare_code_money(), 10) + "折";
                fragment.shareCodeMoneyView.setText(discoundRate);
            } else {
                fragment.shareCodeMoneyView.setText(d_2.d("￥").append(usdo.getShare_code_money()).toString());
            }
            // A null share list counts as 0. The paid counter counts the invitees who paid.
            int count = 0;
            List<UserShareListDO> shareList = usdo.shareList;
            if (shareList != null) {
                count = shareList.size();
            }
            fragment.shareCountView.setText(String.valueOf(count));
            int payCount = 0;
            // The loop is bounded by count, which stays 0 for a null list, so shareList.get is
            // never called on null.
            for (int i = 0; i < count; i++) if (shareList.get(i).pay_money > 0) payCount++;
            fragment.sharePayCountView.setText(String.valueOf(payCount));
            // The total shown is the cashed amount plus the current balance.
            fragment.shareMoneyCountView.setText(String.valueOf(usdo.getMoney_cashed() + usdo.getMoney()));
            // The adapter receives the list as returned, including null.
            fragment.listAdapter.setItems(usdo.shareList);
        }
    }
}
