/*
 * Centered dialog for choosing one printer and printing the host order on it. onCreate sets up the
 * PrinterAdapter and, when merchant info exists, starts fetchMchPrinters, whose
 * PrinterFetchCallback fills the adapter or offers to open printer management when there are none.
 * The adapter keeps at most one MchPrinterDO with isSelect set by clearing every flag before
 * setting the tapped one. The start-print button finds that printer, sends printMchOrder with the
 * order number, a LoadingDialog and a PrintOrderCallback, and then dismisses.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchPrinterDO;

import java.util.List;
import java.util.Objects;

import android.support.v4.media.d_2;
import util.ToastUtil;
import app.listener.DialogCallbackAdapter;
import app.listener.PrintOrderCallback;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.DensityUtil;

public class SelectPrinterDialog extends Dialog {

    /**
     * Has no methods; the print button and PrinterFetchCallback cast the listener to
     * DialogCallbackAdapter to reach the host activity and order.
     */
    public interface PrinterSelectListener{
    }

    public RecyclerView recyclerView;

    public PrinterSelectListener listener;
    public PrinterAdapter adapter;

    public SelectPrinterDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_printer_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PrinterAdapter(getContext());
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_start_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打印
                MchPrinterDO printer = null;
                // Takes the first printer whose isSelect is set; the adapter keeps at most one, so
                // this is the checked row. An empty list leaves printer null.
                List<MchPrinterDO> list = adapter.items;
                for(MchPrinterDO t: list){
                    if(t.isSelect){
                        printer = t;
                        break;
                    }
                }
                if(printer == null){
                    ToastUtil.show("请选择打印机");
                    return;
                }
                // With no listener the button does nothing and the dialog stays open, even when a
                // printer is selected.
                if(listener != null) {
                    DialogCallbackAdapter dialogCallbackAdapter = (DialogCallbackAdapter) listener;
                    LoadingDialog dialog = new LoadingDialog(dialogCallbackAdapter.dialogHost.activity.activity);

                    Api api = d_2.a(dialog);
                    // The print request uses the stored merchant id, the printer's sn and the host
                    // order's number.
                    api.printMchOrder(MchInfoStore.getMchId(),printer.sn, dialogCallbackAdapter.dialogHost.activity.order.getNo(),
                            new PrintOrderCallback(dialogCallbackAdapter,dialog));
                    dismiss();
                }
            }
        });

        // Without merchant info no list is fetched, and the dialog closes on its first show.
        if(MchInfoStore.hasMchInfo() == false){
            ToastUtil.show("权限不足");
            dismiss();
        }else {
            int mchId = MchInfoStore.getMchInfo().mchModel.id;
            Api api = new Api();
            api.fetchMchPrinters(String.valueOf(mchId),new PrinterFetchCallback(SelectPrinterDialog.this));
        }

    }

    @Override
    public void show() {
        // As in the other dialogs, the window is centered at full width with 24dp side padding
        // once super.show() has run.
        super.show();
        Window window = getWindow();
        Objects.requireNonNull(window);
        //设置窗口位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        //设置窗口宽度为充满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(24.0F), 0, DensityUtil.dp2px(24.0F), 0);
        getWindow().setAttributes(params);
    }

    public class PrinterAdapter extends ListBaseAdapter<MchPrinterDO>{

        public PrinterAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_printer_select;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            MchPrinterDO item = items.get(position);
            TextView nameTv = (TextView) holder.getView(R.id.tv_printer_name);
            nameTv.setText(item.getName());
            TextView statusTv = (TextView) holder.getView(R.id.tv_printer_status);
            // Status 0, 1 and 2 map to offline, online and normal, and online with an error, shown
            // in grey, green and red.
            if(item.status == 0){
                statusTv.setText("（离线）");
                statusTv.setTextColor(Color.parseColor("#999999"));
            }else if(item.status == 1){
                statusTv.setText("（在线正常）");
                statusTv.setTextColor(Color.parseColor("#1E9F71"));
            }else if(item.status == 2){
                statusTv.setText("（在线异常）");
                statusTv.setTextColor(Color.parseColor("#ff0000"));
            }
            CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox_select);
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not fire it and clear the other rows' selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isSelect);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Clears every flag and then sets only this item's, so checking one printer
                    // unchecks the rest, and unchecking the checked one leaves none selected.
                    // notifyDataSetChanged rebinds all rows so they show the new flags.
                    for(MchPrinterDO t: items){
                        t.isSelect = false;
                    }
                    item.isSelect = b;
                    notifyDataSetChanged();
                }
            });

            View itemView = holder.getView(R.id.itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // performClick toggles the checkbox, so a tap anywhere on the row runs the
                    // same selection logic as a tap on the box.
                    checkBox.performClick();
                }
            });

        }
    }

}
