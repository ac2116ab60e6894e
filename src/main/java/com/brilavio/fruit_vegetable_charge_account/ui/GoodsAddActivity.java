/*
 * Collects a new goods item and stores it on the server. onCreate wires the form, starts in bulk
 * mode and asks the server for the merchant's repositories, which RepositoryAdapter lists for
 * tapping. Each unit dialog keeps the price, size and stock units in step, and every change
 * rebuilds the summaries through refreshDescriptions. A picture comes either from an existing
 * image chosen in GoodsImagesActivity, or from the camera or gallery through the cropper and an
 * upload whose URL lands in imageUrl. save checks the fields in a fixed order, then sends the
 * filled MchGoodsDO and leaves the outcome to GoodsAddFinishCallback.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsImageDO;
import com.brilavio.fruit_vegetable_charge_account.api.MchRepositoryDO;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dialog2.GoodsUnitDialog;
import app.dialog2.ImageSourceDialog;
import app.listener.GoodsAddCodeWatcher;
import app.listener.GoodsAddFinishCallback;
import app.listener.GoodsAddNameWatcher;
import app.listener.GoodsAddPriceWatcher;
import loading.LoadingDialog;
import permission.PermissionDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

/**
 * Adds a goods item: the same form as GoodsModActivity (name, bulk or packed, units, prices, size,
 * stock, picture, repository), saved through addMchGoods. Opened from RepositoryActivity with the
 * selected repository as "RepositoryDO" (may be null).
 */
