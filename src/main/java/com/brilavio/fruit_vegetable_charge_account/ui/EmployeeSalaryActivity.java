/*
 * onCreate builds the list, checks that merchant info is stored, and then hands today's date to
 * SalaryMonthPickListener, the same path a picked month takes. Every server call creates its own
 * LoadingDialog, passes it to d_2.a and dismisses it in the callback. Deleting and editing go
 * through ReloadCallback, which reloads selectedMonth on success, while export goes to
 * SalaryPayCallback. The boss checks on delete and on row taps, together with employeeFilter,
 * decide what each user may see and change.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeSalaryDO;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import android.support.v4.media.d_2;
import app.dialog2.CompactDatePickerDialog;
import app.listener.SalaryMonthPickListener;
import app.listener.SalaryPayCallback;
import dialog.ConfirmDialog;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

/**
 * 员工工资表: the salary of every employee for a chosen month (an employee sees only his own).
 * The boss can change a row's base and commission for that month, delete the month's sheet, and
 * everyone can export it as a file to download or a link to copy.
 */
public class EmployeeSalaryActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_CODE = 0;

    /**
     * Same object as this, set in onCreate; the listeners and callbacks use it as their Context.
     */
    public EmployeeSalaryActivity context;
    public TextView title;
    /** Hidden until a month is picked. */
    public View salaryLayout;
    /** "yyyy-MM", set by SalaryMonthPickListener. */
    public String selectedMonth;
    public RecyclerView recyclerView;
    public SalaryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_salary);
        context = this;

        title = findViewById(R.id.tv_title);
        salaryLayout = findViewById(R.id.ll_salary);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_month).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_export).setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SalaryAdapter(context);
        recyclerView.setAdapter(adapter);

        // Without stored merchant info there is no merchant id or role to query with, so the
        // screen closes; the return keeps onCreate from picking the current month after finish().
        if (!MchInfoStore.hasMchInfo()) {
            ToastUtil.show("权限不足");
            finish();
            return;
        }
        // Opens on the current month.
        new SalaryMonthPickListener(this).onDateSelected(new Date(), null);
    }

    /** The boss sees every employee; anyone else only himself. */
    private String employeeFilter() {
        // Loading and export share this filter, so both ask for the same rows: a boss sends an
        // empty filter, anyone else his own employee id.
        return MchInfoStore.isBoss() ? "" : MchInfoStore.getEmployeeId();
    }

    /**
     * The request is made on the object d_2.a returns for a fresh LoadingDialog, and both callback
     * branches dismiss that dialog. On failure the rows already shown stay, and only the message
     * is toasted.
     */
    public void loadSalary(String month) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        d_2.a(loadingDialog).fetchMchEmployeeSalary(MchInfoStore.getMchId(), month, employeeFilter(),
                new Api.Callback<List<MchEmployeeSalaryDO>>() {
                    @Override
                    public void onFial(int no, String msg) {
                        loadingDialog.dismiss();
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccess(List<MchEmployeeSalaryDO> salaries) {
                        loadingDialog.dismiss();
                        adapter.setItems(salaries);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_month) {
            pickMonth(view);
        } else if (view.getId() == R.id.btn_delete) {
            // Only the boss may delete; anyone else is stopped here before any dialog opens.
            if (!MchInfoStore.isBoss()) {
                ToastUtil.show("权限不足");
                return;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.title = "删除工资表";
            confirmDialog.message = "确定要删除" + selectedMonth + "月的工资表吗？";
            confirmDialog.negativeText = "取消";
            confirmDialog.positiveText = "确定";
            confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The confirm dialog is closed first so it does not stay over the loading
                    // dialog that deleteSalary opens.
                    deleteSalary();
                }
            };
            confirmDialog.show();
        } else if (view.getId() == R.id.btn_export) {
            LoadingDialog loadingDialog = new LoadingDialog(context);
            // Export uses the month shown and the same employee filter as the list;
            // SalaryPayCallback gets the activity and the loading dialog.
            d_2.a(loadingDialog).exportMchEmployeeSalary(MchInfoStore.getMchId(), selectedMonth, employeeFilter(),
                    new SalaryPayCallback(this, loadingDialog));
        }
    }

    /** A month picker opened on the month shown; the day is ignored. */
    private void pickMonth(final View view) {
        Calendar calendar = Calendar.getInstance();
        // Needs selectedMonth in yyyy-MM form: split gives year and month, and Calendar months
        // start at 0, so a month part "03" becomes 2, which is March.
        String[] parts = selectedMonth.split("-");
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        // The dialog opens on day 1 of that month; only the year and month of the answer are used.
        new CompactDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The day is fixed to 1 so any picked month maps to a valid date, whatever today's
                // day is.
                picked.set(year, month, 1);
                // Takes the same path as the first load in onCreate, but passes the tapped month
                // view instead of null.
                new SalaryMonthPickListener(EmployeeSalaryActivity.this).onDateSelected(picked.getTime(), view);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).show();
    }

    private void deleteSalary() {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // Deletes by merchant and month only, without the employee filter, so the whole month's
        // sheet goes; only the boss gets here.
        d_2.a(loadingDialog).deleteMchEmployeeSalary(MchInfoStore.getMchId(), selectedMonth, new ReloadCallback(loadingDialog));
    }

    private void modSalary(MchEmployeeSalaryDO salary, String base, String percentType, String percent) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // The employee id is sent as text; percentType may be empty when no commission type is
        // checked, and percent may then be empty too.
        d_2.a(loadingDialog).modMchEmployeeSalary(MchInfoStore.getMchId(), String.valueOf(salary.employee_id), selectedMonth,
                base, percentType, percent, new ReloadCallback(loadingDialog));
    }

    /** Closes the loading dialog and, on success, reloads the month. */
    public class ReloadCallback implements Api.Callback<Object> {
        public final LoadingDialog loadingDialog;

        public ReloadCallback(LoadingDialog loadingDialog) {
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onFial(int code, String msg) {
            loadingDialog.dismiss();
            ToastUtil.show(msg);
        }

        @Override
        public void onSuccess(Object data) {
            loadingDialog.dismiss();
            ToastUtil.show("操作成功");
            // selectedMonth is read when the answer arrives, so if the month changed in the
            // meantime, the newer month is loaded.
            loadSalary(selectedMonth);
        }
    }

    /**
     * Null counts as 0.0, and a Double is appended as Java prints it, so 1500.0 shows as
     * "1500.0元", not with two decimals.
     */
    private static String money(Double value) {
        return (value == null ? 0.0 : value) + "元";
    }

    public class SalaryAdapter extends ListBaseAdapter<MchEmployeeSalaryDO> {

        public SalaryAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_employee_salary;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            final MchEmployeeSalaryDO salary = items.get(position);
            ((TextView) holder.getView(R.id.tv_name)).setText(salary.employee_name);
            ((TextView) holder.getView(R.id.tv_salary_total)).setText(money(salary.salary_total));
            ((TextView) holder.getView(R.id.tv_salary_base)).setText("底薪：" + money(salary.salary_base));
            // Only 1 and 2 name a commission basis; null and any other value show 无提成. For type 1,
            // percent 5.0 and commission 300.0, the line reads "提成：按利润 5.0% = 300.0元".
            String type = salary.salary_percent_type == null ? "无提成"
                    : salary.salary_percent_type == 1 ? "按利润" : salary.salary_percent_type == 2 ? "按销售额" : "无提成";
            ((TextView) holder.getView(R.id.tv_salary_percent)).setText("提成：" + type + " "
                    + (salary.salary_percent == null ? 0.0 : salary.salary_percent) + "% = " + money(salary.salary_percent_money));
            ((TextView) holder.getView(R.id.tv_sale)).setText((salary.order_count == null ? 0 : salary.order_count) + "单，销售额"
                    + money(salary.sale_money) + "，利润" + money(salary.profit_money));
            // Any tap on a row reaches this listener; only the boss gets the edit dialog, and
            // everyone else gets a permission notice.
            holder.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MchInfoStore.isBoss()) {
                        new SalaryModDialog(context, salary).show();
                    } else {
                        ToastUtil.show("权限不足");
                    }
                }
            });
        }
    }

    /** Base salary, commission percent and its type of one row, for the month shown. */
    public class SalaryModDialog extends Dialog implements View.OnClickListener {
        public final MchEmployeeSalaryDO salary;
        public EditText baseEdit, percentEdit;
        public RadioButton profitRadio, saleRadio;

        public SalaryModDialog(Context context, MchEmployeeSalaryDO salary) {
            super(context, R.style.MyDialog);
            // The row is kept as given; the dialog sends the values typed in its fields and never
            // writes them back into this object.
            this.salary = salary;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_salary_mod);
            ((TextView) findViewById(R.id.tv_title)).setText(salary.employee_name + " " + selectedMonth);
            baseEdit = findViewById(R.id.et_salary_base);
            percentEdit = findViewById(R.id.et_salary_percent);
            profitRadio = findViewById(R.id.rb_salary_percent_type_profit);
            saleRadio = findViewById(R.id.rb_salary_percent_type_sale);
            // A null value leaves its field empty instead of showing "null".
            if (salary.salary_base != null) {
                baseEdit.setText(salary.salary_base + "");
            }
            if (salary.salary_percent != null) {
                percentEdit.setText(salary.salary_percent + "");
            }
            // Both stay unchecked when the type is null or neither 1 nor 2, which later sends an
            // empty type.
            profitRadio.setChecked(salary.salary_percent_type != null && salary.salary_percent_type == 1);
            saleRadio.setChecked(salary.salary_percent_type != null && salary.salary_percent_type == 2);
            findViewById(R.id.btn_cancel).setOnClickListener(this);
            findViewById(R.id.btn_confirm).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_confirm) {
                String base = baseEdit.getText().toString();
                String percent = percentEdit.getText().toString();
                // Base salary is required; a failed check returns before dismiss, so the dialog
                // stays open with what was typed.
                if (TextUtils.isEmpty(base)) {
                    ToastUtil.show("请输入底薪");
                    return;
                }
                // 1 is profit, 2 is sales, and the value is empty when no radio is checked; a
                // percent is demanded only when a type is chosen.
                String percentType = profitRadio.isChecked() ? "1" : saleRadio.isChecked() ? "2" : "";
                if (!TextUtils.isEmpty(percentType) && TextUtils.isEmpty(percent)) {
                    ToastUtil.show("请输入提成比例");
                    return;
                }
                modSalary(salary, base, percentType, percent);
            }
            // Reached by cancel and by a confirm that passed its checks; by then the change is
            // already sent, and the list reloads through ReloadCallback.
            dismiss();
        }
    }
}
