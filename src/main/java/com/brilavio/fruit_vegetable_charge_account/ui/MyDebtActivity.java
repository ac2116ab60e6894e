/*
 * Shows the merchant's debt notes as a paged, refreshable list that can be narrowed by type, by
 * status and by lender and borrower text. Every load goes through loadDebts, which reads the two
 * search fields plus the typeFilter and statusFilter fields and asks Api.filterMchDebt for the
 * page held in pageIndex. Its callback then replaces or extends the adapter's items and updates
 * the count line and footer. onResume, the search button and each tab click reset pageIndex to 0
 * before calling loadDebts(false). ListAdapter draws each debt with its status badge and opens a
 * detail screen on tap, repeating the login check that start makes.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchDebtModel;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;

import app.listener.MyDebtAddClickListener;
import app.listener.MyDebtFilterToggleListener;
import app.listener.MyDebtCloseListener;
import app.listener.MyDebtRefreshListener;
import app.support.MchInfoStore;
import user.account.UserSession;
import util.ToastUtil;
import loading.LoadingDialog;

/**
 * Tab and search clicks are handled here in onClick, while add, filter toggle, back and
 * pull-to-refresh go to listener objects that are given this activity and so share its public
 * fields.
 */
public class MyDebtActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and handed to the listeners, the adapter and each loading dialog, so
     * it is null until onCreate runs.
     */
    public MyDebtActivity activity;
    public static void start(Context context) {
        // The screen opens only for a logged-in session; otherwise the user gets just the toast
        // asking them to log in first.
        if(UserSession.isLoggedIn()){
            android.support.v4.media.a_2.g(context, MyDebtActivity.class);
        }else {
            ToastUtil.show("请先登录");
        }
        
    }

    /**
     * Used both as the starting page index and as the status code for unsettled debts, which have
     * no badge in the list.
     */
    public static final int ZERO = 0;
    public TextView typeAllTab;
    public TextView typeOneTab;
    public TextView typeTwoTab;
    public TextView statusAllTab;
    public TextView statusUnsettledTab;  // 待归还标签
    public TextView statusSettledTab;    // 已结清标签
    public TextView statusVoidTab;       // 已作废标签
    public EditText lenderInput;   // 讨债人
    public EditText borrowerInput;     // 欠债人
    public TextView countView;


    /**
     * null means the field is not filtered. Tab clicks set typeFilter to null, 1 or 2 and
     * statusFilter to null, 0, 1 or -1, and the two groups are independent, so a type and a status
     * can apply together.
     */
    public Integer typeFilter = null;
    public Integer statusFilter = null;

    public RefreshNewRecyclerView recyclerView;
    public ListAdapter adapter;
    /**
     * Page number sent to the server as text; every fresh load sets it back to 0 first.
     */
    public int pageIndex = ZERO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_debt);
        this.activity = this;


        // These actions live in separate listener classes that receive the activity instance
        // rather than being handled in onClick.
        findViewById(R.id.tv_add).setOnClickListener(new MyDebtAddClickListener(activity));
        findViewById(R.id.iv_filter).setOnClickListener(new MyDebtFilterToggleListener(activity));
        findViewById(R.id.iv_back).setOnClickListener(new MyDebtCloseListener(activity));

        this.typeAllTab = findViewById(R.id.tv_type_all);
        this.typeAllTab.setOnClickListener(this);
        this.typeOneTab = findViewById(R.id.tv_type_1);
        this.typeOneTab.setOnClickListener(this);
        this.typeTwoTab = findViewById(R.id.tv_type_2);
        this.typeTwoTab.setOnClickListener(this);
        this.statusAllTab = findViewById(R.id.tv_status_all);
        this.statusAllTab.setOnClickListener(this);
        this.statusUnsettledTab = findViewById(R.id.tv_status_sheqian);
        this.statusUnsettledTab.setOnClickListener(this);
        this.statusSettledTab = findViewById(R.id.tv_status_jieqing);
        this.statusSettledTab.setOnClickListener(this);
        this.statusVoidTab = findViewById(R.id.tv_status_zuofei);
        this.statusVoidTab.setOnClickListener(this);

        this.lenderInput = findViewById(R.id.et_lender);
        this.borrowerInput = findViewById(R.id.et_borrower);
        findViewById(R.id.btn_search).setOnClickListener(this);
        this.countView = findViewById(R.id.tv_count);

        recyclerView = findViewById(R.id.refreshNewRecyclerView);
        // The adapter owns the loaded item list, and loadDebts compares its size with the server
        // total to pick the footer state.
        adapter = new MyDebtActivity.ListAdapter(activity);
        recyclerView.bindAdapter(adapter, new LinearLayoutManager(activity));
        recyclerView.setOnRefreshListener(new MyDebtRefreshListener(activity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page each time the screen returns to the foreground, which also covers
        // the first display after onCreate, so the list reflects changes made while another screen
        // was open.
        pageIndex = 0;
        loadDebts(false);
    }

    /**
     * Binds MchDebtModel items into item_debt2 rows; the items list and context come from the
     * RefreshListAdapter base class.
     */
    public static class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<MchDebtModel> {
        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_debt2;
        }

        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int position) {
            MchDebtModel item = items.get(position);

            ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
            // Status 0 hides the badge, 1 shows the repaid badge and -1 shows the voided badge,
            // matching the codes that the status tabs send as filters.
            if (item.status == 0) {
                ivStatus.setVisibility(View.GONE);
            } else if (item.status == 1) {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.mipmap.icon_yihuanqing);
            } else if (item.status == -1) {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.mipmap.icon_yizuofei);
            }

            TextView tvPayTime = (TextView) holder.getView(R.id.tv_pay_time);
            // The pay-time row appears only for repaid debts; the else branch hides it and clears
            // the text because row holders are reused for other items.
            if (item.status == 1) {
                holder.getView(R.id.ll_pay_time).setVisibility(View.VISIBLE);
                tvPayTime.setText(item.getPay_time());
            } else {
                holder.getView(R.id.ll_pay_time).setVisibility(View.GONE);
                tvPayTime.setText("");
            }
            TextView tvBorrower = (TextView) holder.getView(R.id.tv_borrower);
            tvBorrower.setText(item.borrower);

            TextView tvLender = (TextView) holder.getView(R.id.tv_lender);
            tvLender.setText(item.lender);

            TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
            // Appending an empty string hands setText text built from the amount rather than a
            // bare number.
            tvMoney.setText(item.money + "");

            TextView tvMoneyDaxie = (TextView) holder.getView(R.id.tv_money_daxie);
            tvMoneyDaxie.setText(item.getMoneyDaxie());

            TextView tvDebtTime = (TextView) holder.getView(R.id.tv_debt_time);
            tvDebtTime.setText(item.debt_time);

            TextView tvComment = (TextView) holder.getView(R.id.tv_comment);
            // A blank comment is shown as "无" (none), and the image field only reports whether an
            // image exists, "有" or "无", without displaying it.
            tvComment.setText(TextUtils.isEmpty(item.comment) ? "无" : item.comment);

            TextView tvImage = (TextView) holder.getView(R.id.tv_image);
            tvImage.setText(TextUtils.isEmpty(item.image) ? "无" : "有");

            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login state is checked again at tap time, since the session can end
                    // while the list is still on screen.
                    if (!UserSession.isLoggedIn()) {
                        ToastUtil.show("请先登录");
                    } else {
                        Intent intent = new Intent(context, MyDebtDetailActivity.class);
                        // The whole model is passed under the key "MchDebtModel", so the detail
                        // screen must read it back under that same key.
                        intent.putExtra("MchDebtModel", item);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Fetches one page with the current filters. If more is true, the results are appended to the
     * list; if false, they replace it. Callers reset pageIndex before a replacing load.
     */
    public final void loadDebts(boolean more) {
        // A new dialog is created for each call and is dismissed in both the failure and the
        // success callback, as is the refresh spinner, so neither stays on screen after a reply.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        String lender = this.lenderInput.getText().toString();
        String borrower = this.borrowerInput.getText().toString();
        // A boss leaves the owner id blank; any other user sends their own employee id along with
        // the merchant id.
        String ownerId = "";
        if (MchInfoStore.isBoss()) {

        } else {
            ownerId = MchInfoStore.getEmployeeId();
        }
        // Arguments go in the order merchant id, owner id, type, status, lender text, borrower
        // text and page number; null filters pass straight through.
        new Api().filterMchDebt(MchInfoStore.getMchId(), ownerId, typeFilter, statusFilter, lender, borrower, String.valueOf(pageIndex),
                new Api.Callback() {
                    @Override
                    public void onFial(int code, String reason) {
                        dialog.dismiss();
                        recyclerView.stopRefreshing();
                        ToastUtil.show(reason);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The success payload is cast to a page of MchDebtModel carrying the list,
                        // the total count and the unsettled sum.
                        PageResultDO<MchDebtModel> o = (PageResultDO<MchDebtModel>) data;
                        dialog.dismiss();
                        recyclerView.setEmptyVisible(true);
                        recyclerView.stopRefreshing();
                        // The server's total count and unsettled sum fill the summary. For
                        // example, totalSize 12 and moneyOfSheqian 350 give "共 12 个欠条，总计 350 元".
                        countView.setText("共 " + o.totalSize + " 个欠条，总计 " + o.moneyOfSheqian + " 元");
                        // Choosing addItems or setItems decides whether earlier pages stay above
                        // the new rows.
                        if (more) {
                            adapter.addItems(o.list);
                        } else {
                            adapter.setItems(o.list);

                        }
                        // The footer state comes from comparing loaded rows with the server total.
                        // With totalSize 25 and 20 rows loaded it is set to 2; once 25 rows are
                        // present it becomes 3.
                        if (adapter.items.size() >= o.totalSize) {
                            recyclerView.setFooterStatus(3);
                        } else {
                            recyclerView.setFooterStatus(2);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {

        // Searching keeps both tab filters and re-reads the lender and borrower fields from the
        // first page.
        if (view.getId() == R.id.btn_search) {
            pageIndex = 0;
            loadDebts(false);
        } else if (view.getId() == R.id.tv_type_all) {
            // Each tab branch restyles only its own group, giving the chosen tab the green
            // background and #1E9F71 text and the others white with #222222. It then sets the
            // filter and reloads from page 0.
            this.typeAllTab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            this.typeAllTab.setTextColor(Color.parseColor("#1E9F71"));
            this.typeOneTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.typeOneTab.setTextColor(Color.parseColor("#222222"));
            this.typeTwoTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.typeTwoTab.setTextColor(Color.parseColor("#222222"));
            this.typeFilter = null;
            pageIndex = 0;
            loadDebts(false);
        } else if (view.getId() == R.id.tv_type_1) {
            this.typeAllTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.typeAllTab.setTextColor(Color.parseColor("#222222"));
            this.typeOneTab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            this.typeOneTab.setTextColor(Color.parseColor("#1E9F71"));
            this.typeTwoTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.typeTwoTab.setTextColor(Color.parseColor("#222222"));
            this.typeFilter = 1;
            pageIndex = 0;
            loadDebts(false);
        } else if (view.getId() == R.id.tv_type_2) {
            this.typeAllTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.typeAllTab.setTextColor(Color.parseColor("#222222"));
            this.typeOneTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.typeOneTab.setTextColor(Color.parseColor("#222222"));
            this.typeTwoTab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            this.typeTwoTab.setTextColor(Color.parseColor("#1E9F71"));
            this.typeFilter = 2;
            pageIndex = 0;
            loadDebts(false);
        } else if (view.getId() == R.id.tv_status_all) {
            this.statusAllTab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            this.statusAllTab.setTextColor(Color.parseColor("#1E9F71"));
            this.statusUnsettledTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusUnsettledTab.setTextColor(Color.parseColor("#222222"));
            this.statusSettledTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusSettledTab.setTextColor(Color.parseColor("#222222"));
            this.statusVoidTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusVoidTab.setTextColor(Color.parseColor("#222222"));

            this.statusFilter = null;
            pageIndex = 0;
            loadDebts(false);
        } else if (view.getId() == R.id.tv_status_sheqian) {
            this.statusAllTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusAllTab.setTextColor(Color.parseColor("#222222"));
            this.statusUnsettledTab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            this.statusUnsettledTab.setTextColor(Color.parseColor("#1E9F71"));
            this.statusSettledTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusSettledTab.setTextColor(Color.parseColor("#222222"));
            this.statusVoidTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusVoidTab.setTextColor(Color.parseColor("#222222"));

            // ZERO stands for unsettled here, the same status 0 that the adapter shows without a
            // badge.
            this.statusFilter = ZERO;
            pageIndex = 0;
            loadDebts(false);
        } else if (view.getId() == R.id.tv_status_jieqing) {
            this.statusAllTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusAllTab.setTextColor(Color.parseColor("#222222"));
            this.statusUnsettledTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusUnsettledTab.setTextColor(Color.parseColor("#222222"));
            this.statusSettledTab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            this.statusSettledTab.setTextColor(Color.parseColor("#1E9F71"));
            this.statusVoidTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusVoidTab.setTextColor(Color.parseColor("#222222"));

            // Status 1 selects repaid debts, the only rows that show a pay time.
            this.statusFilter = 1;
            pageIndex = 0;
            loadDebts(false);
        } else if (view.getId() == R.id.tv_status_zuofei) {
            this.statusAllTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusAllTab.setTextColor(Color.parseColor("#222222"));
            this.statusUnsettledTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusUnsettledTab.setTextColor(Color.parseColor("#222222"));
            this.statusSettledTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            this.statusSettledTab.setTextColor(Color.parseColor("#222222"));
            this.statusVoidTab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            this.statusVoidTab.setTextColor(Color.parseColor("#1E9F71"));


            // Status -1 selects voided debts, the rows drawn with the voided badge.
            this.statusFilter = -1;
            pageIndex = 0;
            loadDebts(false);
        }
    }
}
