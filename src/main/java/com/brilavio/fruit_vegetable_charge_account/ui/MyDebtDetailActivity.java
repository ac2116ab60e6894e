/*
 * Shows one debt record, passed in the intent as a MchDebtModel, and lets the user edit it by
 * long-pressing fields: lender, borrower, amount, debt date, comment and image. Each edit changes
 * the shared `debt` model first and then sends the whole model through `Api.updateMchDebt` while a
 * loading dialog is shown. On success, `refreshViews` rebinds every view and listener from the
 * changed model. An image change runs in three steps: camera (request 1) or gallery (request 3),
 * then a UCrop crop (request 2), then upload and save. The `cameraImagePath` and `cropOutputPath`
 * fields carry the file paths between these results and are kept in the saved instance state.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.biz_base.ui.PhotoBigShowActivity;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.brilavio.fruit_vegetable_charge_account.api.MchDebtModel;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import user.account.UserSession;
import app.dialog2.DebtDetailMenuDialog;
import app.dialog2.ImageSourceDialog;
import app.dialog2.TextInputDialog;
import app.listener.DebtDetailHolder;
import loading.LoadingDialog;
import log.Logger;
import permission.PermissionDialog;
import app.support.ChineseAmountFormatter;
import util.ToastUtil;

public class MyDebtDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Assigned in onCreate before refreshViews runs. The anonymous listeners and
     * CommentLongClickListener use it as the Context for dialogs and intents.
     */
    public MyDebtDetailActivity self;// activity 本身
    /**
     * The record being shown and edited. Every edit handler changes this same instance and sends
     * it whole to updateMchDebt, so earlier edits are included in every later request.
     */
    public MchDebtModel debt;

    /**
     * Kept as fields because onActivityResult loads the uploaded image into imageView after
     * refreshViews has already returned.
     */
    public TextView imageTextView;
    public ImageView imageView;

    /** Holds the loading dialog of a debt action; DebtDetailCallback dismisses it when the answer comes. */
    public static class DebtActionListener {
        public LoadingDialog dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo and crop paths saved in onSaveInstanceState, so results that arrive
        // after recreation can still find their files.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
            cropOutputPath = savedInstanceState.getString("cropOutputPath");
        }
        setContentView(R.layout.activity_my_debt_detail2);
        self = this;
        // Everything after this line reads `debt`, so the caller must put a MchDebtModel under
        // this key. The poster screen receives it under the same key.
        debt = (MchDebtModel) getIntent().getSerializableExtra("MchDebtModel");

        refreshViews();
    }

    /**
     * Sets every field's text from `debt` and attaches every listener again. Each successful
     * update calls it once more, so the screen follows the saved model.
     */
    public final void refreshViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a signed-in user; without one, only a toast is shown.
                if (!UserSession.isLoggedIn()) {
                    ToastUtil.show("请先登录");
                } else {
                    Intent intent = new Intent(self, MyDebtDetailPosterActivity.class);
                    intent.putExtra("MchDebtModel", debt);
                    self.startActivity(intent);
                }
            }
        });
        findViewById(R.id.ll_debt).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DebtDetailMenuDialog debtDialog = new DebtDetailMenuDialog(self);
                // The menu's actions are routed through a DebtDetailHolder bound to this activity.
                debtDialog.listener = new DebtDetailHolder(MyDebtDetailActivity.this);
                debtDialog.show();
                return true;
            }
        });

        ImageView statusIv = findViewById(R.id.iv_status);
        // Status 0 hides the badge, and 1 and -1 show two different badge images. Any other value
        // leaves the badge as the layout or an earlier refresh set it.
        if (debt.status == 0) {
            statusIv.setVisibility(View.GONE);
        } else if (debt.status == 1) {
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.mipmap.icon_yihuanqing);
        } else if (debt.status == -1) {
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.mipmap.icon_yizuofei);
        }
        TextView lender_tv = findViewById(R.id.tv_lender);
        lender_tv.setText(debt.lender);
        lender_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextInputDialog inputDialog = new TextInputDialog(self);

                inputDialog.title = "债权人名字";
                inputDialog.presetText = debt.lender;
                inputDialog.listener = new TextInputDialog.TextInputListener() {
                    @Override
                    public void onTextConfirmed(String text) {
                        // Confirming an empty entry does nothing: the model is not changed and no
                        // request is sent.
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        // The loading dialog stays up until one of the two callbacks dismisses it.
                        // On success the whole screen is rebuilt from `debt`.
                        LoadingDialog loadingDialog = new LoadingDialog(self);
                        loadingDialog.show();
                        debt.setLender(text);
                        Api api = new Api();
                        api.updateMchDebt(debt, new Api.Callback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                ToastUtil.show("操作成功");
                                loadingDialog.dismiss();
                                refreshViews();
                            }

                            @Override
                            public void onFial(int code, String info) {
                                loadingDialog.dismiss();
                                ToastUtil.show(info);
                            }
                        });
                    }
                };


                inputDialog.show();
                return true;
            }
        });

        TextView borrower_tv = findViewById(R.id.tv_borrower);
        borrower_tv.setText(debt.borrower);
        borrower_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextInputDialog inputDialog = new TextInputDialog(self);

                inputDialog.title = "欠款人名字";
                inputDialog.presetText = debt.borrower;
                inputDialog.listener = new TextInputDialog.TextInputListener() {
                    @Override
                    public void onTextConfirmed(String text) {
                        // Same flow as the lender edit, applied to the borrower field.
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        LoadingDialog loadingDialog = new LoadingDialog(self);
                        loadingDialog.show();
                        debt.setBorrower(text);
                        Api api = new Api();
                        api.updateMchDebt(debt, new Api.Callback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                ToastUtil.show("操作成功");
                                loadingDialog.dismiss();
                                refreshViews();
                            }

                            @Override
                            public void onFial(int code, String info) {
                                loadingDialog.dismiss();
                                ToastUtil.show(info);
                            }
                        });
                    }
                };


                inputDialog.show();
                return true;
            }
        });

        TextView chinese_amount_tv = findViewById(R.id.tv_money_daxie);
        TextView money_tv = findViewById(R.id.tv_money);
        money_tv.setText(debt.money + "");
        // If formatting the amount in Chinese characters throws, the uppercase line is left blank
        // instead of the screen failing.
        try {
            chinese_amount_tv.setText(ChineseAmountFormatter.formatAmount(debt.money));
        } catch (Exception e) {
            e.printStackTrace();
            chinese_amount_tv.setText("");
        }

        money_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextInputDialog inputDialog = new TextInputDialog(self);

                inputDialog.title = "修改欠款金额";
                // The number input type gives a digit keyboard. The confirmed text is parsed with
                // Double.parseDouble before the model is updated.
                inputDialog.inputType = InputType.TYPE_CLASS_NUMBER;
                inputDialog.presetText = "" + debt.money;
                inputDialog.listener = new TextInputDialog.TextInputListener() {
                    @Override
                    public void onTextConfirmed(String text) {
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        LoadingDialog loadingDialog = new LoadingDialog(self);
                        loadingDialog.show();
                        debt.setMoney(Double.parseDouble(text));
                        Api api = new Api();
                        api.updateMchDebt(debt, new Api.Callback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                ToastUtil.show("操作成功");
                                loadingDialog.dismiss();
                                refreshViews();
                            }

                            @Override
                            public void onFial(int code, String info) {
                                loadingDialog.dismiss();
                                ToastUtil.show(info);
                            }
                        });
                    }
                };


                inputDialog.show();
                return true;
            }
        });

        TextView debt_time_tv = findViewById(R.id.tv_debt_time);
        debt_time_tv.setText(debt.debt_time);
        debt_time_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                // 获取当前日期
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date, not on the stored debt date.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // 创建DatePickerDialog实例
                DatePickerDialog datePickerDialog = new DatePickerDialog(self,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // 这里的月份是从0开始的，所以需要+1
                                String selectedDate = new StringBuilder()
                                        .append(year).append("-")
                                        .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-")
                                        .append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth)
                                        .toString();
                                // Month and day are padded to two digits: month index 8 gives 09
                                // and day 7 gives 07, so the stored string has the yyyy-MM-dd
                                // shape. The label shows the new value before the save answers.
                                debt_time_tv.setText(selectedDate);

                                LoadingDialog loadingDialog = new LoadingDialog(self);
                                loadingDialog.show();
                                debt.setDebt_time(selectedDate);
                                Api api = new Api();
                                api.updateMchDebt(debt, new Api.Callback<Object>() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ToastUtil.show("操作成功");
                                        loadingDialog.dismiss();
                                        refreshViews();
                                    }

                                    @Override
                                    public void onFial(int code, String info) {
                                        loadingDialog.dismiss();
                                        ToastUtil.show(info);
                                    }
                                });
                            }
                        },
                        year, month, day);

                // 显示DatePickerDialog
                datePickerDialog.show();
                return true;
            }
        });

        //备注
        TextView comment_tv = findViewById(R.id.tv_comment);
        // An empty or null comment is shown as 无. Editing the comment goes through
        // CommentLongClickListener, which reads `debt.comment` through this activity.
        comment_tv.setText(TextUtils.isEmpty(debt.comment) ? "无" : debt.comment);
        //修改备注
        comment_tv.setOnLongClickListener(new CommentLongClickListener(this));

        imageView = findViewById(R.id.iv_image);
        imageTextView = findViewById(R.id.tv_image);
        String image = debt.getImage();
        // When there is an image URL, both the thumbnail and its label open the full-size viewer.
        // Without one, only the label changes, to 无.
        if (!TextUtils.isEmpty(image)) {
            imageTextView.setText("查看");

            ImageUtil.getInstance().loadImage(self, image, imageView, R.mipmap.genre_img_placeholder);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoBigShowActivity.start(self, image);
                }
            });

            imageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoBigShowActivity.start(self, image);
                }
            });
        } else {
            imageTextView.setText("无");
        }
        // The long press for changing the image is attached whether or not the debt already has an
        // image.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil.show("修改图片");
                ImageSourceDialog picDialog = new ImageSourceDialog(self);
                // The source dialog is given the hideSelectPhoto flag, and its onPickImage
                // callback does nothing here.
                picDialog.hideSelectPhoto = true;
                picDialog.listener = new ImageSourceDialog.ImageSourceListener() {
                    @Override
                    public void onPickImage() {

                    }

                    @Override
                    public void onSelectPhoto() {
                        // Gallery access first asks for the storage permissions and calls
                        // selectImage only after they are granted.
                        PermissionDialog targetDialog = new PermissionDialog(self);
                        targetDialog.message = "相册选择需要申请存储权限，申请目的：用户选择本地图片作为欠款图片，请确认是否授权？";
                        targetDialog.permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        targetDialog.callback = new PermissionDialog.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                self.selectImage();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.show("拍照权限被拒绝！请在 手机设置-应用管理 中打开！");
                            }
                        };
                        targetDialog.show();
                    }

                    @Override
                    public void onTakePhoto() {
                        // Camera capture first asks for the camera permission and calls takePhoto
                        // only after it is granted.
                        PermissionDialog targetDialog = new PermissionDialog(self);
                        targetDialog.message = "拍照上传需要申请相机权限，申请目的：用户选择本地图片作为欠款图片，请确认是否授权？";
                        targetDialog.permissions = new String[]{Manifest.permission.CAMERA};
                        targetDialog.callback = new PermissionDialog.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                self.takePhoto();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.show("拍照权限被拒绝！请在 手机设置-应用管理 中打开！");
                            }
                        };
                        targetDialog.show();
                    }
                };
                picDialog.show();
                return true;
            }
        });

        TextView pay_time_tv = findViewById(R.id.tv_pay_time);
        // The pay time row appears only for status 1. Otherwise it is hidden and its text cleared,
        // so a refresh after a status change shows no old time.
        if (debt.status == 1) {
            findViewById(R.id.ll_pay_time).setVisibility(View.VISIBLE);
            pay_time_tv.setText(debt.getPay_time());
        } else {
            findViewById(R.id.ll_pay_time).setVisibility(View.GONE);
            pay_time_tv.setText("");
        }
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // If no app can handle ACTION_IMAGE_CAPTURE, the method returns without doing anything.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保有相机应用可以处理该意图
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // 创建一个文件用于保存图片
            File photoFile = null;
            try {
                String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
                // createTempFile adds a unique suffix after the timestamp prefix and places the
                // file in the app's external Pictures directory. Its path is kept in
                // cameraImagePath for the result handler.
                photoFile = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                cameraImagePath = photoFile.getAbsolutePath();
            } catch (Exception e) {
                // If the file can't be created, photoFile stays null and the camera is not
                // started.
                e.printStackTrace();
            }
            // 继续只有当文件成功创建的时候
            if (photoFile != null) {
                // 路径
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".fileprovider",
                        photoFile);
                // The authority must match a FileProvider declared as the package name plus
                // .fileprovider. The camera writes the full-size picture to that URI, and request
                // code 1 sends the result to the crop step.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * 系统相册相关
     */
    private void selectImage() {
        // Request code 3 sends the picked image to the crop step in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 3);
    }

    /**
     * Set by takePhoto and read when the camera result comes back.
     */
    public String cameraImagePath = null;// 拍照获取的 原始文件路径
    /**
     * Set by createImageFile. The crop result handler uploads the file at this path, not the URI
     * returned by UCrop.
     */
    public String cropOutputPath = null;// 压缩后的输出文件路径

    /**
     * Creates the Aems folder under the app's external Pictures directory if it is missing, and
     * names the file by System.currentTimeMillis plus .jpg. `new File` only builds the path; the
     * crop step writes the file later.
     */
    public final File createImageFile() {
        // 输出目标
        File tmpDirFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Aems");
        if (!tmpDirFile.exists()) {
            tmpDirFile.mkdirs();
        }
        File imageFile = new File(tmpDirFile + File.separator + System.currentTimeMillis() + ".jpg");

        cropOutputPath = imageFile.getAbsolutePath();

        return imageFile;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both paths are saved because the activity can be recreated while the camera or crop
        // screen is in front.
        outState.putString("cameraImagePath", cameraImagePath);
        outState.putString("cropOutputPath", cropOutputPath);
    }

    /**
     * URL returned by the image upload; it is written into `debt` before the model is saved.
     */
    public String imageUrl;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cameraImagePath field is saved in the instance state, so it stays valid even if
        // this activity is recreated during the camera round trip.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 处理拍照后的图片

            // 开始裁切图片
            UCrop.of(Uri.fromFile(new File(cameraImagePath)), Uri.fromFile(createImageFile()))
                    .withMaxResultSize(1080, 1920) // 约等于1080P分辨率
                    .start(this, 2);
        }
        // A gallery pick arrives as a URI in `data`. As with the camera, the crop output goes to a
        // new file from createImageFile under request code 2.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            //处理相册的图片
            Uri sourceUri = data.getData();
            // 开始裁切图片
            UCrop.of(sourceUri, Uri.fromFile(createImageFile()))
                    .withMaxResultSize(1080, 1920) // 约等于1080P分辨率
                    .start(this, 2);
        }

        // Logs the codes of every result, whichever request it came from.
        Logger.d("requestCode:" + requestCode);
        Logger.d("resultCode:" + resultCode);


        // The crop has finished: the file at cropOutputPath is uploaded, and then its URL is saved
        // into `debt`.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri outputUri = UCrop.getOutput(data);
            Logger.d("outputUri:" + outputUri.toString());

            // cropOutputPath was set by createImageFile when the crop started, or restored from
            // instance state if the activity was recreated.
            File outputFile = new File(cropOutputPath);

            Logger.d("outputFile:" + outputFile.getAbsolutePath());
            Logger.d("file:" + outputFile.exists());
            Logger.d("file:" + outputFile.canRead());
            LoadingDialog loadingDialog = new LoadingDialog(self);

            android.support.v4.media.d_2.a(loadingDialog).uploadImage(outputFile, outputFile.getName(), new Api.Callback() {
                @Override
                public void onFial(int code, String info) {
                    // If the upload fails, `debt` is left unchanged and only the server message is
                    // shown.
                    loadingDialog.dismiss();
                    ToastUtil.show(info);
                }

                @Override
                public void onSuccess(Object result) {
                    imageUrl = (String) result;
                    // The image view is updated right away, and the screen is rebuilt once the
                    // save succeeds, so the click listeners then point at the new image.
                    debt.setImage(imageUrl);

                    ImageUtil.getInstance().loadImage(self, imageUrl, imageView, R.mipmap.genre_img_placeholder);

                    Api api = new Api();
                    // The new image URL is saved together with the whole model. Whichever callback
                    // answers last dismisses the same loading dialog.
                    api.updateMchDebt(debt, new Api.Callback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtil.show("操作成功");
                            loadingDialog.dismiss();
                            refreshViews();
                        }

                        @Override
                        public void onFial(int code, String info) {
                            loadingDialog.dismiss();
                            ToastUtil.show(info);
                        }
                    });

                }
            });

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // Reached for any request when the result code equals UCrop.RESULT_ERROR and the crop
            // branch above did not run. The error is taken from the returned intent and only
            // logged.
            final Throwable cropError = UCrop.getError(data);
            Logger.d("cropError: " + cropError.getMessage());
        }
    }
}
