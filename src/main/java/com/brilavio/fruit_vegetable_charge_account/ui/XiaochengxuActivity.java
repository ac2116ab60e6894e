/*
 * Shows a screen with a back button and a consult button that opens a two-button dialog. One
 * button dismisses the dialog, copies the value returned by com.blankj.utilcode.util.b_2.m() to
 * the clipboard, shows a toast and calls AppInfoHelper.openWechat. The other starts an ACTION_VIEW
 * intent for a tel: URI built from the same value.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;

import dialog.ConfirmDialog;
import util.ClipboardUtil;
import util.ToastUtil;
import util.AppInfoHelper;

public class XiaochengxuActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public XiaochengxuActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaochengxu);
        this.activity = this;

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A new dialog is built on each tap, its text and buttons set through ConfirmDialog's
        // public fields before show().
        findViewById(R.id.btn_zixun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.title = "咨询我们";
                dialog.message = "需要搭建一套小程序商城系统的请联系我们，竭诚为您服务！";
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The same b_2.m() value is used as the tel: URI by the other button.
                        ClipboardUtil.copy(activity, com.blankj.utilcode.util.b_2.m());
                        ToastUtil.showInfo("微信号已复制，请打开微信APP进行添加好友");
                        AppInfoHelper.openWechat(activity);
                    }
                };
                DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With ACTION_VIEW and a tel: URI the system chooses the handling app;
                        // this button does not dismiss the dialog first.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri data = Uri.parse(new StringBuilder("tel:").append(com.blankj.utilcode.util.b_2.m()).toString());
                        intent.setData(data);
                        startActivity(intent);
                    }
                };
                dialog.positiveText = "复制微信";
                dialog.positiveListener = listener;
                dialog.negativeText = "拨打电话";
                dialog.negativeListener = listener2;
                dialog.show();
            }
        });
    }
}
