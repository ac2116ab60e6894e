/*
 * Builds a settings-style screen that lists fifteen permissions, each with a title, purpose text
 * and grant status, and lets the user request any that are not granted. onCreate reads every
 * status once, fills PermissionItem rows and hands them to the nested ListAdapter, which binds
 * each row and attaches a click handler to ungranted rows. The handler dispatches on permissionId.
 * Runtime permissions go through DensityUtil.requestPermissions with a PermissionGrantCallback
 * that holds the adapter and the row. File management, overlay, accessibility and auto-recording
 * open system screens or a confirm dialog instead. Row state lives in mutable PermissionItem
 * objects that the adapter and these callbacks share.
 */
package com.privevia.biz_base.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import dialog.ConfirmDialog;
import app.permission.FinishClickListener;
import app.permission.ManageFilesPermissionListener;
import permission.guide.OverlayPermission;
import permission.DensityUtil;
import util.ToastRunnable;
import util.StatusBarUtil;
import util.ToastUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionManageActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0x00;

    public PermissionManageActivity activity;
    public RecyclerView permissionList;
    public ListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_permission);
        StatusBarUtil.setStatusBar(PermissionManageActivity.this);

        // Stored so the list code below can pass the activity as a Context; it is the same object
        // as this.
        activity = this;


        findViewById(R.id.iv_back).setOnClickListener(new FinishClickListener(PermissionManageActivity.this));

        permissionList = findViewById(R.id.recyclerView);
        // The adapter is attached before it has any items; setItems at the end of onCreate
        // supplies the rows, so the on-screen order is the order of the add calls below.
        adapter = new ListAdapter(activity);
        permissionList.setAdapter(adapter);

        //设置权限数据
        List<PermissionItem> permissions = new ArrayList<>();

        // On API levels below 30 the row counts as granted without calling
        // Environment.isExternalStorageManager, which exists only from API 30; the ||
        // short-circuit keeps that call off older devices. For example, on API 29 granted is true,
        // so the row shows the granted label and gets no click handler.
        permissions.add(new PermissionItem(
                "MANAGE_EXTERNAL_STORAGE",
                Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager(),
                "文件管理权限",
                "申请目的：同步本地录音到服务端，如需使用网页端查看录音，请打开此权限。\n\n" +
                        "打开方式：跳转后找到本软件的图标或者名字，打开对应的权限即可"));

        // No check is made for this item, so it always starts ungranted and keeps its request
        // button; its click only opens the system settings and never changes granted.
        permissions.add(new PermissionItem("AUTO_RECORD_DIAL", false,
                "通话自动录音权限",
                "申请目的：生成通话录音，以用来随时查看跟客户的沟通录音记录。\n\n" +
                        "打开方式：跳转到手机设置页面，并在设置的上方搜索栏中输入通话自动录音等关键词，找打自动通话录音按钮，打开即可。"));

        permissions.add(new PermissionItem("LOCATION",
                DensityUtil.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION),
                "位置权限",
                "申请目的：在商家数据搜索界面自动定位等场景。"));

        // Multi-permission rows pass every permission to DensityUtil.checkPermissions. The
        // matching request branch in bindItem asks for the same set, so both lists must be edited
        // together.
        permissions.add(new PermissionItem("CONTACTS",
                DensityUtil.checkPermissions(activity, Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS),
                "通讯录读写权限",
                "申请目的：保存客户联系方式到手机通讯录等场景。"));

        permissions.add(new PermissionItem("CALL_LOG",
                DensityUtil.checkPermissions(activity, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.WRITE_CALL_LOG),
                "通话记录权限",
                "申请目的：用于读取通话记录、保存客户通话记录到服务端等场景。"));

        permissions.add(new PermissionItem("CALL_PHONE",
                DensityUtil.checkPermission(activity, Manifest.permission.CALL_PHONE),
                "拨打电话权限",
                "申请目的：用于拨打电话，方便用户复盘电销记录等场景。"));

        permissions.add(new PermissionItem("EXTERNAL_STORAGE",
                DensityUtil.checkPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                "存储权限",
                "申请目的：用于存储用户缓存、设置头像、保存通话记录等场景。"));

        permissions.add(new PermissionItem("MEDIA_IMAGES",
                DensityUtil.checkPermission(activity, Manifest.permission.READ_MEDIA_IMAGES),
                "读取相册权限",
                "申请目的：用于选择照片设置头像和拍照导入等场景。"));

        permissions.add(new PermissionItem("MEDIA_VIDEO",
                DensityUtil.checkPermission(activity, Manifest.permission.READ_MEDIA_VIDEO),
                "读取视频权限",
                "申请目的：用于选择视频等场景。"));

        permissions.add(new PermissionItem("MEDIA_AUDIO",
                DensityUtil.checkPermission(activity, Manifest.permission.READ_MEDIA_AUDIO),
                "读取音频权限",
                "申请目的：用于选择音频等场景。"));

        permissions.add(new PermissionItem("PHONE_STATE",
                DensityUtil.checkPermission(activity, Manifest.permission.READ_PHONE_STATE),
                "设备状态",
                "申请目的：用于自动切换SIM卡、读取通话记录等场景。"));

        // Overlay status comes from OverlayPermission rather than a runtime permission check,
        // which matches the settings screen that its click branch opens.
        permissions.add(new PermissionItem("SYSTEM_OVERLAY_WINDOW",
                OverlayPermission.canDrawOverlays(PermissionManageActivity.this),
                "悬浮窗权限",
                "申请目的：用户在通话界面显示客户信息"));

        permissions.add(new PermissionItem("CAMERA",
                DensityUtil.checkPermission(activity, Manifest.permission.CAMERA),
                "拍照权限",
                "申请目的：拍照上传头像和拍照导入等场景"));

        permissions.add(new PermissionItem("RECORD_AUDIO",
                DensityUtil.checkPermission(activity, Manifest.permission.RECORD_AUDIO),
                "录音权限",
                "申请目的：用户话术录音等场景"));

        // The id is spelled ACCESSIBILTY both here and in bindItem, and the two strings must match
        // exactly or the click does nothing. Like AUTO_RECORD_DIAL, this row starts false without
        // any check.
        permissions.add(new PermissionItem("ACCESSIBILTY",
                false,
                "无障碍权限",
                "申请目的：用于电话回拨功能中自动挂断电话的场景。\n\n" +
                        "打开方式：跳转后找到【已安装服务】找到本软件的图标，打开对应的权限即可"));

        // Statuses are read only once, here in onCreate. After that, only the click handlers and
        // the callbacks they create change a row's granted value.
        adapter.setItems(permissions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner (non-static) class, so the click handlers can reach the enclosing activity for
     * ConfirmDialog and ManageFilesPermissionListener.
     */
    public class ListAdapter extends ListBaseAdapter<PermissionItem> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_permission;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            // items is inherited from ListBaseAdapter and holds the list passed to setItems;
            // position indexes into it.
            PermissionItem item = items.get(position);
            final TextView tvName = (TextView) holder.getView(R.id.tv_permission_name);
            final TextView tvDesc = (TextView) holder.getView(R.id.tv_permission_desc);
            final TextView tvStatus = (TextView) holder.getView(R.id.tv_permission_status);

            tvName.setText(item.title);
            tvDesc.setText(item.description);
            // Both branches set text, color and listener because row views are reused. Clearing
            // the listener on granted rows stops a handler left over from an earlier ungranted
            // binding from firing.
            if (item.granted) {
                tvStatus.setText("已赋权");
                tvStatus.setTextColor(Color.parseColor("#a3a3a3"));
                tvStatus.setOnClickListener(null);
            } else {
                tvStatus.setText("申请权限");
                tvStatus.setTextColor(Color.parseColor("#007AFF"));
                tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Captured because inside the anonymous listener this refers to the
                        // listener, while PermissionGrantCallback needs the adapter itself.
                        ListAdapter adapter = ListAdapter.this;
                        // Dispatch by permissionId. Every id added in onCreate has a branch here;
                        // an id without one would make the click do nothing.
                        if ("AUTO_RECORD_DIAL".equals(item.permissionId)) {
                            // Opens the general settings screen, where the user has to search for
                            // the recording option by hand, as the row's description says.
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            context.startActivity(intent);
                        } else if ("MANAGE_EXTERNAL_STORAGE".equals(item.permissionId)) {
                            // The button exists only when granted was false at bind time. Reaching
                            // the else branch therefore means access was granted since then, for
                            // example in system settings, and a toast reports it instead of
                            // showing the dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                                ConfirmDialog confirmDialog = new ConfirmDialog(PermissionManageActivity.this);
                                confirmDialog.title = "权限提醒";
                                confirmDialog.message = "本程序需要您同意允许访问所有文件权限，才能检测录音文件（Android 11 手机）";
                                confirmDialog.positiveText = "打开权限";
                                confirmDialog.positiveListener = new ManageFilesPermissionListener(PermissionManageActivity.this);
                                confirmDialog.show();
                            } else {
                                ToastUtil.Toaster toaster = ToastUtil.Toaster.getInstance();
                                toaster.handler.post(new ToastRunnable(toaster, "已获得访问所有文件权限", 0));
                            }

                            // granted is recomputed from the live platform check, not from the
                            // dialog's outcome. notifyDataSetChanged then rebinds every row so the
                            // label and listener follow the new value.
                            item.granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
                            notifyDataSetChanged();
                        } else if ("CONTACTS".equals(item.permissionId)) {
                            // The callback gets the adapter and this row object; the permissions
                            // requested here must match the ones checked for CONTACTS in onCreate.
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.WRITE_CONTACTS);
                        } else if ("CALL_LOG".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.READ_CALL_LOG,
                                    Manifest.permission.WRITE_CALL_LOG);
                        } else if ("CALL_PHONE".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.CALL_PHONE);
                        } else if ("EXTERNAL_STORAGE".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else if ("MEDIA_AUDIO".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.READ_MEDIA_AUDIO);
                        } else if ("MEDIA_VIDEO".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.READ_MEDIA_VIDEO);
                        } else if ("MEDIA_IMAGES".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.READ_MEDIA_IMAGES);
                        }else if ("RECORD_AUDIO".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.RECORD_AUDIO);
                        }else if ("CAMERA".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.CAMERA);
                        }
                        else if ("PHONE_STATE".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.READ_PHONE_STATE);
                        } else if ("SYSTEM_OVERLAY_WINDOW".equals(item.permissionId)) {
                            // Opens the overlay settings. This branch does not update granted, so
                            // the row keeps its request label until the screen is built again.
                            OverlayPermission.openOverlaySettings(context);
                        } else if ("ACCESSIBILTY".equals(item.permissionId)) {
                            // As with the overlay branch, returning from this settings screen does
                            // not update the row's granted value.
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("LOCATION".equals(item.permissionId)) {
                            DensityUtil.requestPermissions(
                                    context, new PermissionGrantCallback(adapter, item),
                                    Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    }
                });
            }
        }
    }

    /**
     * Row model shared by the list and the click handlers. Its fields are public and mutable
     * because granted is rewritten in place after requests.
     */
    public static class PermissionItem {
        public String permissionId;
        /**
         * 是否已赋权
         */
        public boolean granted;
        public String title;
        public String description;

        public PermissionItem(String permissionId, boolean granted, String title, String description) {
            this.permissionId = permissionId;
            this.granted = granted;
            this.title = title;
            this.description = description;
        }
    }


}
