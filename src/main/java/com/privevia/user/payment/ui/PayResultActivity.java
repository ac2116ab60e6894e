/*
 * Confirmation screen that PayActivity opens after a successful payment. Both the go_main button
 * and the back key only close it. Neither path calls resultListener, because PayActivity has
 * already called onSuccess before starting this screen.
 */
package com.privevia.user.payment.ui;

import android.os.Bundle;
import android.view.View;

import com.privevia.assemble.base.BaseActivity;
import com.brilavio.fruit_vegetable_charge_account.R;

import util.StatusBarUtil;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        StatusBarUtil.setStatusBar(this);

        findViewById(R.id.go_main).setOnClickListener(this::onClick);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // The id comparison works because this activity is the click listener only for go_main.
        if (v.getId() == R.id.go_main) {
            if(PayActivity.resultListener != null)
            {
            }
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

            if (PayActivity.resultListener != null) {
            }

    }
}
