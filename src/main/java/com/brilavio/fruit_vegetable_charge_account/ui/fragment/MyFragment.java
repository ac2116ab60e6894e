/*
 * Builds the "my" page. It shows the signed-in user's avatar, phone, display name and VIP badge,
 * and routes taps on its entries to other screens or to contact dialogs. onViewCreated looks up
 * views from rootView, registers this fragment as the one click listener for every entry, and
 * fills the header. onResume fills the header again so changes made elsewhere appear on return.
 * onClick dispatches on the view id, and several entries first require stored merchant info with
 * boss rights.
 */
package com.brilavio.fruit_vegetable_charge_account.ui.fragment;

import app.support.MchInfoStore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import android.support.v4.media.a_2;
import android.support.v4.media.d_2;

import app.dialog2.TutorialDialog;
import app.strings.Texts;

import com.privevia.assemble.image.ImageUtil;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.EmployeeManageActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.EmployeeSalaryActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.JingyingdaikuanActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.MchModActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.MyDebtActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.PrinterManagerActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.PullOrderListParamActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.RepositoryActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.SettingActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.VipCenterActivity;
import com.brilavio.fruit_vegetable_charge_account.ui.XiaochengxuActivity;

import user.account.UserSession;

import util.AppInfoHelper;
import util.ClipboardUtil;
import util.ToastUtil;

import dialog.ConfirmDialog;

