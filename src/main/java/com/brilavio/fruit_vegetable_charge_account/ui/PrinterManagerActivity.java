/*
 * Shows the merchant's cloud printers and lets them be added or deleted. The list is fetched by
 * loadPrinters on every onResume, which covers the first start and every return from
 * PrinterAddActivity, opened by the add button. A row's delete button asks for confirmation,
 * deletePrinter removes the printer by its serial number and a success reloads the list. Every
 * request uses the merchant id from MchInfoStore.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchPrinterDO;

import java.util.List;

import android.support.v4.media.d_2;
import dialog.ConfirmDialog;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

/**
 * 打印机管理: the merchant's cloud printers with their state; add one (PrinterAddActivity) or
 * delete one.
 */
public class PrinterManagerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and used as the Context of dialogs, intents and the adapter.
     */
    public PrinterManagerActivity activity;
    public RecyclerView recyclerView;
    /**
     * Holds the printer list; loadPrinters replaces its items after every fetch.
     */
    public PrinterAdapter adapter;

    /** Opens the screen when merchant info is stored. */
    public static void launch(Context context) {
        // Without stored merchant info the screen is not opened and "权限不足" is shown.
        if (MchInfoStore.hasMchInfo()) {
            android.support.v4.media.a_2.g(context, PrinterManagerActivity.class);
        } else {
            ToastUtil.show("权限不足");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_manager);
        activity = this;
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // A vertical list, one row per printer.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PrinterAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after PrinterAddActivity closes, so a new printer shows.
        loadPrinters();
    }

    /**
     * A failure shows the message and leaves the list as it was.
     */
    public void loadPrinters() {
        LoadingDialog dialog = new LoadingDialog(activity);
        d_2.a(dialog).fetchMchPrinters(MchInfoStore.getMchId(), new Api.Callback<List<MchPrinterDO>>() {
            @Override
            public void onFial(int code, String msg) {
                dialog.dismiss();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(List<MchPrinterDO> printers) {
                dialog.dismiss();
                // The whole list is replaced, so a printer deleted elsewhere disappears too.
                adapter.setItems(printers);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_add) {
            // No result is awaited; onResume reloads the list when this screen comes back.
            startActivity(new Intent(activity, PrinterAddActivity.class));
        }
    }

    /**
     * The printer is identified by its sn; a success shows "操作成功" and fetches the list again.
     */
    private void deletePrinter(MchPrinterDO printer) {
        LoadingDialog dialog = new LoadingDialog(activity);
        d_2.a(dialog).delMchPrinter(MchInfoStore.getMchId(), printer.sn, new Api.Callback<Object>() {
            @Override
            public void onFial(int code, String msg) {
                dialog.dismiss();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object data) {
                dialog.dismiss();
                ToastUtil.show("操作成功");
                loadPrinters();
            }
        });
    }

    public class PrinterAdapter extends ListBaseAdapter<MchPrinterDO> {

        public PrinterAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_printer;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            // Final so the delete listener and the confirm dialog can use the same printer.
            final MchPrinterDO printer = items.get(position);
            ((TextView) holder.getView(R.id.tv_name)).setText(printer.getName());
            ((TextView) holder.getView(R.id.tv_printer_sn)).setText("SN：" + printer.sn);
            TextView statusTv = (TextView) holder.getView(R.id.tv_printer_status);
            // The same wording and colours as the print dialog.
            int status = printer.status == null ? 0 : printer.status;
            if (status == 1) {
                statusTv.setText("在线正常");
                statusTv.setTextColor(Color.parseColor("#1E9F71"));
            } else if (status == 2) {
                statusTv.setText("在线异常");
                statusTv.setTextColor(Color.parseColor("#ff0000"));
            } else {
                statusTv.setText("离线");
                statusTv.setTextColor(Color.parseColor("#999999"));
            }
            // Deletion only starts from the confirm dialog's positive button, which closes the
            // dialog first.
            holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.title = "删除打印机";
                    confirmDialog.message = "确定要删除打印机“" + printer.getName() + "”吗？";
                    confirmDialog.negativeText = "取消";
                    confirmDialog.positiveText = "确定";
                    confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deletePrinter(printer);
                        }
                    };
                    confirmDialog.show();
                }
            });
        }
    }
}
