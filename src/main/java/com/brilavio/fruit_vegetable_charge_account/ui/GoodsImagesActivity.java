/*
 * A screen that lists goods images fetched from the Api, lets the user pick one, and hands that
 * pick back through a static listener. onCreate wires the views and adapter, then calls
 * loadGoodsImages, which also runs on the search button. The adapter keeps at most one item marked
 * through each image's isSelect flag. Confirm reads that flag from the adapter's items, passes the
 * match to imageSelectListener and closes the screen. The add button opens a dialog that offers to
 * copy or dial a contact value.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import dialog.ConfirmDialog;
import loading.LoadingDialog;
import app.listener.GoodsImagesSearchWatcher;
import util.AppInfoHelper;
import util.ClipboardUtil;
import util.ToastUtil;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsImageDO;

import java.util.ArrayList;
import java.util.List;

public class GoodsImagesActivity extends AppCompatActivity implements View.OnClickListener {

    public GoodsImagesActivity activity;
    public GoodsImageAdapter adapter;
    public List<MchGoodsImageDO> allImages = new ArrayList<>();
    public EditText searchEdit;
    /**
     * Static, so a caller sets it before starting this screen. While it is null, the confirm
     * button does nothing at all.
     */
    public static OnImageSelectListener imageSelectListener;

    public interface OnImageSelectListener {
        public void onImageSelected(MchGoodsImageDO imageDO);
    }

    /**
     * Reads the search text at call time and blocks input with a loading dialog, which each
     * callback dismisses. On success both allImages and the adapter list are replaced, so any
     * selection made before the search is lost.
     */
    public final void loadGoodsImages() {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        String search = searchEdit.getText().toString();
        new Api().fetchMchGoodsImage(search, new Api.Callback() {
            @Override
            public void onFial(int code, String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                // Unchecked cast; the success callback must deliver a List of MchGoodsImageDO.
                List<MchGoodsImageDO> list = (List<MchGoodsImageDO>) obj;
                allImages = list;
                adapter.setItems(list);

                loadingDialog.dismiss();
            }
        });
    }

    public class GoodsImageAdapter extends ListBaseAdapter<MchGoodsImageDO> {

        public GoodsImageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_goods_img;
        }

        /**
         * Rows are rebound whenever the list is reset or refreshed. The check mark is taken
         * straight from item.isSelect, so the model flag decides what is shown, not the view.
         */
        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            ImageView iv_selected = (ImageView) holder.getView(R.id.iv_selected);
            ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
            MchGoodsImageDO item = items.get(position);
            tv_name.setText(item.name);
            ImageUtil.getInstance().loadImage(activity, item.image, iv_image, R.mipmap.genre_img_placeholder);
            iv_selected.setVisibility(item.isSelect ? View.VISIBLE : View.GONE);
            // The listener captures this row's item, and a new listener is set on each bind.
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: clear every other item, then toggle this one
                    for (MchGoodsImageDO i : items) {
                        if (i != item) {
                            i.isSelect = false;
                        }
                    }
                    // Toggling rather than setting to true lets a second tap on the checked image
                    // clear it. For example, tapping A, then B, then B again leaves no item
                    // selected.
                    item.isSelect = !item.isSelect;
                    // A full refresh is needed because the flags that were cleared may belong to
                    // other visible rows.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_images);
        activity = this;
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // The watcher is given this activity, so it can reach searchEdit and loadGoodsImages.
        searchEdit.addTextChangedListener(new GoodsImagesSearchWatcher(this));
        findViewById(R.id.tv_search).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // The adapter must exist before loadGoodsImages runs, because the success callback writes
        // into it.
        adapter = new GoodsImageAdapter(activity);
        recyclerView.setAdapter(adapter);
        loadGoodsImages();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_add) {

            // The same contact value is used both for the clipboard copy and for the tel: number
            // below.
            String contact = com.blankj.utilcode.util.b_2.p();
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.title = "新增货品图片";
            dialog.message = "请联系大区经理为您新增图片，只需告诉大区经理需要新增的图片名字，有专门的设计师为您处理！";
            dialog.positiveText = "复制微信";
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The dialog is dismissed first, then the value is copied and a toast is shown
                    // before another app is opened.
                    ClipboardUtil.copy(activity, contact);
                    ToastUtil.showLong("微信号已复制，请打开微信APP进行添加好友");
                    AppInfoHelper.openWechat(activity);
                }
            };
            dialog.negativeText = "拨打电话";
            dialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The intent hands the number to whichever app handles tel: URIs.
                    Uri data = Uri.parse("tel:" + contact);
                    intent.setData(data);
                    startActivity(intent);
                }
            };
            dialog.show();
        } else if (v.getId() == R.id.tv_search) {
            loadGoodsImages();
        } else if (v.getId() == R.id.btn_confirm) {
            if (imageSelectListener != null) {
                MchGoodsImageDO selectImg = null;
                // The loop stops at the first flagged item; the adapter's single-selection rule
                // means there is at most one.
                for (MchGoodsImageDO item : adapter.items) {
                    if (item.isSelect) {
                        selectImg = item;
                        break;
                    }
                }
                // With nothing selected, a toast is shown and the screen stays open, so the
                // listener is never called with null.
                if (selectImg == null) {
                    ToastUtil.show("请选择图片");
                    return;
                }
                imageSelectListener.onImageSelected(selectImg);
                finish();
            }
        }
    }
}
