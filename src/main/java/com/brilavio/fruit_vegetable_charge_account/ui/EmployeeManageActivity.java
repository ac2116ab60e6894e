/*
 * Shows the current merchant's employees in a list and lets a boss open the add or edit screens or
 * restore a deleted employee. onCreate reads the merchant from MchInfoStore into mch, wires the
 * back and add buttons, attaches an EmployeeAdapter to the RecyclerView and loads the list.
 * onResume loads it again, so returning from the add or edit screen refreshes the rows. Each load
 * shows a LoadingDialog, passes mch.id as a string to fetchMchEmployees and, on success, hands the
 * list to the adapter. Rows flagged deleted get a long-click restore dialog that ends in
 * recoverEmployee, while other rows open EmployeeModActivity on click.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.brilavio.fruit_vegetable_charge_account.api.MchDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;

import dialog.ConfirmDialog;
import loading.LoadingDialog;
import app.listener.EmployeeManageCallback;
import app.support.MchInfoStore;
import util.ToastUtil;

import java.util.List;

/**
 * 员工管理
 */
public class EmployeeManageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; the inner adapter, listeners and callbacks use it as their
     * Context.
     */
    public EmployeeManageActivity context;
    public RecyclerView recyclerView;
    public EmployeeAdapter adapter;
    /**
     * Read once in onCreate; its id scopes every employee fetch, so a merchant change after
     * creation is not seen by loadEmployees.
     */
    public MchDO mch;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_manage);
        context=this;
        // Must run before loadEmployees below, which dereferences mch.id.
        mch= MchInfoStore.getMchInfo().mchModel;

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);

        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new EmployeeAdapter(context);
        recyclerView.setAdapter(adapter);

        loadEmployees();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first launch onResume runs right after onCreate, so the list is fetched twice then;
        // afterwards this call refreshes the list on return from the add or edit screen.
        loadEmployees();
    }

    public static final int DEFAULT_CODE=0;
    public final void loadEmployees(){
        // A new dialog is made per call, and each callback branch dismisses it before acting.
        LoadingDialog loadingDialog=new LoadingDialog(context);
        // The merchant id is sent as a decimal string, e.g. id 42 becomes "42".
        android.support.v4.media.d_2.a(loadingDialog).fetchMchEmployees(String.valueOf(mch.id), new Api.Callback<List<MchEmployeeDO>>() {
            @Override
            public void onFial(int no, String msg) {
                loadingDialog.dismiss();
                // The server message is shown, and the adapter keeps whatever rows it already had.
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(List<MchEmployeeDO> employeeDOS) {
                loadingDialog.dismiss();
                adapter.setItems(employeeDOS);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_back){
            finish();
        }else if(view.getId()==R.id.iv_add){
            // Adding requires merchant info and the boss role; && short-circuits, so isBoss is not
            // called when hasMchInfo is false.
            if(MchInfoStore.hasMchInfo()&&MchInfoStore.isBoss()){
                context.startActivity(new Intent(context,EmployeeAddActivity.class));
            }else{
                ToastUtil.show("权限不足");
            }
        }
    }


    /**
     * Binds each MchEmployeeDO from the inherited items list into an item_employee row.
     */
    public class EmployeeAdapter extends ListBaseAdapter<MchEmployeeDO> {

        public EmployeeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_employee;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            MchEmployeeDO employee=items.get(position);
           TextView tvName= (TextView) holder.getView(R.id.tv_name);

            // delete is a nullable Integer, and only the value 1 marks a deleted row; null or 0
            // takes the normal branch. Views are recycled, so each branch resets strike-through,
            // alpha and both listeners instead of setting only what differs.
            if(employee.delete!=null&&employee.delete==1){
                tvName.setText(employee.getName());
                tvName.getPaint().setStrikeThruText(true);
                tvName.invalidate();
                holder.getView(R.id.itemView).setAlpha(0.5f);
                // Deleted rows react only to a long press, which offers restore; the click
                // listener is cleared so a recycled view keeps no edit handler.
                holder.getView(R.id.itemView).setOnLongClickListener(new EmployeeLongClickListener(employee));
                holder.getView(R.id.itemView).setOnClickListener(null);
            }else{
                tvName.setText(employee.getName());
                tvName.getPaint().setStrikeThruText(false);
                tvName.invalidate();
                holder.getView(R.id.itemView).setAlpha(1f);
                holder.getView(R.id.itemView).setOnLongClickListener(null);
                holder.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context=EmployeeManageActivity.this.context;
                        // Permission is checked when the row is tapped, not when it is bound, so
                        // it reflects MchInfoStore at that moment.
                        if(MchInfoStore.hasMchInfo()&&MchInfoStore.isBoss()){
                            Intent intent=new Intent(context,EmployeeModActivity.class);
                            // The employee travels as a Serializable extra under "EmployeeDO", the
                            // key EmployeeModActivity reads back.
                            intent.putExtra("EmployeeDO",employee);
                            context.startActivity(intent);
                        }else{
                            ToastUtil.show("权限不足");
                        }
                    }
                });
            }

            ((TextView)holder.getView(R.id.tv_role_name)).setText(employee.getRoleName());
        }

        /**
         * Captures the row's employee at bind time so the confirm action restores that exact
         * record.
         */
        public class EmployeeLongClickListener implements View.OnLongClickListener{
            public final MchEmployeeDO employee;

            public EmployeeLongClickListener(MchEmployeeDO employee) {
                this.employee = employee;
            }

            @Override
            public boolean onLongClick(View view) {
                ConfirmDialog confirmDialog = new ConfirmDialog(EmployeeManageActivity.this.context);
                confirmDialog.title="恢复员工";
                confirmDialog.message="是否恢复此员工？";
                confirmDialog.negativeText="取消";
                confirmDialog.negativeListener=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                confirmDialog.positiveText="确定";
                confirmDialog.positiveListener=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        recoverEmployee(employee);
                    }
                };
                confirmDialog.show();
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        }

    }


    /**
     * Takes the merchant id from MchInfoStore at call time rather than from the cached mch, plus
     * the employee's user_id; EmployeeManageCallback receives this activity and the dialog to
     * finish the request.
     */
    private void recoverEmployee(MchEmployeeDO employee){
        LoadingDialog loadingDialog=new LoadingDialog(context);
        android.support.v4.media.d_2.a(loadingDialog).recoverDelMchEmployee(String.valueOf(MchInfoStore.getMchInfo().mchModel.id), String.valueOf(employee.user_id), new EmployeeManageCallback(this,loadingDialog));
    }
}
