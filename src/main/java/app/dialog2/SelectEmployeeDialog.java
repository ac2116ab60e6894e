/*
 * Centered dialog that lists a merchant's employees and reports the choice through
 * EmployeeSelectListener. onCreate builds the RecyclerView with an EmployeeAdapter. Only when
 * merchant info exists and the user is the boss does it start fetchMchEmployees, whose
 * EmployeeFetchCallback later fills the adapter; otherwise it shows a toast and dismisses. A row
 * tap passes that employee and the select-all button passes null, and both are followed by a
 * dismiss.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;

import java.util.Objects;

import util.ToastUtil;
import app.support.MchInfoStore;
import util.DensityUtil;

/**
 * 选择员工/经理人
 */
public class SelectEmployeeDialog extends Dialog {

    public interface EmployeeSelectListener {

        /**
         * Receives null when the select-all button is used instead of a single employee.
         */
        void onEmployeeSelected(MchEmployeeDO employeeDO);

    }

    public EmployeeSelectListener listener;

    public RecyclerView recyclerView;
    /**
     * Created in onCreate; EmployeeFetchCallback writes into it, so the fetch is started only
     * after it exists.
     */
    public EmployeeAdapter adapter;

    public SelectEmployeeDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_employee_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EmployeeAdapter(getContext());
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing and the dialog stays open.
                if(listener != null){
                    listener.onEmployeeSelected(null);
                    dismiss();
                }
            }
        });

        // The mch id comes from the stored merchant info and is sent as a string; for example, id
        // 15 becomes "15".
        if(MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()){
            int mchId = MchInfoStore.getMchInfo().mchModel.id;
            Api api = new Api();
            api.fetchMchEmployees(String.valueOf(mchId),new EmployeeFetchCallback(SelectEmployeeDialog.this));
        }else{
            ToastUtil.show("权限不足");
            // Dismissing from inside onCreate closes the dialog on its first show, so users
            // without boss rights never see the list.
            dismiss();
        }
    }

    @Override
    public void show() {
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

    /**
     * Inner class, so row clicks can reach the dialog's listener and dismiss; items holds the
     * employees the adapter was given.
     */
    public class EmployeeAdapter extends ListBaseAdapter<MchEmployeeDO>{

        public EmployeeAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_employee2;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            MchEmployeeDO item = items.get(position);
            TextView nameTv = (TextView) holder.getView(R.id.tv_name);
            nameTv.setText(item.getName());

            View itemView = holder.getView(R.id.itemView);
            // The click listener is set again on every bind, so a recycled row always reports the
            // employee at its current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onEmployeeSelected(item);
                        dismiss();
                    }
                }
            });
        }
    }

}
