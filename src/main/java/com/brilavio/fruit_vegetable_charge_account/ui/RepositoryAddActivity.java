/*
 * Lets a boss create a repository: the user types a name and taps one of two type views, which
 * sets type to 1 or 2 and restyles both views. The add button checks the name, then sends merchant
 * id, name and type through d_2.a(loadingDialog).addMchRepository with a RepositoryAddCallback
 * that gets this activity and the dialog.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavio.fruit_vegetable_charge_account.R;

import app.listener.RepositoryAddCallback;
import loading.LoadingDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

public class RepositoryAddActivity extends AppCompatActivity implements View.OnClickListener {
    public RepositoryAddActivity activity;
    public EditText nameInput;
    public TextView daimaiTypeView;
    public TextView ziyingTypeView;
    /**
     * 1 when tv_type_ziyiing was last tapped, 2 for tv_type_daimai; it stays 1 if neither is
     * tapped and is sent as "1" or "2".
     */
    public int type=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repository_add);
        activity = this;
        nameInput=findViewById(R.id.et_name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        daimaiTypeView=findViewById(R.id.tv_type_daimai);
        daimaiTypeView.setOnClickListener(this);
        ziyingTypeView=findViewById(R.id.tv_type_ziyiing);
        ziyingTypeView.setOnClickListener(this);
    }

    /**
     * isSelect picks the green-line background with #1E9F71 or the white-line background with
     * #222222 as the arguments to b_2.l.
     */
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
            // Both views are restyled on each tap, so after any tap exactly one has the selected
            // style.
            setTypeStyle(true,daimaiTypeView);
            setTypeStyle(false,ziyingTypeView);
            this.type=2;
        }else if(v.getId() == R.id.tv_type_ziyiing){
            setTypeStyle(false,daimaiTypeView);
            setTypeStyle(true,ziyingTypeView);
            this.type=1;
        } else if (v.getId() == R.id.btn_add) {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            String name = nameInput.getText().toString();
            // An empty name shows "请输入仓库名字" and sends nothing; the dialog built above is then not
            // used.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请输入仓库名字");
            } else {
                String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
                android.support.v4.media.d_2.a(loadingDialog).addMchRepository(mchId,name,String.valueOf(type),new RepositoryAddCallback(this, loadingDialog));
            }
        }
    }
}
