/*
 * Shows the business loan info page with a back button and a consult button. The consult button
 * opens a confirm dialog whose two buttons either copy a contact value to the clipboard and try to
 * open WeChat, or open the phone dialer with that same value after a tel: prefix.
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

public class JingyingdaikuanActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public JingyingdaikuanActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingyingdaikuan);
        // Kept so the anonymous listeners below can pass this screen as the Context.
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
                dialog.message = "需要经营贷款的可以联系我们，竭诚为您服务！";
                dialog.positiveText = "复制微信";
                dialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first, then the value is copied and a longer
                        // toast tells the user to add it in WeChat.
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
                                // ACTION_VIEW on a tel: URI opens the dialer with the number
                                // filled in and leaves the call to the user, so no call permission
                                // is needed.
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