/**
 * 描述：首页-我的
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and used by onViewCreated for every lookup, so the view fields stay null
     * until onViewCreated has run.
     */
    public View rootView;
    public TextView employeeNameText;
    public TextView phoneText;

    public ImageView headImageView;

    public ImageView vipIconView;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // refreshUserInfo uses view fields that onViewCreated assigned, and onViewCreated runs
        // before the first onResume in the fragment lifecycle.
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        // When no one is logged in, only the name is cleared; the phone, avatar and badge keep
        // whatever they showed.
        if (UserSession.isLoggedIn()) {

            String headimg = UserSession.getLoginUser().headimg;
            // A null or empty avatar url skips loading and leaves the current image in place.
            if(!TextUtils.isEmpty(headimg)){
                ImageUtil.getInstance().loadImage(getContext(), headimg, headImageView);
            }

            phoneText.setText(UserSession.getLoginUser().getPhone());
            // The name comes from the merchant's employee record when merchant info exists, and
            // from the user's nickname otherwise.
            if (MchInfoStore.hasMchInfo()) {
                employeeNameText.setText(MchInfoStore.getMchInfo().employeeModel.name);
            } else {
                employeeNameText.setText(UserSession.getLoginUser().nickname);
            }

            // The badge's visibility follows the stored VIP state on every refresh.
            if (MchInfoStore.isVip()) {
                vipIconView.setVisibility(View.VISIBLE);
            } else {
                vipIconView.setVisibility(View.GONE);
            }


        } else {
            employeeNameText.setText("");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        employeeNameText = rootView.findViewById(R.id.tv_employee_name);
        phoneText = rootView.findViewById(R.id.tv_phone);
        headImageView = rootView.findViewById(R.id.iv_headimg);

        // Every entry shares this fragment as its listener, and onClick tells them apart by id. A
        // new entry needs both a registration here and a branch in onClick.
        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);

        rootView.findViewById(R.id.tv_kefu).setOnClickListener(this);
        rootView.findViewById(R.id.tv_jiaocheng).setOnClickListener(this);

        rootView.findViewById(R.id.tv_yanshi).setOnClickListener(this);

        vipIconView = rootView.findViewById(R.id.iv_vip_icon);
        vipIconView.setOnClickListener(this);

        //按钮-vip banner
        rootView.findViewById(R.id.iv_vip_banner).setOnClickListener(this);

        //按钮-我的欠款
        rootView.findViewById(R.id.tv_debt).setOnClickListener(this);
        //按钮-商行管理
        rootView.findViewById(R.id.tv_mch_manage).setOnClickListener(this);
        //按钮-员工管理
        rootView.findViewById(R.id.tv_employee_manage).setOnClickListener(this);
        //按钮-仓库管理
        rootView.findViewById(R.id.tv_resposity_manage).setOnClickListener(this);
        //按钮-打印机
        rootView.findViewById(R.id.tv_printer_manage).setOnClickListener(this);
        //按钮-员工工资
        rootView.findViewById(R.id.tv_employee_salary).setOnClickListener(this);
        //按钮-拉取订单列表
        rootView.findViewById(R.id.tv_pull_order_list).setOnClickListener(this);
        rootView.findViewById(R.id.tv_jingyingdaikuan).setOnClickListener(this);
        rootView.findViewById(R.id.tv_xiaochengxu).setOnClickListener(this);



        // Fills the header as soon as the views exist, before the first onResume.
        refreshUserInfo();

    }


    @Override
    public void onClick(View v) {

        // Both contact values are read on every tap, whichever view was tapped. They are captured
        // as finals for the dialog callbacks below.
        final String phone = com.blankj.utilcode.util.b_2.m();
        final String wechat = com.blankj.utilcode.util.b_2.p();
        // Customer service dialog: the positive action copies the value and opens WeChat, and the
        // negative action tries to view a URI built from the phone value.
        if (v.getId() == R.id.tv_kefu) {

            //售后客服
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.title = "";
            dialog.message = Texts.concat("售后客服电话（同微信）：", phone, "，软件上有任何问题都可咨询我们！");
            dialog.positiveText = "";
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Dismisses first, then copies the phone value, shows a notice, and asks
                    // AppInfoHelper to open WeChat.
                    dialog.dismiss();

                    //复制号码到剪切板
                    ClipboardUtil.copy(getActivity(), phone);
                    ToastUtil.showNotice("微信号已复制，请打开微信APP进行添加好友");
                    AppInfoHelper.openWechat(getContext());

                }
            };
            dialog.negativeText = "";
            dialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The URI is the builder returned by d_2.d with phone appended. ACTION_VIEW
                    // lets the system choose the handling app.
                    intent.setData(Uri.parse(d_2.d("").append(phone).toString()));
                    // If no app can handle the URI, startActivity throws
                    // ActivityNotFoundException, and that becomes a toast here.
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show("没有可以打开的应用");
                    }
                }
            };
            dialog.show();
        } else if (v.getId() == R.id.tv_jiaocheng) {

            //弹出培训教程框框
            new TutorialDialog(getContext()).show();

        }else if (v.getId() == R.id.tv_mch_manage) {
            Context context = getContext();
            // Merchant management, employee management and order pulling require stored merchant
            // info and boss rights. Anyone else gets a toast instead.
            if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
                a_2.g(context, MchModActivity.class);
            } else {
                ToastUtil.show("");
            }
        }else if (v.getId() == R.id.tv_employee_manage) {
            Context context = getContext();
            if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
                a_2.g(context, EmployeeManageActivity.class);
            } else {
                ToastUtil.show("");
            }
        }else if (v.getId() == R.id.tv_resposity_manage){
            // The repository, printer and debt screens open through their own static launchers
            // with no role check.
            RepositoryActivity.launchForSelect(getContext(), null);
        }else if (v.getId() == R.id.tv_printer_manage){
            PrinterManagerActivity.launch(getContext());
        }else if (v.getId() == R.id.tv_employee_salary) {

            // The salary, loan, mini-program and settings screens also open with no role check.
            a_2.g(getContext(), EmployeeSalaryActivity.class);

        }else if (v.getId() == R.id.tv_pull_order_list) {

            Context context = getContext();
            if (MchInfoStore.hasMchInfo() && MchInfoStore.isBoss()) {
                a_2.g(context, PullOrderListParamActivity.class);
            } else {
                ToastUtil.show("");
            }

        }else if (v.getId() == R.id.tv_debt) {

            MyDebtActivity.start(getContext());

        }else if (v.getId() == R.id.tv_jingyingdaikuan) {

            a_2.g(getContext(), JingyingdaikuanActivity.class);

        } else if (v.getId() == R.id.tv_xiaochengxu) {
            a_2.g(getContext(), XiaochengxuActivity.class);

        } else if (v.getId() == R.id.tv_yanshi) {

            // Same dialog shape as the customer service one, but every action here uses the wechat
            // value.
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.title = "";
            dialog.message = "";
            dialog.positiveText = "";
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    //复制号码到剪切板
                    ClipboardUtil.copy(getActivity(), wechat);
                    ToastUtil.showNotice("微信号已复制，请打开微信APP进行添加好友");
                    AppInfoHelper.openWechat(getContext());

                }
            };
            dialog.negativeText = "";
            dialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Built the same way as the customer service URI, but with wechat appended.
                    intent.setData(Uri.parse(d_2.d("").append(wechat).toString()));
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show("没有可以打开的应用");
                    }
                }
            };
            dialog.show();
        } else if (v.getId() == R.id.iv_vip_banner) {
            // The VIP banner opens the VIP center with no check.
            VipCenterActivity.start(getContext());

        }else if (v.getId() == R.id.iv_setting){
            a_2.g(getContext(), SettingActivity.class);
        }
    }

}
