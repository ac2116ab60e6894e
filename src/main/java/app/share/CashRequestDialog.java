/*
 * Cash-out request dialog with an account field and a name field, prefilled from its public
 * account and name fields. On button press it checks login and non-empty input, shows a loading
 * dialog and posts the request. The result goes to a CashRequestCallback holding this dialog and
 * the loading dialog, which closes both on success. show() stretches the window to the screen
 * width minus side padding.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.Objects;

import android.support.v4.media.b_2;
import app.api.callback.ObjectCallbackB;
import app.api.callback.ObjectResultTypeC;
import app.api.callback.UserApi;
import app.network.HttpParams;
import app.prefs.PreferenceCrypto;
import util.DensityUtil;
import util.AppInfoHelper;
import util.ToastUtil;
import loading.LoadingDialog;
import user.account.UserSession;

public class CashRequestDialog extends Dialog {

    public CashRequestDialog(Context context) {
        super(context, R.style.BmCustomDialog);
    }

    /**
     * Read only in onCreate, which runs on the first show, so it must be set before that to take
     * effect.
     */
    public boolean cancelable = true;

    /**
     * Copied into the fields in onCreate. Set them before the first show, since later changes do
     * not reach the fields.
     */
    public String account;
    public String name;

    public EditText accountEdit;
    public EditText nameEdit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cash_request_layout);

        setCancelable(cancelable);
        accountEdit = findViewById(R.id.et_account);
        nameEdit = findViewById(R.id.et_name);
        accountEdit.setText(account);
        nameEdit.setText(name);
        findViewById(R.id.btn_reuest).setOnClickListener(this::onUserRequestClicked);
    }

    private void onUserRequestClicked(View v) {
        if (!UserSession.isLoggedIn()) {
            ToastUtil.show("请先登录");
        } else {
            // Field text is used as typed, so whitespace-only input is not empty and passes the
            // check below.
            String account = accountEdit.getText().toString();
            String name = nameEdit.getText().toString();

            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
                ToastUtil.show("信息不完整，请重新填写！");
            } else {
                String user_id = String.valueOf(UserSession.getLoginUser().getId());

                // The loading dialog stays up until CashRequestCallback dismisses it on either
                // outcome.
                LoadingDialog dialog = new LoadingDialog(getContext());
                dialog.setMessage("");
                dialog.show();

                UserApi api = new UserApi();
                UserApi.ApiCallback<Object> callback = new CashRequestCallback(this, dialog);


                String url = "https://cash.example/user/cashRequest";
                HttpParams params = b_2.j(url, "user_id", user_id, "cash_alipay_name", name);
                params.put("cash_alipay_account", account);
                // The request also carries the typed account and this app's package name, and
                // build() is called only after the last put.
                params.put("app_package", AppInfoHelper.getPackageName(PreferenceCrypto.appContext));
                params.build();

                api.request(params, new ObjectResultTypeC(api), new ObjectCallbackB(api, callback));
            }
        }
    }

    @Override
    public void show() {
        // Window attributes are set after super.show(). The 24dp left and right decor padding with
        // MATCH_PARENT width leaves a 24dp gap on each side of the centered dialog.
        super.show();
        Window window = getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(24.0F), 0, DensityUtil.dp2px(24.0F), 0);
        getWindow().setAttributes(params);
    }
}
