/*
 * Shows statistics for one stock repository. onCreate reads the repository id and name from the
 * launching Intent, puts the name in the title and binds ten count and money TextViews. It then
 * shows a loading dialog and requests the repository statistics for the current merchant. The
 * result goes to RepositoryStatisticsCallback, which is given this activity and the dialog. All
 * view fields are assigned before the request is sent.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryStatisticsDO;

import android.support.v4.media.d_2;
import app.listener.RepositoryStatisticsCallback;
import app.support.MchInfoStore;
import loading.LoadingDialog;

public class RepositoryStatisticsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both are read from the Intent extras "repositoryId" and "repositoryName" in onCreate. Each
     * is null if the launcher did not supply it.
     */
    public String repositoryId;
    public String repositoryName;
    /**
     * Self-reference set in onCreate and used as the Context for the loading dialog.
     */
    public RepositoryStatisticsActivity activity;

    public MchRepositoryStatisticsDO statistics;
    public TextView tvCount;
    public TextView tvStockLeftCount;
    public TextView tvCountSanzhuang;
    public TextView tvCountCustomized;

    public TextView tvLeftMoneyCost;
    public TextView tvLeftMoneySale;
    public TextView tvSoldMoneyCost;
    public TextView tvSoldMoneySale;
    public TextView tvTotalMoneyCost;
    public TextView tvTotalMoneySale;

    @Override
    public void onClick(View view) {
        // Only the back icon has an effect here: it closes the screen.
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() != R.id.btn_add_goods) {
            view.getId();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repository_statistics);
        activity = this;
        // getStringExtra returns null when the extra is absent, and that null id is then passed
        // unchanged to fetchMchRepositoryStatistics.
        repositoryId = getIntent().getStringExtra("repositoryId");
        repositoryName = getIntent().getStringExtra("repositoryName");

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(d_2.d("").append(repositoryName).append(")").toString());

        tvCount = findViewById(R.id.tv_count);
        tvStockLeftCount = findViewById(R.id.tv_stock_left_count);

        tvCountSanzhuang = findViewById(R.id.tv_count_sanzhuang);
        tvCountCustomized = findViewById(R.id.tv_count_dingzhuang);

        tvLeftMoneyCost = findViewById(R.id.tv_respository_left_money_cost);
        tvLeftMoneySale = findViewById(R.id.tv_respository_left_money_sale);

        tvSoldMoneyCost = findViewById(R.id.tv_respository_saled_money_cost);
        tvSoldMoneySale = findViewById(R.id.tv_respository_saled_money_sale);

        tvTotalMoneyCost = findViewById(R.id.tv_respository_money_cost);
        tvTotalMoneySale = findViewById(R.id.tv_respository_money_sale);


        // The dialog is shown before the request and handed to the callback together with this
        // activity.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // Depends on MchInfoStore already holding merchant info whose mchModel id identifies the
        // merchant; the numeric id is sent as a string.
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        new Api().fetchMchRepositoryStatistics(mchId, repositoryId, new RepositoryStatisticsCallback(this, loadingDialog));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
