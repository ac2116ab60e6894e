/*
 * Shows a paged list of the merchant's share images and lets the user save one to the phone's
 * gallery. onCreate binds ListAdapter to the refresh list and loads page 0. loadImages fetches the
 * page held in pageIndex through Api, either replaces or appends the adapter's items, and then
 * sets the footer by comparing the loaded count with the server's total. pageIndex is a public
 * field, and ShareImageRefreshListener is given this whole activity. A tap on a row opens an
 * ActionDialog for that row's item. Its positive button is a SaveClickListener, which hands the
 * image URL to a PermissionDialog together with a SaveImageCallback.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.widget.RefreshNewRecyclerView;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchShareImageDO;
import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;

import app.listener.ShareImageRefreshListener;
import app.support.BitmapSaver;
import app.support.SaveImageCallback;
import dialog.ConfirmDialog;
import loading.LoadingDialog;
import permission.PermissionDialog;
import util.ToastUtil;

/**
 * 分享图片：商户可用的宣传图，分页加载；点一张图弹出操作框，可保存到手机相册。
 */
public class ShareImageActivity extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate; the adapter, dialogs and listeners below take it as
     * their Context.
     */
    public Context context;
    /**
     * Page number that loadImages sends to the server as a string; onCreate resets it to 0 before
     * the first load.
     */
    public int pageIndex = 0;

    public RefreshNewRecyclerView recyclerView;
    public ListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        this.context = this;

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.refreshNewRecyclerView);
        adapter = new ListAdapter(context);
        recyclerView.bindAdapter(adapter, new LinearLayoutManager(context));
        recyclerView.setOnRefreshListener(new ShareImageRefreshListener(this));

        pageIndex = 0;
        loadImages(false);
    }

    /**
     * 加载第 pageIndex 页；append 为 true 时追加到列表末尾，否则替换整个列表。
     */
    public void loadImages(boolean append) {
        // Each call creates a new loading dialog. Both callbacks dismiss it and stop the
        // pull-to-refresh indicator, so neither stays on screen after a failure.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        new Api().fetchMchShareImageList(String.valueOf(pageIndex), new Api.Callback<PageResultDO<MchShareImageDO>>() {
            @Override
            public void onFial(int code, String msg) {
                dialog.dismiss();
                recyclerView.stopRefreshing();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(PageResultDO<MchShareImageDO> data) {
                dialog.dismiss();
                recyclerView.stopRefreshing();
                if (append) {
                    adapter.addItems(data.list);
                } else {
                    adapter.setItems(data.list);
                }
                recyclerView.setEmptyVisible(!adapter.items.isEmpty());
                // The footer status depends on whether everything has been loaded. With totalSize
                // 25, 20 items gives 2 and 25 items gives 3; a count above the total also gives 3.
                if (adapter.items.size() >= data.totalSize) {
                    recyclerView.setFooterStatus(3);
                } else {
                    recyclerView.setFooterStatus(2);
                }
            }
        });
    }

    public class ListAdapter extends RefreshNewRecyclerView.RefreshListAdapter<MchShareImageDO> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_share_image;
        }

        @Override
        public void bindItemViewHolder(SuperViewHolder holder, int position) {
            MchShareImageDO item = items.get(position);
            ImageView imageView = holder.getView(R.id.iv_image);
            // Rows are recycled, so the image, the time and the click listener are all set again
            // on each bind, and the new ItemClickListener captures this position's item.
            ImageUtil.getInstance().loadImage(context, item.image, imageView);
            TextView timeView = holder.getView(R.id.tv_create_time);
            timeView.setText(item.create_time);
            holder.itemView.setOnClickListener(new ItemClickListener(item));
        }

        /**
         * 点击图片：弹出操作框。
         */
        public class ItemClickListener implements View.OnClickListener {
            public final MchShareImageDO item;

            public ItemClickListener(MchShareImageDO item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog bound to this listener's item.
                new ActionDialog(context).show();
            }

            /**
             * 图片的操作框：保存到相册，或取消。
             */
            public class ActionDialog extends ConfirmDialog {
                public ActionDialog(Context context) {
                    super(context);
                    title = "温馨提示";
                    message = "是否保存该图片到手机相册？";
                    positiveText = "保存";
                    // The save listener gets the item's image URL, which comes from the enclosing
                    // ItemClickListener.
                    positiveListener = new SaveClickListener(item.image);
                    negativeText = "取消";
                    negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                }
            }
        }

        /**
         * 保存：（Android 10 以下先申请存储权限）下载图片，存入相册，再提示结果。
         */
        public class SaveClickListener implements DialogInterface.OnClickListener {
            public final String url;

            public SaveClickListener(String url) {
                this.url = url;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The choice dialog is dismissed first; the permission dialog is then shown with
                // the save step as its callback.
                PermissionDialog permissionDialog = new PermissionDialog(context);
                // Below API 29 (Android 10), the write-storage permission is requested; from API
                // 29 on, the array is empty.
                permissionDialog.permissions = Build.VERSION.SDK_INT < 29
                        ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];
                permissionDialog.message = "保存图片需要存储权限，用于把图片保存到手机相册。";
                permissionDialog.callback = new SaveImageCallback(context, url, new SaveResultCallback());
                permissionDialog.show();
            }

            /**
             * 保存结果的接收者：DownloadCallback 借它找到本页面来弹出结果提示。
             */
            public class SaveResultCallback implements BitmapSaver.SaveListener {
            }
        }
    }
}
