/*
 * Shows an editing screen for one goods record passed in the starting Intent, fills its inputs
 * from that record, and writes the edited values back into the same object before sending it to
 * the server. onCreate reads the record and its repository, wires the clickable views to the
 * single onClick dispatcher, and requests the merchant's repository list, whose rows
 * RepositoryAdapter renders and lets the user pick. An image change goes through a camera or
 * gallery request, then a crop, then an upload: onActivityResult chains request codes 1 or 3 into
 * 2. The camera and crop file paths live in fields that onSaveInstanceState keeps across
 * recreation. Unit pickers and text watchers keep the description lines current through
 * updateDescriptions.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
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

import dialog.ConfirmDialog;
import app.dialog2.GoodsUnitDialog;
import app.dialog2.ImageSourceDialog;
import app.dialog2.TextInputDialog;
import app.listener.GoodsModDeleteCallback;
import app.listener.GoodsModNameWatcher;
import app.listener.GoodsModSaveCallback;
import app.listener.PriceSaleWatcher;
import app.listener.SizeWatcher;
import loading.LoadingDialog;
import log.Logger;
import permission.PermissionDialog;
import app.support.MchInfoStore;
import util.ToastUtil;

/**
 * Acts as the click listener for its own buttons, tabs and unit labels, and branches on the view
 * id in onClick.
 */
