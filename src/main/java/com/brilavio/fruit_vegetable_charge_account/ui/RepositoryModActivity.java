/*
 * Edits or deletes the one repository passed in the "RepositoryDO" extra, and finishes at once
 * when that extra is absent. The name box starts with the repository's name, and the type views
 * are preset by simulating a tap on the one matching its type, so onClick handles both the styling
 * and the type value. Saving sends ids, name and type to modMchRepository with a
 * RepositoryModCallback. Deleting first asks in a ConfirmDialog, then calls delMchRepository with
 * a RepositoryModSaveCallback.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;

import dialog.ConfirmDialog;
import app.listener.RepositoryModCallback;
import app.listener.RepositoryModSaveCallback;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

public class RepositoryModActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_TYPE=0;
    public RepositoryModActivity activity;
    public EditText nameInput;
    public MchRepositoryDO repository;
    public TextView daimaiTypeView;
    public TextView ziyingTypeView;
    /**
     * 1 for tv_type_ziyiing and 2 for tv_type_daimai; a repository of any other type leaves it at
     * 1 with neither view restyled.
     */
    public int type=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repository_mod);
        activity = this;
        repository = (MchRepositoryDO) getIntent().getSerializableExtra("RepositoryDO");
        if (repository == null) {
            finish();
            // The return keeps the rest of onCreate from reading the null repository.
            return;
        }
        nameInput=findViewById(R.id.et_name);
        nameInput.setText(repository.getName());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_mod).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        daimaiTypeView=findViewById(R.id.tv_type_daimai);
        daimaiTypeView.setOnClickListener(this);
        ziyingTypeView=findViewById(R.id.tv_type_ziyiing);
        ziyingTypeView.setOnClickListener(this);
        // performClick has to come after the listeners are set; called earlier, onClick would not
        // run and type would stay 1 even for a type-2 repository.
        if (repository.getType()==1) {
            ziyingTypeView.performClick();
        }else if (repository.getType()==2) {
            daimaiTypeView.performClick();
        }
    }

    public void setTypeStyle(boolean isSelect,TextView v){
        if (isSelect) {
            android.support.v4.media.b_2.l(v,R.drawable.bg_area_green_36dp_green_line, "#1E9F71");
        }else{
            android.support.v4.media.b_2.l(v,R.drawable.bg_area_white_36dp_white_line, "#222222");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if(v.getId() == R.id.tv_type_daimai){
            setTypeStyle(true,daimaiTypeView);
            setTypeStyle(false,ziyingTypeView);
            this.type=2;
        }else if(v.getId() == R.id.tv_type_ziyiing){
            setTypeStyle(false,daimaiTypeView);
            setTypeStyle(true,ziyingTypeView);
            this.type=1;
        } else if (v.getId() == R.id.btn_mod) {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            String name = nameInput.getText().toString();
            // An empty name shows "请输入仓库名字" and sends nothing.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请输入仓库名字");
            } else {
                String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
                String repositoryId = String.valueOf(repository.id);
                // All four values go as strings, e.g. repository id 3, merchant 7 and type 2 give
                // "3", "7" and "2".
                android.support.v4.media.d_2.a(loadingDialog).modMchRepository(repositoryId,mchId,name, String.valueOf(this.type),new RepositoryModCallback(this,loadingDialog));
            }
        } else if (v.getId() == R.id.iv_delete) {
            // The delete request is sent only from the positive button, so tapping iv_delete
            // changes nothing until the user confirms.
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.title="删除提醒";
            confirmDialog.message="确定要删除这个仓库吗？";
            confirmDialog.negativeText = "取消";
            // Cancel only closes the dialog; nothing is sent.
            confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            confirmDialog.positiveText = "确定";
            confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The confirm dialog closes before the delete request starts, and a new
                    // LoadingDialog is made for that request.
                    dialog.dismiss();

                    LoadingDialog loadingDialog = new LoadingDialog(activity);
                    // Deleting needs only the ids, so the name box is not checked.
                        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
                        String repositoryId = String.valueOf(repository.id);
                        android.support.v4.media.d_2.a(loadingDialog).delMchRepository(repositoryId,mchId,new RepositoryModSaveCallback(RepositoryModActivity.this,loadingDialog));
                }
            };
            confirmDialog.show();
        }
    }
}
