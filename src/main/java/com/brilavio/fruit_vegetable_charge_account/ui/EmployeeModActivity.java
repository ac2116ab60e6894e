/*
 * Edits or deletes one employee passed in as a Serializable "EmployeeDO" extra. onCreate copies
 * the employee's role, name, phone, password, base salary, percentage and percent type into the
 * form, hides delete when the employee is the logged-in user, and hands the percent-type
 * RadioGroup to a SalaryPercentTypeListener built with this activity. The save button validates
 * name, phone and password, then sends the form with the merchant id and user_id to
 * modMchEmployee. The delete icon asks for confirmation and then calls delMchEmployee. Both
 * requests create a LoadingDialog and pass it with this activity to their callback.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchEmployeeDO;

import dialog.ConfirmDialog;
import loading.LoadingDialog;
import app.listener.EmployeeModSaveCallback;
import app.listener.EmployeeModUpdateCallback;
import app.listener.SalaryPercentTypeListener;
import app.support.MchInfoStore;
import util.ToastUtil;
import user.account.UserSession;

/**
 * 修改、删除员工
 */
public class EmployeeModActivity extends AppCompatActivity implements View.OnClickListener {
    public EmployeeModActivity context;
    public MchEmployeeDO employee;
    /**
     * Starts at 1 but is overwritten from employee.role in onCreate; it is sent unchanged with the
     * save request.
     */
    public int role=1;
    public EditText nameEdit;
    public EditText phoneEdit,passwordEdit;
    public EditText salaryBaseEdit;
    public EditText salaryPercentEdit;
    public RadioButton profitRadio;
    public RadioButton saleRadio;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_mod);
        context=this;
        // The extra must be present, since every later step in onCreate dereferences employee.
        employee= (MchEmployeeDO) getIntent().getSerializableExtra("EmployeeDO");

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_mod).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);

        // A user cannot delete their own record: the delete icon is hidden when the employee is
        // the logged-in user.
        if(employee.user_id== UserSession.getLoginUser().id){
            findViewById(R.id.iv_delete).setVisibility(View.GONE);
        }

        role=employee.role;

        nameEdit=findViewById(R.id.et_name);
        nameEdit.setText(employee.getName());

        phoneEdit=findViewById(R.id.et_phone);
        phoneEdit.setText(employee.getPhone());

        passwordEdit=findViewById(R.id.et_password);
        passwordEdit.setText(employee.getPassword());

        salaryBaseEdit=findViewById(R.id.et_salary_base);
        // A null salary leaves the field empty; otherwise the boxed number is turned into text by
        // string concatenation.
        if(employee.getSalary_base()!=null){
            salaryBaseEdit.setText(employee.getSalary_base()+"");
        }

        salaryPercentEdit=findViewById(R.id.et_salary_percent);
        if(employee.getSalary_percent()!=null){
            salaryPercentEdit.setText(employee.getSalary_percent()+"");
        }

        profitRadio = (RadioButton) findViewById(R.id.rb_salary_percent_type_profit);
        saleRadio = (RadioButton) findViewById(R.id.rb_salary_percent_type_sale);

        // 1 checks the profit button and 2 checks the sale button; null or any other value leaves
        // both buttons as the layout set them.
        if(employee.salary_percent_type!=null&&employee.salary_percent_type==1){
            profitRadio.setChecked(true);
            saleRadio.setChecked(false);
        }else if(employee.salary_percent_type!=null&&employee.salary_percent_type==2){
            profitRadio.setChecked(false);
            saleRadio.setChecked(true);
        }


        RadioGroup rg_salary_percent_type = (RadioGroup) findViewById(R.id.rg_salary_percent_type);
        // The listener is given this activity, so it can reach the public fields such as employee
        // and the radio buttons.
        rg_salary_percent_type.setOnCheckedChangeListener(new SalaryPercentTypeListener(this));
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_back){
            finish();
        }else if(view.getId()==R.id.btn_mod){
            // Created before validation, so the early returns below drop it without using it.
            LoadingDialog loadingDialog=new LoadingDialog(context);

            String name=nameEdit.getText().toString();
            if(TextUtils.isEmpty(name)){
                ToastUtil.show("请输入员工名字");
                return;
            }

            String phone=phoneEdit.getText().toString();
            // The phone must be exactly 11 characters, e.g. a 10-digit entry stops here and
            // nothing is sent.
            if(TextUtils.isEmpty(phone)||phone.length()!=11){
                ToastUtil.show("请输入11位手机号");
                return;
            }

            String password=passwordEdit.getText().toString();
            // Only length is checked: any password of 6 or more characters passes.
            if(TextUtils.isEmpty(password)||password.length()<6){
                ToastUtil.show("请输入6位数字密码");
                return;
            }

            // Base salary and percentage are sent as typed with no check, so either may be an
            // empty string.
            String salaryBase=salaryBaseEdit.getText().toString();

            String salaryPercent=salaryPercentEdit.getText().toString();


            // Sent as an empty string when the type is null, otherwise as text, e.g. 2 becomes
            // "2"; the value comes from employee.salary_percent_type, not directly from the radio
            // buttons.
            String salaryPercentType="";
            if(null!=employee.salary_percent_type){
                salaryPercentType=String.valueOf(employee.salary_percent_type);
            }

            // The argument order puts the percent type before the percentage, which differs from
            // the order of the form fields.
            android.support.v4.media.d_2.a(loadingDialog).modMchEmployee(String.valueOf(MchInfoStore.getMchInfo().mchModel.id), String.valueOf(employee.user_id), name, String.valueOf(role), phone, password, salaryBase, salaryPercentType, salaryPercent,new EmployeeModSaveCallback(this,loadingDialog));
        }else if(view.getId()==R.id.iv_delete){
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.title="删除员工";
            confirmDialog.message="确定要删除这个员工吗？";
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
                    // Deletes the employee this screen was opened with, and only after the user
                    // confirms.
                    deleteEmployee(employee);
                }
            };
            confirmDialog.show();
        }
    }

    public static final int DEFAULT_CODE=0;
    /**
     * Uses the merchant id from MchInfoStore at call time and the employee's user_id;
     * EmployeeModUpdateCallback receives this activity and the dialog.
     */
    private void deleteEmployee(MchEmployeeDO employee){
        LoadingDialog loadingDialog=new LoadingDialog(context);
        android.support.v4.media.d_2.a(loadingDialog).delMchEmployee(String.valueOf(MchInfoStore.getMchInfo().mchModel.id), String.valueOf(employee.user_id),new EmployeeModUpdateCallback(this,loadingDialog));
    }

}
