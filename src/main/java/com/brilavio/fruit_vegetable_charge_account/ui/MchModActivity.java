/*
 * Edits the merchant held in MchInfoStore. onCreate takes the stored MchDO, fills the name and
 * address fields, and checks the profit radio buttons from its show_profit value. It then replays
 * a click on the tab matching its type, so the highlighting and selectedType start out matching
 * the record. The shared onClick handles back, the type tabs and the confirm button. That button
 * checks the fields, writes name, address and type into the same MchDO, and sends it to Api.modMch
 * with a MchModCallback that holds the loading dialog. show_profit changes arrive through a
 * MchProfitRadioListener on the radio group.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchDO;

import android.support.v4.media.b_2;
import app.listener.MchModCallback;
import app.listener.MchProfitRadioListener;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

public class MchModActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView marketWholesaleTab;
    public TextView outsideWholesaleTab;
    public TextView consignorTab;
    public TextView originMerchantTab;
    public TextView vegetableShopTab;
    public TextView fruitShopTab;
    public EditText nameInput;
    public EditText addressInput;
    public RadioButton hideProfitButton;
    public RadioButton showProfitButton;
    /**
     * Starts at 0, but the click replayed at the end of onCreate overwrites it whenever the
     * merchant's type is between 0 and 5.
     */
    public int selectedType = 0;
    public static final int defaultStatus = 0;

    // 待修改商户
    public MchDO merchant;

    /**
     * Same styling as on the create screen: each tab branch calls this with true for one tab and
     * false for the other five.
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
        // Dispatches on view id. Unmatched ids do nothing.
        if (clickedView.getId() == R.id.iv_back) {
            // 返回图标
            finish();
        } else if (clickedView.getId() == R.id.btn_mod) {
            // 确定修改按钮
            final LoadingDialog loadingDialog = new LoadingDialog(this);

            // 获取商户名称
            String merchantName = nameInput.getText().toString();
            if (TextUtils.isEmpty(merchantName)) {
                ToastUtil.showWarning("商户名字不得为空");
                return;
            }
            // The name is stored on merchant as soon as it passes its check, before the address is
            // checked. If the address is then empty, the method returns with the name already
            // changed on the shared object.
            merchant.setName(merchantName);

            // 获取商户地址
            String merchantAddress = addressInput.getText().toString();
            if (TextUtils.isEmpty(merchantAddress)) {
                ToastUtil.showWarning("商户地址不得为空");
                return;
            }
            merchant.setAddress(merchantAddress);

            // The type comes from selectedType, which the replayed click in onCreate has already
            // set to the stored type unless the user picked another tab.
            merchant.setType(selectedType);

            loadingDialog.show();
            // Every value sent is read back from merchant. show_profit is whatever the radio
            // listener last stored there, or the loaded value if the radios were never changed.
            new Api().modMch(String.valueOf(merchant.id), merchant.name, String.valueOf(merchant.type), merchant.address, String.valueOf(merchant.show_profit), new MchModCallback(this,loadingDialog));
        } else if (clickedView.getId() == R.id.tv_shichangpifashang) {
            // 市场批发商
            setTabHighlighted(true, marketWholesaleTab);
            setTabHighlighted(false, outsideWholesaleTab);
            setTabHighlighted(false, consignorTab);
            setTabHighlighted(false, originMerchantTab);
            setTabHighlighted(false, vegetableShopTab);
            setTabHighlighted(false, fruitShopTab);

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

            selectedType = 5;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mch_mod);

        // Must come before the views are filled, because the name, address, profit and type setup
        // below all read from this object.
        this.merchant = MchInfoStore.getMchInfo().mchModel;

        // 返回
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        // 市场批发商
        marketWholesaleTab = this.findViewById(R.id.tv_shichangpifashang);
        marketWholesaleTab.setOnClickListener(this);
        // 场外批发商
        outsideWholesaleTab = this.findViewById(R.id.tv_changwaipifashang);
        outsideWholesaleTab.setOnClickListener(this);
        // 货主
        consignorTab = this.findViewById(R.id.tv_huozhu);
        consignorTab.setOnClickListener(this);
        // 产地货主
        originMerchantTab = this.findViewById(R.id.tv_chandihuozhu);
        originMerchantTab.setOnClickListener(this);
        // 蔬菜店铺
        vegetableShopTab = this.findViewById(R.id.tv_shucaidianzhu);
        vegetableShopTab.setOnClickListener(this);
        // 水果店铺
        fruitShopTab = this.findViewById(R.id.tv_shuiguodianzhu);
        fruitShopTab.setOnClickListener(this);
        // 商户名称输入框
        nameInput = this.findViewById(R.id.et_name);
        nameInput.setText(merchant.name);
        // 商户地址输入框
        addressInput = this.findViewById(R.id.et_address);
        addressInput.setText(merchant.address);
        // 不显示利润
        hideProfitButton = (RadioButton) findViewById(R.id.rb_profit_hide);
        // 显示利润
        showProfitButton = (RadioButton) findViewById(R.id.rb_profit_show);
        // A value of 1 checks "show" and 0 checks "hide". Null or any other value leaves both
        // buttons as the layout defines them. This runs before the listener is attached below, so
        // these setChecked calls do not reach MchProfitRadioListener.
        Integer showProfit = merchant.show_profit;
        if (showProfit != null) {
            if (showProfit == 1) {
                showProfitButton.setChecked(true);
                hideProfitButton.setChecked(false);
            } else if (merchant.show_profit == 0) {
                showProfitButton.setChecked(false);
                hideProfitButton.setChecked(true);
            }
        }
        RadioGroup profitGroup = (RadioGroup) findViewById(R.id.rg_profit);
        // MchProfitRadioListener receives this activity, giving it access to merchant for later
        // radio changes.
        profitGroup.setOnCheckedChangeListener(new MchProfitRadioListener(this));

        // 确定修改
        this.findViewById(R.id.btn_mod).setOnClickListener(this);

        // 商户类型
        if (merchant.type == 0) {
            // performClick goes through onClick, which was registered above, so the matching tab
            // is highlighted and selectedType is set exactly as a tap would. A type outside 0 to 5
            // triggers no click, leaving every tab in its layout style and selectedType at 0.
            marketWholesaleTab.performClick();
        } else if (merchant.type == 1) {
            outsideWholesaleTab.performClick();
        } else if (merchant.type == 2) {
            consignorTab.performClick();
        } else if (merchant.type == 3) {
            originMerchantTab.performClick();
        } else if (merchant.type == 4) {
            vegetableShopTab.performClick();
        } else if (merchant.type == 5) {
            fruitShopTab.performClick();
        }
    }

}
