/*
 * Draws a read-only copy of one debt record, passed in the intent as a MchDebtModel, with close
 * and send buttons whose listeners receive this activity. It uses the same status badge, amount
 * and pay-time rules as the detail screen. It sets no long-press editing, and an empty image hides
 * the image view completely.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privevia.assemble.image.ImageUtil;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchDebtModel;

import app.listener.PosterCloseClickListener;
import app.listener.PosterShareClickListener;
import app.support.ChineseAmountFormatter;
import util.StatusBarUtil;

public class MyDebtDetailPosterActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public MyDebtDetailPosterActivity self;// activity 本身
    public MchDebtModel debt;

    public View contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and `self` assigned before the listeners are created, since they are
        // built with this activity.
        setContentView(R.layout.activity_my_debt_detail_poster2);
        self = this;
        StatusBarUtil.setStatusBar(this);
        debt = (MchDebtModel) getIntent().getSerializableExtra("MchDebtModel");

        // `contentLayout` is looked up between the two button setups and kept as a public field.
        findViewById(R.id.btn_cancel).setOnClickListener(new PosterCloseClickListener(this));
        contentLayout = findViewById(R.id.ll_content);
        findViewById(R.id.btn_send_poster).setOnClickListener(new PosterShareClickListener(this));

        // Status 0 hides the badge, and 1 and -1 show two different images; any other value leaves
        // the layout default.
        ImageView statusIv = findViewById(R.id.iv_status);
        if (debt.status == 0) {
            statusIv.setVisibility(View.GONE);
        } else if (debt.status == 1) {
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.mipmap.icon_yihuanqing);
        } else if (debt.status == -1) {
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.mipmap.icon_yizuofei);
        }

        TextView lender_tv = findViewById(R.id.tv_lender);
        lender_tv.setText(debt.lender);

        TextView borrower_tv = findViewById(R.id.tv_borrower);
        borrower_tv.setText(debt.borrower);

        TextView chinese_amount_tv = findViewById(R.id.tv_money_daxie);
        TextView money_tv = findViewById(R.id.tv_money);
        money_tv.setText(debt.money + "");
        try {
            // If the Chinese amount formatting throws, the line is left blank.
            chinese_amount_tv.setText(ChineseAmountFormatter.formatAmount(debt.money));
        } catch (Exception e) {
            e.printStackTrace();
            chinese_amount_tv.setText("");
        }

        TextView debt_time_tv = findViewById(R.id.tv_debt_time);
        debt_time_tv.setText(debt.debt_time);

        //备注
        TextView comment_tv = findViewById(R.id.tv_comment);
        comment_tv.setText(TextUtils.isEmpty(debt.comment) ? "无" : debt.comment);

        TextView imageTextView = findViewById(R.id.tv_image);
        ImageView imageView = findViewById(R.id.iv_image);
        String image = debt.getImage();
        // With an image, the label reads 有 and the picture loads with a placeholder. Without one,
        // the image view is hidden.
        if (!TextUtils.isEmpty(image)) {
            imageTextView.setText("有");

            ImageUtil.getInstance().loadImage(self, image, imageView, R.mipmap.genre_img_placeholder);
        } else {
            imageTextView.setText("无");
            imageView.setVisibility(View.GONE);
        }

        TextView pay_time_tv = findViewById(R.id.tv_pay_time);
        // The pay time row appears only when the status is 1.
        if (debt.status == 1) {
            findViewById(R.id.ll_pay_time).setVisibility(View.VISIBLE);
            pay_time_tv.setText(debt.getPay_time());
        } else {
            findViewById(R.id.ll_pay_time).setVisibility(View.GONE);
            pay_time_tv.setText("");
        }

    }
}
