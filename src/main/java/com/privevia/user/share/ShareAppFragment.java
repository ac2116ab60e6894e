/*
 * Shows a user's referral earnings. When the view is created for a logged-in user, it binds the
 * summary fields and the list and shows a loading dialog. It then posts a signed fetchUserShare
 * request with the user id, phone and package name. The response goes through UserShareResultType
 * and UserShareCallback into a ShareAppCallback built with this fragment, which gives it access to
 * the public views, userShare and loadingDialog. The cash button needs a userShare with a positive
 * balance; the share button opens SharePosterActivity with that userShare.
 */
package com.privevia.user.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.api.domain.UserShareDO;
import com.privevia.user.api.domain.UserShareListDO;
import com.brilavio.fruit_vegetable_charge_account.R;

import user.account.UserSession;

import app.api.callback.UserApi;
import app.api.callback.UserShareCallback;
import app.api.callback.UserShareResultType;
import app.prefs.PreferenceCrypto;
import app.share.CashRequestDialog;
import app.share.ServiceClickListener;
import app.share.ShareAppCallback;

import util.AppInfoHelper;
import util.ToastUtil;

import loading.LoadingDialog;

import app.network.HttpParams;

import url.UrlBuilder;

public class ShareAppFragment extends Fragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ListAdapter listAdapter;
    public View rootView;
    public TextView moneyView;
    public TextView moneyCashedTextView;
    public TextView shareCodeView;
    public TextView shareCodeMoneyView;
    public TextView shareCodePercentView;
    public TextView shareCountView;
    public TextView sharePayCountView;
    public TextView shareMoneyCountView;

    /**
     * Read once in onViewCreated; if it is null, no views or click handlers are set up.
     */
    public UserDO user;
    /**
     * Never assigned in this class; both click handlers read whatever value has been stored here.
     */
    public UserShareDO userShare;

    public LoadingDialog loadingDialog;

    public static final int DEFAULT_ID = 0;


    @Override
    public void onClick(View view) {

        if( view.getId() == R.id.btn_request_cash)
        {
            // Withdrawal is refused unless a positive balance has been loaded, so a balance of 0
            // or a not-yet-loaded userShare shows the error.
            if(userShare == null || userShare.money <=0)
            {
                ToastUtil.showError("没有提现金额，请推广后再来吧");
            }
            else
            {
                CashRequestDialog cashRequestDialog = new CashRequestDialog(getContext());
                // The dialog is pre-filled with the stored Alipay account and name for
                // withdrawals.
                cashRequestDialog.account = userShare.cash_alipay_account;
                cashRequestDialog.name = userShare.cash_alipay_name;
                cashRequestDialog.show();
            }


        }
        else if(view.getId() == R.id.btn_share)
        {

            Context context = getContext();
            UserShareDO userShareDO = userShare;
            Intent intent = new Intent(context, SharePosterActivity.class);
            // The extra is passed as is, so it may be null if the share data has not arrived yet.
            intent.putExtra("EXTRA_USERSHAREDO", userShareDO);
            context.startActivity(intent);


        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        rootView = inflater.inflate(R.layout.fragment_share_app, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a logged-in user only a toast appears, and the buttons never get click
        // listeners.
        user = UserSession.getLoginUser();
        if (user == null) {
            ToastUtil.show("请先登录！");
        } else {


            View kefuButton = rootView.findViewById(R.id.iv_kefu);
            kefuButton.setOnClickListener(new ServiceClickListener(this));
            moneyView = rootView.findViewById(R.id.tv_money);
            Button btn = rootView.findViewById(R.id.btn_request_cash);
            btn.setOnClickListener(this);
            Button btb_share = rootView.findViewById(R.id.btn_share);
            btb_share.setOnClickListener(this);

            moneyCashedTextView = rootView.findViewById(R.id.tv_money_cashed_text);
            shareCodeView = rootView.findViewById(R.id.tv_share_code);
            shareCodeMoneyView = rootView.findViewById(R.id.tv_share_code_money);
            shareCodePercentView = rootView.findViewById(R.id.tv_share_code_percent);
            shareCountView = rootView.findViewById(R.id.tv_share_count);
            sharePayCountView = rootView.findViewById(R.id.tv_share_pay_count);
            shareMoneyCountView = rootView.findViewById(R.id.tv_share_money_count);
            recyclerView = rootView.findViewById(R.id.recyclerview_sharelist);
            listAdapter = new ListAdapter(getContext());
            recyclerView.setAdapter(listAdapter);
            // A new dialog is created each time the view is created, with an empty message, and is
            // left showing for the request's callback to close.
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setMessage("");
            loadingDialog.show();

            String userId = String.valueOf(user.getId());
            // String.valueOf turns a null value into the text "null" instead of throwing.
            String userPhone = String.valueOf(user.getPhone());

            UserApi api = new UserApi();
            ShareAppCallback callback = new ShareAppCallback(this);

            HttpParams params = new HttpParams(UrlBuilder.build("http://server.example/user/fetchUserShare"), 2);

            params.add("user_id", userId);
            params.add("user_phone", userPhone);
            params.add("app_package", AppInfoHelper.getPackageName(PreferenceCrypto.appContext));

             // sign() is called only after every field has been added.
             params.sign();

            // UserShareResultType tells the api what result type to produce, and UserShareCallback
            // passes the outcome on to the ShareAppCallback above.
            api.request(params,new UserShareResultType(api),new UserShareCallback(api, callback));


        }

    }


    /**
     * An inner class with one row per referred user; items comes from ListBaseAdapter.
     */
    public class ListAdapter extends ListBaseAdapter<UserShareListDO> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_share_list_layout;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {

            UserShareListDO model = items.get(position);
            TextView titleView = holder.getView(R.id.tv_phone);
            String title = model.user_phone;
            // If there is no phone, the row shows the user id instead; for example, id 42 displays
            // as "42".
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText(String.valueOf(model.user_id));
            }
            TextView tv_create_time = holder.getView(R.id.tv_create_time);
            tv_create_time.setText(model.create_time);
            TextView tv_real_pay_money = holder.getView(R.id.tv_real_pay_money);
            // The amounts are shown as plain String.valueOf text, with no currency formatting.
            tv_real_pay_money.setText(String.valueOf(model.pay_money));
            TextView tv_gen_share_money = holder.getView(R.id.tv_gen_share_money);
            tv_gen_share_money.setText(String.valueOf(model.gen_share_money));
            TextView tv_cashed = holder.getView(R.id.tv_cashed);
            // 0 shows grey "未提现" and 1 shows green "已提现". Any other value leaves whatever text and
            // colour the reused row already had.
            if (model.getCashed() == 0) {
                tv_cashed.setText("未提现");
                tv_cashed.setTextColor(Color.parseColor("#D2D9D5"));
            } else if (model.getCashed() == 1) {
                tv_cashed.setText("已提现");
                tv_cashed.setTextColor(Color.parseColor("#00C94F"));
            }
        }


    }


}
