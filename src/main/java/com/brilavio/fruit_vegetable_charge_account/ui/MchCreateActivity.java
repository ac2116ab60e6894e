/*
 * Lets the logged-in user register a new merchant. Six type tabs act as a single-choice selector
 * whose pick is kept in selectedType, and three text fields supply the name, address and invite
 * code. The create button checks those fields and then calls Api.createMchInfo with a
 * MchCreateCallback that holds the loading dialog. onCreate must run first: it binds every view
 * field, makes this activity the click listener for all clickable views, and shows or hides the
 * invite-code row from AppSettings.isInviteCodeEnabled(). Every tap is dispatched by view id in
 * the one onClick, including a sales-contact button that opens a dialog for copying the contact or
 * dialling it.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;

import android.support.v4.media.b_2;
import com.blankj.utilcode.util.AppSettings;
import dialog.ConfirmDialog;
import app.listener.MchCreateCallback;
import loading.LoadingDialog;
import user.account.UserSession;
import util.AppInfoHelper;
import util.ClipboardUtil;
import util.ToastUtil;

public class MchCreateActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView marketWholesaleTab;
    public TextView outsideWholesaleTab;
    public TextView consignorTab;
    public TextView originMerchantTab;
    public TextView vegetableShopTab;
    public TextView fruitShopTab;
    public EditText merchantNameInput;
    public EditText addressInput;
    public EditText salePhoneInput;
    /**
     * Index of the chosen type tab, 0 for market wholesaler up to 5 for fruit shop, in layout
     * order. It starts at 0, so a user who never taps a tab submits type 0.
     */
    public int selectedType = 0;
    public static final int defaultStatus = 0;
    /**
     * Set to this in onCreate so the anonymous dialog listeners can pass the activity as a
     * Context. It stays null until onCreate runs.
     */
    public MchCreateActivity hostActivity;

    /**
     * Passes b_2.l either the green background resource with colour #1E9F71 or the white one with
     * #222222. Each tab branch in onClick calls this for all six tabs, one true and five false, so
     * only the tapped tab gets the green arguments.
     */
    public void setTabHighlighted(boolean isHighlighted, TextView targetView) {
        if (isHighlighted) {
            b_2.l(targetView, R.drawable.bg_area_green_36dp_green_line, "#1E9F71");
        } else {
            b_2.l(targetView, R.drawable.bg_area_white_36dp_white_line, "#222222");
        }
    }

    @Override
    public void onClick(View clickedView) {
        // Dispatches on the clicked view's id. An id matching no branch does nothing.
        if (clickedView.getId() == R.id.iv_back) {
            // 返回图标
            finish();
        } else if (clickedView.getId() == R.id.tv_sale_phone) {
            // 销售电话
            String saleWechat = AppSettings.getSaleContact();

            // Both dialog buttons use saleWechat, which is read from AppSettings: one copies it
            // for WeChat and the other puts it in a tel: URI.
            ConfirmDialog welcomeDialog = new ConfirmDialog(hostActivity);
            welcomeDialog.title = "邀请码";
            welcomeDialog.message = "请联系大区经理获取邀请码！";

            welcomeDialog.positiveText = "微信联系";
            welcomeDialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses first, so the dialog is already closed when the clipboard copy,
                    // the toast and the switch to WeChat follow.
                    dialog.dismiss();
                    // 复制微信号
                    ClipboardUtil.copy(hostActivity, saleWechat);
                    ToastUtil.showSuccess("微信号已复制，请打开微信APP进行添加好友");
                    // 跳转到微信
                    AppInfoHelper.openWechat(hostActivity);
                }
            };

            welcomeDialog.negativeText = "电话联系";
            welcomeDialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent dialIntent = new Intent();
                    // ACTION_VIEW on a tel: URI hands the number to whichever app handles phone
                    // links, normally the dialer.
                    dialIntent.setAction(Intent.ACTION_VIEW);
                    dialIntent.setData(Uri.parse("tel:" + saleWechat));
                    startActivity(dialIntent);
                }
            };
            welcomeDialog.show();
        } else if (clickedView.getId() == R.id.btn_create) {
            // 立即创建
            final LoadingDialog loadingDialog = new LoadingDialog(this);

            // 获取登录用户
            String userId = String.valueOf(UserSession.getLoginUser().id);
            // 获取商户名称
            String merchantName = merchantNameInput.getText().toString();
            // Validation stops at the first empty field and shows a warning toast. The loading
            // dialog built above is never shown in that case. Text made only of spaces is not
            // empty to TextUtils.isEmpty, so it passes.
            if (TextUtils.isEmpty(merchantName)) {
                ToastUtil.showWarning("商户名字不得为空");
                return;
            }
            // 获取商户地址
            String merchantAddress = addressInput.getText().toString();
            if (TextUtils.isEmpty(merchantAddress)) {
                ToastUtil.showWarning("商户地址不得为空");
                return;
            }
            // 获取邀请码，未开启邀请码输入时使用默认值
            String inviteCode = salePhoneInput.getText().toString();
            // When invite codes are disabled, onCreate hides the row and the field's text is
            // replaced here by a fixed literal. The empty check below can therefore fail only
            // while the feature is enabled.
            if (!AppSettings.isInviteCodeEnabled()) {
                inviteCode = "13900000000";
            }
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtil.showWarning("邀请码不得为空");
                return;
            }
            // 商户名加“老板”
            String merchantCompanyName = merchantName + "老板";

            // The dialog is shown only after all checks pass, and MchCreateCallback receives it.
            // The company name sent is the merchant name with 老板 appended, so 鲜果 becomes 鲜果老板.
            loadingDialog.show();
            // The user id comes from UserSession.getLoginUser(), read at the start of this branch.
            // selectedType is sent as its decimal string, so the vegetable shop tab goes as "4".
            new Api().createMchInfo(userId, merchantName, String.valueOf(selectedType), merchantAddress, inviteCode, merchantCompanyName, new MchCreateCallback(this,loadingDialog));
        } else if (clickedView.getId() == R.id.tv_shichangpifashang) {
            // 市场批发商
            setTabHighlighted(true, marketWholesaleTab);
            setTabHighlighted(false, outsideWholesaleTab);
            setTabHighlighted(false, consignorTab);
            setTabHighlighted(false, originMerchantTab);
            setTabHighlighted(false, vegetableShopTab);
            setTabHighlighted(false, fruitShopTab);

            // Every tab branch follows this pattern: the tapped tab is highlighted, the other five
            // are cleared, and selectedType takes the tab's position, 0 here and then 1 to 5 in
            // order.
            selectedType = 0;
        } else if (clickedView.getId() == R.id.tv_changwaipifashang) {
            // 场外批发商
            setTabHighlighted(false, marketWholesaleTab);
            setTabHighlighted(true, outsideWholesaleTab);
            setTabHighlighted(false, consignorTab);
            setTabHighlighted(false, originMerchantTab);
            setTabHighlighted(false, vegetableShopTab);
            setTabHighlighted(false, fruitShopTab);

            selectedType = 1;
        } else if (clickedView.getId() == R.id.tv_huozhu) {
            // 货主
            setTabHighlighted(false, marketWholesaleTab);
            setTabHighlighted(false, outsideWholesaleTab);
            setTabHighlighted(true, consignorTab);
            setTabHighlighted(false, originMerchantTab);
            setTabHighlighted(false, vegetableShopTab);
            setTabHighlighted(false, fruitShopTab);

            selectedType = 2;
        } else if (clickedView.getId() == R.id.tv_chandihuozhu) {
            // 产地货主
            setTabHighlighted(false, marketWholesaleTab);
            setTabHighlighted(false, outsideWholesaleTab);
            setTabHighlighted(false, consignorTab);
            setTabHighlighted(true, originMerchantTab);
            setTabHighlighted(false, vegetableShopTab);
            setTabHighlighted(false, fruitShopTab);

            selectedType = 3;
        } else if (clickedView.getId() == R.id.tv_shucaidianzhu) {
            // 蔬菜店铺
            setTabHighlighted(false, marketWholesaleTab);
            setTabHighlighted(false, outsideWholesaleTab);
            setTabHighlighted(false, consignorTab);
            setTabHighlighted(false, originMerchantTab);
            setTabHighlighted(true, vegetableShopTab);
            setTabHighlighted(false, fruitShopTab);

            selectedType = 4;
        } else if (clickedView.getId() == R.id.tv_shuiguodianzhu) {
            // 水果店铺
            setTabHighlighted(false, marketWholesaleTab);
            setTabHighlighted(false, outsideWholesaleTab);
            setTabHighlighted(false, consignorTab);
            setTabHighlighted(false, originMerchantTab);
            setTabHighlighted(false, vegetableShopTab);
            setTabHighlighted(true, fruitShopTab);

            // The fruit shop is the highest value, 5. Adding a tab would need a new branch plus a
            // false call for it in every existing branch.
            selectedType = 5;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after setContentView, so every field found below stays null until
        // this line runs, and onClick relies on them.
        setContentView(R.layout.activity_mch_create);

        hostActivity = this;

        // 返回
        findViewById(R.id.iv_back).setOnClickListener(this);
        // 销售电话
        findViewById(R.id.tv_sale_phone).setOnClickListener(this);
        // 市场批发商
        marketWholesaleTab = findViewById(R.id.tv_shichangpifashang);
        marketWholesaleTab.setOnClickListener(this);
        // 场外批发商
        outsideWholesaleTab = findViewById(R.id.tv_changwaipifashang);
        outsideWholesaleTab.setOnClickListener(this);
        // 货主
        consignorTab = findViewById(R.id.tv_huozhu);
        consignorTab.setOnClickListener(this);
        // 产地货主
        originMerchantTab = findViewById(R.id.tv_chandihuozhu);
        originMerchantTab.setOnClickListener(this);
        // 蔬菜店铺
        vegetableShopTab = findViewById(R.id.tv_shucaidianzhu);
        vegetableShopTab.setOnClickListener(this);
        // 水果店铺
        fruitShopTab = findViewById(R.id.tv_shuiguodianzhu);
        fruitShopTab.setOnClickListener(this);
        // 商户名称输入框
        merchantNameInput = findViewById(R.id.et_name);
        // 商户地址输入框
        addressInput = findViewById(R.id.et_address);
        // 输入销售电话
        salePhoneInput = findViewById(R.id.et_sale_phone);
        // 立即创建
        findViewById(R.id.btn_create).setOnClickListener(this);

        // The row's visibility follows the same AppSettings flag that onClick checks when choosing
        // the invite code, so the code is asked for only when it will actually be sent.
        if (AppSettings.isInviteCodeEnabled()) {
            findViewById(R.id.ll_yaoqing).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_yaoqing).setVisibility(View.GONE);
        }
    }

}
