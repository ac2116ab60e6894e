/*
 * Shows the legal services page with a back button and a consult button. Consulting opens a
 * confirm dialog: one button copies a contact value, shows a toast and tries to open WeChat, and
 * the other opens the phone dialer on a tel: URI built from the same value.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import dialog.ConfirmDialog;
import util.AppInfoHelper;
import util.ClipboardUtil;
import util.ToastUtil;

import com.brilavio.fruit_vegetable_charge_account.R;

public class LushicuizhangActivity extends AppCompatActivity {
    public LushicuizhangActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lushicuizhang);
        // Stored so the anonymous dialog listeners can use this screen as their Context.
        activity = this;

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_zixun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.title = "咨询我们";
                dialog.message = "需要法律服务的可以联系我们，竭诚为您服务！";
                dialog.positiveText = "复制微信";
                dialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before copying, so the dialog is already gone when WeChat is
                        // opened.
                        dialog.dismiss();
                        ClipboardUtil.copy(activity, com.blankj.utilcode.util.b_2.m());
                        ToastUtil.showLong("微信号已复制，请打开微信APP进行添加好友");
                        AppInfoHelper.openWechat(activity);
                    }
                };
                dialog.negativeText = "拨打电话";
                dialog.negativeListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // Viewing a tel: URI opens the dialer prefilled rather than
                                // placing the call directly, so no call permission is involved.
                                intent.setAction("android.intent.action.VIEW");
                                Uri data = Uri.parse(android.support.v4.media.d_2.d("tel:").append(com.blankj.utilcode.util.b_2.m()).toString());
                                intent.setData(data);
                                startActivity(intent);
                            }
                        };
                dialog.show();
            }
        });
    }
}