public class GoodsAddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate; the anonymous listeners and dialogs below use it as their Context.
     */
    public GoodsAddActivity activityContext;

    /**
     * Starts as the repository passed in the intent and is replaced when a row is tapped; save
     * refuses to send while it is null.
     */
    public MchRepositoryDO repository;

    /**
     * The bulk tab (tv_sanzhuang); selecting it hides sizeLayout and sets goodsType to 1.
     */
    public TextView standardTab;
    /**
     * The packed tab (tv_dingzhuang); selecting it shows sizeLayout and sets goodsType to 2.
     */
    public TextView customTab;
    public View sizeLayout;

    /**
     * The unit labels double as the stored units: save reads their text into price_unit,
     * size_unit, size_big_unit and stock_unit.
     */
    public TextView priceCostUnitView;
    public TextView priceSaleUnitView;
    public TextView sizeUnitView;
    public TextView sizeBigUnitView;

    /**
     * Read-only summaries written only by refreshDescriptions.
     */
    public TextView priceCostDescView;
    public TextView priceSaleDescView;
    public TextView sizeDescView;

    public TextView stockUnitView;

    public EditText nameInput;
    public EditText priceCostInput;
    public EditText priceSaleInput;
    public EditText sizeInput;
    public EditText stockCountInput;

    /** The repository list of the form (GoodsAddRepositoryCallback fills it). */
    public RepositoryAdapter goodsAdapter;

    /**
     * 1 for bulk, 2 for packed; sent as the goods type, and only 2 makes save require and send a
     * size.
     */
    public int goodsType = 1;

    public ImageView goodsImageView;
    /**
     * The picture URL, set by a finished upload or by picking an existing image; when no picture
     * was chosen it stays null and save passes null to setImg.
     */
    public String imageUrl;

    /**
     * Both paths are saved in onSaveInstanceState and restored in onCreate, because the activity
     * can be recreated while the camera or the cropper is in front and onActivityResult needs them
     * afterwards.
     */
    public String cameraImagePath = null;
    public String cropOutputPath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_add);
        activityContext = this;
        // A passed repository lets save go through without tapping a row.
        repository = (MchRepositoryDO) getIntent().getSerializableExtra("RepositoryDO");
        // Restoring here, before any result arrives, lets onActivityResult find the camera file
        // and the crop output after a recreation.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
            cropOutputPath = savedInstanceState.getString("cropOutputPath");
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        nameInput = findViewById(R.id.et_name);
        standardTab = findViewById(R.id.tv_sanzhuang);
        standardTab.setOnClickListener(this);
        customTab = findViewById(R.id.tv_dingzhuang);
        customTab.setOnClickListener(this);
        sizeLayout = findViewById(R.id.ll_goods_size);
        priceCostUnitView = findViewById(R.id.tv_price_cost_unit);
        priceCostUnitView.setOnClickListener(this);
        priceSaleUnitView = findViewById(R.id.tv_price_sale_unit);
        priceSaleUnitView.setOnClickListener(this);
        sizeUnitView = findViewById(R.id.tv_size_unit);
        sizeUnitView.setOnClickListener(this);
        sizeBigUnitView = findViewById(R.id.tv_size_big_unit);
        sizeBigUnitView.setOnClickListener(this);
        priceCostDescView = findViewById(R.id.tv_price_cost_desc);
        priceSaleDescView = findViewById(R.id.tv_price_sale_desc);
        sizeDescView = findViewById(R.id.tv_size_desc);
        priceCostInput = findViewById(R.id.et_price_cost);
        // The three watchers all just refresh the summaries; they sit on the three boxes the
        // summaries show, as in GoodsModActivity (whose name watcher also watches the cost price).
        priceCostInput.addTextChangedListener(new GoodsAddNameWatcher(this));
        priceSaleInput = findViewById(R.id.et_price_sale);
        priceSaleInput.addTextChangedListener(new GoodsAddPriceWatcher(this));
        sizeInput = findViewById(R.id.et_size);
        sizeInput.addTextChangedListener(new GoodsAddCodeWatcher(this));
        stockUnitView = findViewById(R.id.tv_stock_unit);
        stockUnitView.setOnClickListener(this);
        stockCountInput = findViewById(R.id.et_stock_count);

        goodsImageView = findViewById(R.id.iv_image);
        goodsImageView.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerview_repository);
        // The adapter starts empty; its rows come from the repository fetch started at the end of
        // onCreate.
        goodsAdapter = new RepositoryAdapter(activityContext);
        recyclerView.setAdapter(goodsAdapter);

        // A new goods item starts as bulk (散装).
        standardTab.performClick();
        // Run once so the summaries show "*" placeholders and the layout's unit texts before
        // anything is typed.
        refreshDescriptions();

        // Dereferences the stored merchant info, so that info must already be stored when this
        // screen opens.
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        new Api().fetchMchRepositorys(mchId, new GoodsAddRepositoryCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the two file paths are kept; typed fields are left to the views' own state saving.
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
        outState.putString("cropOutputPath", cropOutputPath);
    }

    /** Rewrites the price and size summaries ("3元每斤", "10斤每箱"); "*" stands for an empty box. */
    public void refreshDescriptions() {
        // The unit labels are read at call time, so every listener that changes a unit shown in a
        // summary calls this again afterwards.
        String priceCost = TextUtils.isEmpty(priceCostInput.getText()) ? "*" : priceCostInput.getText().toString();
        String priceSale = TextUtils.isEmpty(priceSaleInput.getText()) ? "*" : priceSaleInput.getText().toString();
        String size = TextUtils.isEmpty(sizeInput.getText()) ? "*" : sizeInput.getText().toString();
        priceCostDescView.setText(priceCost + "元每" + priceCostUnitView.getText());
        priceSaleDescView.setText(priceSale + "元每" + priceSaleUnitView.getText());
        sizeDescView.setText(size + sizeUnitView.getText() + "每" + sizeBigUnitView.getText());
    }

    /** A fresh .jpg under the app's Pictures/Aems folder; its path is kept in cropOutputPath. */
    public final File createOutputFile() {
        // The app's own external Pictures folder, with the Aems subfolder created when it is
        // missing.
        File imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Aems");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        // A millisecond timestamp as the name keeps one crop from overwriting an earlier one.
        File file = new File(imagePath, System.currentTimeMillis() + ".jpg");
        // Must be set before the cropper starts, because the code 2 branch of onActivityResult
        // opens the file from this path.
        cropOutputPath = file.getAbsolutePath();
        return file;
    }

    /** Crops the picture to 11:8, at most 220 x 160; the result comes back with code 2. */
    public final void startCrop(Uri source) {
        // 20 * 11 by 20 * 8 keeps the size cap at the same 11:8 ratio as the crop frame.
        UCrop.of(source, Uri.fromFile(createOutputFile()))
                .withAspectRatio(11, 8).withMaxResultSize(20 * 11, 20 * 8)
                .start(this, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera, 3 the gallery and 2 the cropper; the camera and gallery
        // results both go on to startCrop, so each picture is cropped before upload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The camera wrote the photo to cameraImagePath.
            startCrop(Uri.fromFile(new File(cameraImagePath)));
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            // A picture picked from the gallery.
            startCrop(data.getData());
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The cropped file, whose path createOutputFile stored before the crop started.
            File outputPath = new File(cropOutputPath);
            LoadingDialog loading = new LoadingDialog(activityContext);
            // The upload sends the cropped file under its own file name; on failure imageUrl keeps
            // its earlier value and only the message is shown.
            android.support.v4.media.d_2.a(loading).uploadImage(outputPath, outputPath.getName(), new Api.Callback<String>() {
                @Override
                public void onFial(int code, String msg) {
                    loading.dismiss();
                    ToastUtil.show(msg);
                }

                @Override
                public void onSuccess(String data) {
                    loading.dismiss();
                    // The returned string becomes the stored picture URL and is shown at once in
                    // the image box.
                    imageUrl = data;
                    ImageUtil.getInstance().loadImage(activityContext, imageUrl, goodsImageView, R.mipmap.genre_img_placeholder);
                }
            });
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // This branch checks only the result code, so it catches a crop error after the OK
            // branches above have not matched; without an error object a fixed message is shown.
            Throwable cropError = UCrop.getError(data);
            ToastUtil.show(cropError == null ? "裁剪失败" : cropError.getMessage());
        }
    }

    /**
     * Each tap opens a new dialog; the given listener receives the chosen unit text.
     */
    public final void showUnitDialog(GoodsUnitDialog.UnitSelectListener listener) {
        GoodsUnitDialog goodsUnitDialog = new GoodsUnitDialog(activityContext);
        goodsUnitDialog.unitListener = listener;
        goodsUnitDialog.show();
    }

    /**
     * Swaps the look of the two tabs: the chosen one gets the green outline and green text, the
     * other the white background and dark text.
     */
    public final void selectTab(TextView selected, TextView other) {
        selected.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
        selected.setTextColor(Color.parseColor("#1E9F71"));
        other.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
        other.setTextColor(Color.parseColor("#222222"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_sanzhuang) {
            // Bulk goods have no size, so the size box is hidden and save skips the size check.
            selectTab(standardTab, customTab);
            sizeLayout.setVisibility(View.GONE);
            goodsType = 1;
        } else if (v.getId() == R.id.tv_dingzhuang) {
            // Packed goods need a size, so the size box is shown and save refuses to send while it
            // is empty.
            selectTab(customTab, standardTab);
            sizeLayout.setVisibility(View.VISIBLE);
            goodsType = 2;
        } else if (v.getId() == R.id.tv_size_unit) {
            showUnitDialog(new GoodsUnitDialog.UnitSelectListener() {
                @Override
                public void onUnitSelected(String unit) {
                    sizeUnitView.setText(unit);
                    refreshDescriptions();
                }
            });
        } else if (v.getId() == R.id.tv_size_big_unit) {
            // Example: choosing 箱 here with 斤 as the small unit and 10 typed as the size gives the
            // summary "10斤每箱" and a stock counted in 箱.
            showUnitDialog(new GoodsUnitDialog.UnitSelectListener() {
                @Override
                public void onUnitSelected(String unit) {
                    // The big size unit is also the stock unit.
                    sizeBigUnitView.setText(unit);
                    stockUnitView.setText(unit);
                    refreshDescriptions();
                }
            });
        } else if (v.getId() == R.id.tv_stock_unit) {
            showUnitDialog(new GoodsUnitDialog.UnitSelectListener() {
                @Override
                public void onUnitSelected(String unit) {
                    // The stock unit is in no summary, so no refresh is needed here.
                    stockUnitView.setText(unit);
                }
            });
        } else if (v.getId() == R.id.tv_price_cost_unit || v.getId() == R.id.tv_price_sale_unit) {
            // Both price labels open the same dialog; e.g. choosing 斤 gives "3元每斤" for a cost of 3
            // and makes 斤 the small size unit too.
            showUnitDialog(new GoodsUnitDialog.UnitSelectListener() {
                @Override
                public void onUnitSelected(String unit) {
                    // Both prices share one unit, which is also the small size unit.
                    priceCostUnitView.setText(unit);
                    priceSaleUnitView.setText(unit);
                    sizeUnitView.setText(unit);
                    refreshDescriptions();
                }
            });
        } else if (v.getId() == R.id.iv_image) {
            showImageSourceDialog();
        } else if (v.getId() == R.id.btn_add) {
            save();
        }
    }

    /**
     * Offers three sources: an existing goods image, the gallery or the camera.
     */
    public final void showImageSourceDialog() {
        ImageSourceDialog imageSourceDialog = new ImageSourceDialog(activityContext);
        imageSourceDialog.listener = new ImageSourceDialog.ImageSourceListener() {
            @Override
            public void onPickImage() {
                // The selection reaches this screen through a static listener on
                // GoodsImagesActivity, set before that screen starts; the picked image's URL is
                // used as it is, with no crop or upload.
                GoodsImagesActivity.imageSelectListener = new GoodsImagesActivity.OnImageSelectListener() {
                    @Override
                    public void onImageSelected(MchGoodsImageDO goodsImageDO) {
                        imageUrl = goodsImageDO.image;
                        ImageUtil.getInstance().loadImage(activityContext, imageUrl, goodsImageView, R.mipmap.genre_img_placeholder);
                    }
                };
                startActivity(new Intent(activityContext, GoodsImagesActivity.class));
            }

            @Override
            public void onSelectPhoto() {
                // The gallery is opened only after PermissionDialog reports the storage
                // permissions as granted.
                PermissionDialog permissionDialog = new PermissionDialog(activityContext);
                permissionDialog.permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionDialog.message = "相册选择需要申请存储权限，申请目的：用户选择本地图片作为货品图展示，请确认是否授权？";
                permissionDialog.callback = new PermissionDialog.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent picture = new Intent(Intent.ACTION_PICK);
                        picture.setType("image/*");
                        // The picked picture comes back under request code 3 and goes to
                        // startCrop.
                        startActivityForResult(picture, 3);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show("存储权限被拒绝！请在 手机设置-应用管理 中打开！");
                    }
                };
                permissionDialog.show();
            }

            @Override
            public void onTakePhoto() {
                PermissionDialog permissionDialog = new PermissionDialog(activityContext);
                permissionDialog.permissions = new String[]{Manifest.permission.CAMERA};
                permissionDialog.message = "拍照上传需要申请相机权限，申请目的：拍摄图片用做货品的展示，请确认是否授权？";
                permissionDialog.callback = new PermissionDialog.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // With no app able to take a photo, nothing happens and no message is
                        // shown.
                        if (takeIntent.resolveActivity(getPackageManager()) == null) {
                            return;
                        }
                        try {
                            // The timestamp prefix plus the temp-file suffix give each photo its
                            // own file in the app's Pictures folder.
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            File photoFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                            // Stored before the camera starts, because the code 1 branch of
                            // onActivityResult rebuilds the file from this path.
                            cameraImagePath = photoFile.getAbsolutePath();
                            // The camera writes through a content URI from FileProvider, whose
                            // authority is the package name plus ".fileprovider".
                            Uri photoURI = FileProvider.getUriForFile(activityContext, getApplicationContext().getPackageName() + ".fileprovider", photoFile);
                            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takeIntent, 1);
                        } catch (Exception e) {
                            // If the file or URI cannot be made, the trace is printed and no
                            // camera opens.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show("拍照权限被拒绝！请在 手机设置-应用管理 中打开！");
                    }
                };
                permissionDialog.show();
            }
        };
        imageSourceDialog.show();
    }

    /** Checks the form, in the order of GoodsModActivity, then sends addMchGoods. */
    public final void save() {
        // The checks run in order: name, repository, size for packed goods, sale price, cost
        // price; the first one that fails shows its message and nothing is sent.
        MchGoodsDO goods = new MchGoodsDO();
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入货品名字");
            return;
        }
        // Reached with no repository passed in and no row tapped.
        if (repository == null) {
            ToastUtil.show("请选择仓库");
            return;
        }
        goods.setName(name);
        goods.setType(goodsType);
        goods.setRepository_id(repository.id);
        goods.setImg(imageUrl);
        // Stock is tracked only when a count is given; nothing is sold yet.
        String stockCount = stockCountInput.getText().toString();
        // Without a count no stock fields are set, so the stock unit label is not sent either.
        if (!TextUtils.isEmpty(stockCount)) {
            goods.setStock_count(Double.parseDouble(stockCount));
            goods.setStock_sale_count(0d);
            goods.setStock_unit(stockUnitView.getText().toString());
        }
        // Example: packed goods with an empty size stop here with "货品规格不得为空", even when both
        // prices are filled.
        if (goodsType == 2) {
            String size = sizeInput.getText().toString();
            if (TextUtils.isEmpty(size)) {
                ToastUtil.show("货品规格不得为空");
                return;
            }
            goods.setSize(Double.parseDouble(size));
            goods.setSize_unit(sizeUnitView.getText().toString());
            goods.setSize_big_unit(sizeBigUnitView.getText().toString());
        }
        String priceSale = priceSaleInput.getText().toString();
        if (TextUtils.isEmpty(priceSale)) {
            ToastUtil.show("请填写销售价格");
            return;
        }
        goods.setPrice_sale(Double.parseDouble(priceSale));
        String priceCost = priceCostInput.getText().toString();
        if (TextUtils.isEmpty(priceCost)) {
            ToastUtil.show("请填写成本价格");
            return;
        }
        goods.setPrice_cost(Double.parseDouble(priceCost));
        // The sale unit label is sent as the one price unit; the price unit dialog always sets it
        // together with the cost unit.
        goods.setPrice_unit(priceSaleUnitView.getText().toString());
        // The merchant id comes from the stored merchant info, as in onCreate.
        goods.setMch_id(MchInfoStore.getMchInfo().mchModel.id);

        LoadingDialog loadingDialog = new LoadingDialog(activityContext);
        // GoodsAddFinishCallback gets this activity and the loading dialog to handle the server's
        // answer.
        android.support.v4.media.d_2.a(loadingDialog).addMchGoods(goods, new GoodsAddFinishCallback(this, loadingDialog));
    }

    /** The merchant's repositories; a tap makes one the repository the goods go into. */
    public class RepositoryAdapter extends ListBaseAdapter<MchRepositoryDO> {

        public RepositoryAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_repository_goods;
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            // items is the list held by ListBaseAdapter.
            MchRepositoryDO item = items.get(position);
            ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
            ImageView typeView = (ImageView) holder.getView(R.id.iv_type);
            // Type 1 gets one icon and every other type the second one.
            typeView.setImageResource(item.type == 1 ? R.mipmap.genre_zy_selected2 : R.mipmap.genre_dm_normal2);
            View itemView = holder.getView(R.id.item_view);
            // A row's isSelect flag decides its border: green for the chosen repository, grey for
            // the rest.
            itemView.setBackgroundResource(item.isSelect ? R.drawable.bg_area_2dp_green_line : R.drawable.bg_area_2dp_grey_line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap sets the repository that save will use, then redraws the rows so
                    // only this one is outlined.
                    repository = item;
                    refreshSeletedRepository(item);
                }
            });
        }

        /** Marks the row whose id matches the given repository (none for null) as the only one selected. */
        public void refreshSeletedRepository(MchRepositoryDO selected) {
            for (MchRepositoryDO item : items) {
                // Each item is rewritten on every call, so the row chosen earlier loses its flag.
                item.isSelect = selected != null && item.id == selected.id;
            }
            // Redraws every row so both the old and the new selection show their new borders.
            notifyDataSetChanged();
        }
    }
}