public class GoodsModActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Holds this same activity; dialogs and the anonymous listeners below use it as their Context.
     */
    public GoodsModActivity activityContext;
    public static final int DEFAULT_CODE = 0;

    /**
     * Repository the goods is saved under; it starts as the one passed in the Intent and is
     * replaced when a row in the repository list is tapped.
     */
    public MchRepositoryDO repository;
    /**
     * The record being edited; the save branch of onClick writes the inputs into this same object
     * before sending it.
     */
    public MchGoodsDO goods;

    //tabs
    public TextView standardTab;
    public TextView customTab;

    /**
     * Size row, shown only for type 2 goods.
     */
    public View sizeLayout;

    public TextView priceCostUnitView;
    public TextView priceSaleUnitView;
    public TextView sizeUnitView;
    public TextView sizeBigUnitView;

    public TextView priceCostDescView;
    public TextView priceSaleDescView;
    public TextView sizeDescView;

    public TextView stockUnitView;
    public TextView stockSaleUnitView;

    public EditText nameInput;
    public EditText priceCostInput;
    public EditText priceSaleInput;
    public EditText sizeInput;
    public EditText stockCountInput;
    public EditText stockSaleCountInput;

    public RepositoryAdapter repositoryAdapter;


    /**
     * Either 1 or 2, matching the selected tab; the tab branches set it, and the save branch
     * stores it and uses it to decide whether size fields are required.
     */
    public int goodsType = 1;

    public ImageView goodsImageView;//商品图片展示
    /**
     * URL of a newly chosen or uploaded image; it stays null until one is picked, and only a
     * non-empty value replaces goods.img on save.
     */
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_mod);

        activityContext = this;
        // Both extras are needed: goods is read below without a null check, and repository.id is
        // read when saving.
        repository = (MchRepositoryDO) getIntent().getSerializableExtra("RepositoryDO");
        goods = (MchGoodsDO) getIntent().getSerializableExtra("MchGoodsDO");
        // Restores the camera and crop file paths, so a result that arrives after the activity was
        // recreated can still find its files.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
            cropOutputPath = savedInstanceState.getString("cropOutputPath");
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.btn_add_stock_count).setOnClickListener(this);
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
        priceCostInput.addTextChangedListener(new GoodsModNameWatcher(this));
        priceSaleInput = findViewById(R.id.et_price_sale);
        priceSaleInput.addTextChangedListener(new PriceSaleWatcher(this));
        sizeInput = findViewById(R.id.et_size);
        sizeInput.addTextChangedListener(new SizeWatcher(this));

        stockSaleUnitView = findViewById(R.id.tv_stock_sale_unit);
        stockSaleUnitView.setOnClickListener(this);
        stockUnitView = findViewById(R.id.tv_stock_unit);
        stockUnitView.setOnClickListener(this);
        stockCountInput = findViewById(R.id.et_stock_count);
        stockSaleCountInput = findViewById(R.id.et_stock_sale_count);

        goodsImageView = findViewById(R.id.iv_image);//商品图片
        goodsImageView.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerview_repository);
        repositoryAdapter = new RepositoryAdapter(activityContext);
        recyclerView.setAdapter(repositoryAdapter);

        findViewById(R.id.btn_mod).setOnClickListener(this);

        // The text watchers are attached before these setText calls, so they also see the
        // prefilled values.
        nameInput.setText(goods.getName());
        // performClick runs the tab branch of onClick, which styles the tabs, shows or hides the
        // size row and sets goodsType; for any other type neither tab is clicked and goodsType
        // keeps its default of 1.
        if (goods.type==1){
            standardTab.performClick();
        }else if (goods.type==2){
            customTab.performClick();
        }

        // The cost price and the sale price share one unit.
        priceSaleUnitView.setText(goods.price_unit);
        priceCostUnitView.setText(goods.price_unit);

        priceSaleInput.setText(String.valueOf(goods.price_sale));
        if (goods.price_cost!=null){
            priceCostInput.setText(String.valueOf(goods.price_cost));
        }
        if (goods.size!=null){
            sizeInput.setText(String.valueOf(goods.size));
        }
        if (!TextUtils.isEmpty(goods.size_unit)){
            sizeUnitView.setText(String.valueOf(goods.size_unit));
        }
        if (!TextUtils.isEmpty(goods.size_big_unit)){
            sizeBigUnitView.setText(String.valueOf(goods.size_big_unit));
        }
        // Shows the stored image; because imageUrl stays null, goods.img is kept on save unless a
        // new image is picked.
        if (!TextUtils.isEmpty(goods.img)){
            //渲染图片
            ImageUtil.getInstance().loadImage(activityContext,goods.img,goodsImageView);
        }

        if (goods.stock_count!=null){
            stockCountInput.setText(String.valueOf(goods.stock_count));
        }
        if (goods.stock_sale_count!=null){
            stockSaleCountInput.setText(String.valueOf(goods.stock_sale_count));
        }

        // The stock count and the sold count share one unit.
        if (!TextUtils.isEmpty(goods.stock_unit)){
            stockSaleUnitView.setText(goods.stock_unit);
            stockUnitView.setText(goods.stock_unit);
        }



        //获取店铺仓库列表
        String mchId = String.valueOf(MchInfoStore.getMchInfo().mchModel.id);
        // The reply is handled by GoodsModRepositoryCallback, which is given this activity.
        new Api().fetchMchRepositorys(mchId, new GoodsModRepositoryCallback(this));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
        outState.putString("cropOutputPath", cropOutputPath);
    }

    //更新描述
    public void updateDescriptions() {
        // Builds the three summary lines from the inputs and unit labels, using "*" for an empty
        // input; for example a sale price of 3.5 with unit 斤 gives 3.5元每斤, and an empty size with
        // units 斤 and 箱 gives *斤每箱.
        String priceCostInputStr = priceCostInput.getText().toString();
        if (TextUtils.isEmpty(priceCostInputStr)){
            priceCostInputStr = "*";
        }
        String priceSaleInputStr = priceSaleInput.getText().toString();
        if (TextUtils.isEmpty(priceSaleInputStr)){
            priceSaleInputStr = "*";
        }
        String sizeInputStr = sizeInput.getText().toString();
        if (TextUtils.isEmpty(sizeInputStr)){
            sizeInputStr = "*";
        }
        priceCostDescView.setText(new StringBuilder().append(priceCostInputStr)
                .append("元").append("每").append(priceCostUnitView.getText().toString()).toString());
        priceSaleDescView.setText(new StringBuilder().append(priceSaleInputStr)
                .append("元").append("每").append(priceSaleUnitView.getText().toString()).toString());
        sizeDescView.setText(new StringBuilder().append(sizeInputStr).append(sizeUnitView.getText().toString())
                .append("每").append(sizeBigUnitView.getText().toString()).toString());
    }

    //image
    public String cameraImagePath = null;
    /**
     * cameraImagePath is set when a camera capture starts, and cropOutputPath is set each time a
     * crop output file is created; both are null until then.
     */
    public String cropOutputPath = null;

    /**
     * Makes a new crop destination named by the current time in milliseconds, under an Aems folder
     * of the app's external pictures directory, and creates the folder if needed. It records the
     * path in cropOutputPath, which the crop result handler reads instead of the returned URI.
     */
    public final File createOutputFile() {
        File imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Aems");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        File file = new File(imagePath + File.separator + System.currentTimeMillis() + ".jpg");
        cropOutputPath = file.getAbsolutePath();
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes in turn: 1 (camera) and 3 (gallery) both start a crop with
        // request code 2, and 2 uploads the cropped file.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Request code 1 is the camera capture started in onTakePhoto; the photo was written
            // to cameraImagePath through the FileProvider URI; the path is kept in the saved
            // instance state, so it is still set when the result returns to a recreated screen.
            Uri soruceImageUri = Uri.fromFile(new File(cameraImagePath));
            UCrop crop = UCrop.of(soruceImageUri, //原始图片
                    Uri.fromFile(createOutputFile()));//指定输出地址

            // The crop is fixed at an 11:8 aspect ratio and capped at 220 by 160 pixels (20 times
            // 11 by 20 times 8); with scale 1 the ratio stays 11:8.
            int scale = 1;
            crop.withAspectRatio(11 * scale, 8 * scale).withMaxResultSize(20 * 11, 20 * 8);

            crop.start(this, 2);
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            //从本地相册回来的裁剪
            if (null != data) {
                // A gallery result carries the picked image as a URI in data, and that URI is
                // handed straight to the cropper.
                Uri uri = data.getData();
                Uri cameraDestinationUri = Uri.fromFile(createOutputFile());
                UCrop crop = UCrop.of(uri, cameraDestinationUri);
                int scale = 1;
                crop.withAspectRatio(11 * scale, 8 * scale).withMaxResultSize(20 * 11, 20 * 8);

                crop.start(this, 2);
            }
        }
        Logger.e("requestCode:" + requestCode);
        Logger.e("resultCode:" + resultCode);
        // The uploaded file is the one at cropOutputPath; the URI returned by UCrop is only
        // logged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri outputUri = UCrop.getOutput(data);
            Logger.e("outputUri:" + outputUri.toString());
            File outputPath = new File(cropOutputPath);
            Logger.e("outputFile:" + outputPath.getAbsolutePath());
            Logger.e("file:" + outputPath.exists());
            Logger.e("file:" + outputPath.canRead());

            //upload image
            LoadingDialog loading = new LoadingDialog(activityContext);
            // On success the returned data is taken as the image URL string and shown; goods.img
            // changes only when the save button is pressed afterwards.
            android.support.v4.media.d_2.a(loading).uploadImage(outputPath, outputPath.getName(), new Api.Callback() {

                @Override
                public void onFial(int code, String msg) {
                    loading.dismiss();
                    ToastUtil.show(msg);

                }

                @Override
                public void onSuccess(Object data) {
                    loading.dismiss();
                    imageUrl = (String) data;
                    ImageUtil.getInstance().loadImage(activityContext,imageUrl,goodsImageView,R.mipmap.genre_img_placeholder);
                }
            });

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // This branch runs for any request code whose result is the crop error code.
            final Throwable cropError = UCrop.getError(data);
            Logger.e("cropError: " + cropError.getMessage());
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_delete) {
            // Deletion asks for confirmation first; only the positive button sends the delete
            // request, and GoodsModDeleteCallback handles the reply.
            ConfirmDialog confirmDialog = new ConfirmDialog(activityContext);
            confirmDialog.title = "删除提醒";
            confirmDialog.message = "确定要删除这个货品吗？";
            confirmDialog.negativeText = "取消";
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
                    dialog.dismiss();
                    new Api().delMchGoods(goods, new GoodsModDeleteCallback(GoodsModActivity.this));
                }
            };
            confirmDialog.show();

        } else if (v.getId() == R.id.tv_sanzhuang) {
            // The two tab branches mirror each other: the chosen tab gets the highlighted style,
            // the other gets the plain style, and goodsType follows; standard goods hide the size
            // row.
            standardTab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            standardTab.setTextColor(Color.parseColor("#1E9F71"));

            customTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            customTab.setTextColor(Color.parseColor("#222222"));
            sizeLayout.setVisibility(View.GONE);
            goodsType = 1;
        } else if (v.getId() == R.id.tv_dingzhuang) {
            customTab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            customTab.setTextColor(Color.parseColor("#1E9F71"));

            standardTab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            standardTab.setTextColor(Color.parseColor("#222222"));
            sizeLayout.setVisibility(View.VISIBLE);
            goodsType = 2;
        } else if (v.getId() == R.id.tv_size_unit) {
            // Picking a size unit changes only the size label, then refreshes the descriptions.
            GoodsUnitDialog goodsUnitDialog = new GoodsUnitDialog(activityContext);
            goodsUnitDialog.unitListener = new GoodsUnitDialog.UnitSelectListener() {
                @Override
                public void onUnitSelected(String unit) {
                    sizeUnitView.setText(unit);
                    updateDescriptions();
                }
            };
            goodsUnitDialog.show();
        } else if (v.getId() == R.id.tv_size_big_unit) {
            GoodsUnitDialog goodsUnitDialog = new GoodsUnitDialog(activityContext);
            goodsUnitDialog.unitListener = new GoodsUnitDialog.UnitSelectListener() {
                @Override
                public void onUnitSelected(String unit) {
                    // The big size unit is also the stock unit, so picking it updates both stock
                    // unit views and the size description.
                    stockUnitView.setText(unit);
                    stockSaleUnitView.setText(unit);
                    sizeBigUnitView.setText(unit);
                    updateDescriptions();
                }
            };
            goodsUnitDialog.show();
        } else if (v.getId() == R.id.tv_stock_unit
                || v.getId() == R.id.tv_stock_sale_unit) {
            // Either stock unit view opens the same picker, and both labels change together; the
            // descriptions don't include stock, so no refresh is needed.
            GoodsUnitDialog goodsUnitDialog = new GoodsUnitDialog(activityContext);
            goodsUnitDialog.unitListener = new GoodsUnitDialog.UnitSelectListener() {
                @Override
                public void onUnitSelected(String unit) {
                    stockUnitView.setText(unit);
                    stockSaleUnitView.setText(unit);
                }
            };
            goodsUnitDialog.show();
        } else if (v.getId() == R.id.tv_price_cost_unit
                || v.getId() == R.id.tv_price_sale_unit) {
            // The cost and sale price share one unit, and the size unit is set to it as well, so
            // the size line reads in the price unit.
            GoodsUnitDialog goodsUnitDialog = new GoodsUnitDialog(activityContext);
            goodsUnitDialog.unitListener = new GoodsUnitDialog.UnitSelectListener() {
                @Override
                public void onUnitSelected(String unit) {
                    priceCostUnitView.setText(unit);
                    priceSaleUnitView.setText(unit);
                    sizeUnitView.setText(unit);
                    updateDescriptions();
                }
            };
            goodsUnitDialog.show();
        } else if (v.getId() == R.id.btn_add_stock_count) {
            // The dialog takes whole numbers, and the amount is added to the current stock count.
            // For example, 10 plus 5 shows 15.0, since the sum is formatted from a double; an
            // empty count is replaced by the typed amount.
            TextInputDialog textInputDialog = new TextInputDialog(activityContext);
            textInputDialog.title = "增加库存";
            textInputDialog.inputType = InputType.TYPE_CLASS_NUMBER;
            textInputDialog.listener = new TextInputDialog.TextInputListener() {
                @Override
                public void onTextConfirmed(String text) {
                    //增加库存
                    double addCount = Double.parseDouble(text);
                    String sourceCountStr = stockCountInput.getText().toString();
                    if (!TextUtils.isEmpty(sourceCountStr)) {
                        double sourceCount = Double.parseDouble(sourceCountStr);
                        sourceCount = sourceCount + addCount;
                        stockCountInput.setText(String.valueOf(sourceCount));
                    } else {
                        stockCountInput.setText(String.valueOf(addCount));
                    }
                }
            };
            textInputDialog.show();
        } else if (v.getId() == R.id.iv_image) {//商品图
            //弹出选择弹窗
            ImageSourceDialog imageSourceDialog = new ImageSourceDialog(activityContext);
            // The dialog offers three sources: an existing goods image, a gallery photo, or a new
            // camera photo.
            imageSourceDialog.listener = new ImageSourceDialog.ImageSourceListener() {
                @Override
                public void onPickImage() {
                    //选图片
                    Context activityContext = GoodsModActivity.this.activityContext;
                    // The selection comes back through this static listener rather than an
                    // activity result, so it is set before GoodsImagesActivity starts; the local
                    // activityContext shadows the field.
                    GoodsImagesActivity.imageSelectListener = new GoodsImagesActivity.OnImageSelectListener() {
                        @Override
                        public void onImageSelected(MchGoodsImageDO goodsImageDO) {
                            imageUrl = goodsImageDO.image;
                            ImageUtil.getInstance().loadImage(GoodsModActivity.this.activityContext,imageUrl,goodsImageView,R.mipmap.genre_img_placeholder);
                        }
                    };
                    Intent intent = new Intent(activityContext, GoodsImagesActivity.class);
                    activityContext.startActivity(intent);
                }

                @Override
                public void onSelectPhoto() {
                    // The gallery is opened with request code 3 only after storage permissions are
                    // granted.
                    PermissionDialog permissionDialog = new PermissionDialog(GoodsModActivity.this.activityContext);
                    permissionDialog.permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    permissionDialog.message = "相册选择需要申请存储权限，申请目的：用户选择本地图片作为货品图展示，请确认是否授权？";
                    permissionDialog.callback = new PermissionDialog.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent picture = new Intent(Intent.ACTION_PICK);
                            picture.setType("image/*");
                            startActivityForResult(picture, 3);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.show("拍照权限被拒绝！请在 手机设置-应用管理 中打开！");
                        }
                    };
                    permissionDialog.show();

                }

                @Override
                public void onTakePhoto() {
                    PermissionDialog permissionDialog = new PermissionDialog(GoodsModActivity.this.activityContext);
                    permissionDialog.permissions = new String[]{
                            Manifest.permission.CAMERA};
                    permissionDialog.message = "拍照上传需要申请相机权限，申请目的：拍摄图片用做货品的展示，请确认是否授权？";
                    permissionDialog.callback = new PermissionDialog.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Nothing happens when no app can take the capture.
                            if (takeIntent.resolveActivity(GoodsModActivity.this.getPackageManager()) != null) {
                                File photoFile = null;
                                try {
                                    // The capture goes to a new temporary file in the app's
                                    // pictures directory, named JPEG_ plus a date-time stamp; its
                                    // path is kept in cameraImagePath for the result handler.
                                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                    String imageFileName = "JPEG_" + timeStamp + "_";
                                    photoFile = File.createTempFile(imageFileName, ".jpg", GoodsModActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                                    cameraImagePath = photoFile.getAbsolutePath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // If file creation failed, photoFile stays null and the camera is
                                // not started.
                                if (photoFile != null) {
                                    // The file is passed to the camera app as a content URI; the
                                    // authority is the package name plus .fileprovider, which must
                                    // match the provider declared for the app.
                                    Uri photoURI = FileProvider.getUriForFile(GoodsModActivity.this, GoodsModActivity.this.getApplicationContext().getPackageName() + ".fileprovider", photoFile);
                                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                    startActivityForResult(takeIntent, 1);
                                }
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

        } else if (v.getId() == R.id.btn_mod) {
            // Checks the inputs in order and copies them into goods, returning with a toast at the
            // first missing value; fields written before that point stay changed in the goods
            // object.
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请输入货品名字");
                return;
            }
            goods.setName(name);
            // Stock is optional. With a count, an empty sold count becomes 0 and the stock unit is
            // stored; without a count, all three stock fields are cleared.
            String stockCountStr = stockCountInput.getText().toString();
            if (!TextUtils.isEmpty(stockCountStr)) {
                goods.setStock_count(Double.parseDouble(stockCountStr));

                String stockSaleCountstr = stockSaleCountInput.getText().toString();
                if (!TextUtils.isEmpty(stockSaleCountstr)) {
                    goods.setStock_sale_count(Double.parseDouble(stockSaleCountstr));
                } else {
                    goods.setStock_sale_count(0d);
                }
                goods.setStock_unit(stockUnitView.getText().toString());
            } else {
                goods.setStock_count(null);
                goods.setStock_sale_count(null);
                goods.setStock_unit(null);
            }

            goods.setType(goodsType);
            goods.setRepository_id(repository.id);
            if (!TextUtils.isEmpty(imageUrl)) {
                goods.setImg(imageUrl);
            }

            // Type 2 goods require a size and store both size units; type 1 clears them.
            if (goodsType == 2) {
                String sizeInString = sizeInput.getText().toString();
                if (TextUtils.isEmpty(sizeInString)) {
                    ToastUtil.show("货品规格不得为空");
                    return;
                }
                goods.setSize(Double.parseDouble(sizeInString));
                goods.setSize_unit(sizeUnitView.getText().toString());
                goods.setSize_big_unit(sizeBigUnitView.getText().toString());
            } else if (goodsType == 1) {
                goods.setSize(null);
                goods.setSize_unit(null);
                goods.setSize_big_unit(null);
            }

            //销售价
            String priceSale = priceSaleInput.getText().toString();
            if (!TextUtils.isEmpty(priceSale)) {
                goods.setPrice_sale(Double.parseDouble(priceSale));
            } else {
                ToastUtil.show("请填写销售价格");
                return;
            }
            //成本价
            String priceCost = priceCostInput.getText().toString();
            if (!TextUtils.isEmpty(priceCost)) {
                goods.setPrice_cost(Double.parseDouble(priceCost));
            } else {
                ToastUtil.show("请填写成本价格");
                return;
            }
            // The sale price unit label is saved as the single price unit.
            goods.setPrice_unit(priceSaleUnitView.getText().toString());
            goods.setMch_id(MchInfoStore.getMchInfo().mchModel.id);

            LoadingDialog loadingDialog = new LoadingDialog(activityContext);
            // GoodsModSaveCallback gets the loading dialog along with this activity.
            android.support.v4.media.d_2.a(loadingDialog).modMchGoods(goods, new GoodsModSaveCallback(this, loadingDialog));
        }
    }




    /**
     * Lists the merchant's repositories as selectable rows; the selection lives in each item's
     * isSelect flag, and the chosen item is also copied to the activity's repository field.
     */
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
            // This local repository shadows the activity field; the click listener below captures
            // it.
            MchRepositoryDO repository = items.get(position);
            TextView nameView = (TextView) holder.getView(R.id.tv_name);
            nameView.setText(repository.getName());
            ImageView typeView = (ImageView) holder.getView(R.id.iv_type);

            // Type 1 shows one icon and every other type shows the other.
            if (repository.type == 1) {//自营
                typeView.setImageResource(R.mipmap.genre_zy_selected2);
            } else {//代卖
                typeView.setImageResource(R.mipmap.genre_dm_normal2);
            }
            View itemView = holder.getView(R.id.item_view);
            if (repository.isSelect) {
                itemView.setBackgroundResource(R.drawable.bg_area_2dp_green_line);
            } else {
                itemView.setBackgroundResource(R.drawable.bg_area_2dp_grey_line);
            }

            // Tapping a row clears isSelect on all items, marks this one, makes it the activity's
            // repository and redraws every row, so only one border is highlighted.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (MchRepositoryDO item : items) {
                        item.isSelect = false;
                    }
                    repository.isSelect = true;
                    GoodsModActivity.this.repository = repository;
                    notifyDataSetChanged();
                }
            });

        }

        /** Marks the row whose id matches the given repository (none for null) as the only one selected. */
        public void refreshSeletedRepository(MchRepositoryDO selected) {
            for (MchRepositoryDO item : items) {
                // Matching is by id, so the passed object need not be one of the list's items.
                item.isSelect = selected != null && item.id == selected.id;
            }
            notifyDataSetChanged();
        }
    }


}
