/*
 * Form screen for recording a debt: two tabs set which side the merchant from MchInfoStore takes,
 * and fields collect lender, borrower, amount, date and remark. An optional photo is taken or
 * picked, cropped with UCrop, then uploaded. Request codes chain the image flow: a camera (1) or
 * gallery (3) result starts a crop (2), and the crop result uploads the file and keeps the
 * returned URL in imageUrl. The camera and crop file paths are fields saved and restored across
 * recreation so later results can still find their files. The add button checks the required
 * fields and passes them, with debtType and imageUrl, to addMchDebt.
 */
package com.brilavio.fruit_vegetable_charge_account.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.privevia.assemble.image.ImageUtil;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.api.Api;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.listener.AmountTextWatcher;
import app.listener.MyDebtAddCallback;
import app.listener.MyDebtAddCloseListener;
import loading.LoadingDialog;
import log.Logger;
import app.support.MchInfoStore;
import permission.PermissionDialog;
import app.dialog2.ImageSourceDialog;
import app.prefs.AppConfigUtil;
import util.ToastUtil;

public class MyDebtAddActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Base of the gallery request code (DEFAULT_ZERO + 3 = 3); onActivityResult tests the same
     * expression, so both places must change together.
     */
    public static final int DEFAULT_ZERO = 0;
    /**
     * Set to this in onCreate so the anonymous listeners below can reach the activity, where a
     * bare this would mean the listener itself.
     */
    public MyDebtAddActivity activity;
    /**
     * 1 puts the merchant name in the lender field, 2 puts it in the borrower field; sent as the
     * string "1" or "2". Starts at 1 to match the lender prefill in onCreate.
     */
    public int debtType = 1;
    public TextView type1Tab;
    public TextView type2Tab;
    public EditText lender;
    public EditText borrower;
    public TextView moneyDaxie;
    public EditText money;
    public TextView debtTime;
    public EditText comment;
    public TextView uploadStatus;
    public ImageView image;
    /**
     * Stays null until an upload succeeds and is submitted as is, so a debt can be added with no
     * image.
     */
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_debt_add2);
        activity = this;
        // Restores the paths written in onSaveInstanceState so a camera or crop result arriving
        // after recreation still points at its file.
        if (savedInstanceState != null)
        {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
            cropImagePath = savedInstanceState.getString("cropImagePath");
        }

        findViewById(R.id.iv_back).setOnClickListener(new MyDebtAddCloseListener(this));
        type1Tab = findViewById(R.id.tv_type_1);
        type1Tab.setOnClickListener(this);
        type2Tab = findViewById(R.id.tv_type_2);
        type2Tab.setOnClickListener(this);

        lender = findViewById(R.id.et_lender);
        // Prefilled because debtType starts at 1, the tab where the merchant is the lender.
        lender.setText(MchInfoStore.getMchInfo().getMchModel().name);
        borrower = findViewById(R.id.et_borrower);
        moneyDaxie = findViewById(R.id.tv_money_daxie);
        money = findViewById(R.id.et_money);
        money.addTextChangedListener(new AmountTextWatcher(this));
        debtTime = findViewById(R.id.tv_debt_time);
        debtTime.setOnClickListener(this);
        comment = findViewById(R.id.et_comment);
        uploadStatus = findViewById(R.id.tv_image);
        uploadStatus.setOnClickListener(this);
        image = findViewById(R.id.iv_image);
        image.setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_back)
        {
            finish();
        } else if (v.getId() == R.id.tv_type_1)
        {
            // Highlights tab 1 and resets tab 2; the tab 2 branch mirrors this, so style changes
            // must be made in both.
            type1Tab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            type1Tab.setTextColor(Color.parseColor("#1E9F71"));
            type2Tab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            type2Tab.setTextColor(Color.parseColor("#222222"));
            debtType = 1;
            lender.setText(MchInfoStore.getMchInfo().getMchModel().name);
            // Cleared so that after switching from tab 2 the merchant name is not left on both
            // sides.
            borrower.setText("");
        } else if (v.getId() == R.id.tv_type_2)
        {
            type2Tab.setBackgroundResource(R.drawable.bg_area_green_36dp_green_line);
            type2Tab.setTextColor(Color.parseColor("#1E9F71"));
            type1Tab.setBackgroundResource(R.drawable.bg_area_white_36dp_white_line);
            type1Tab.setTextColor(Color.parseColor("#222222"));
            debtType = 2;
            lender.setText("");
            borrower.setText(MchInfoStore.getMchInfo().getMchModel().name);
        } else if (v.getId() == R.id.tv_debt_time)
        {
            // The picker opens on today's date; Calendar.MONTH is zero-based, the same as
            // DatePickerDialog expects.
            Calendar calender = Calendar.getInstance();
            int year = calender.get(Calendar.YEAR);
            int month = calender.get(Calendar.MONTH);
            int day = calender.get(Calendar.DATE);
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    activity,
                    new DatePickerDialog.OnDateSetListener()
                    {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                        {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year);
                            sb.append("-");
                            // Builds year-MM-dd text with zero padding: month index 2 and day 5
                            // give the suffix -03-05. The month index is shifted by one before
                            // printing.
                            if (month + 1 < 10)
                            {
                                sb.append("0");
                            }
                            sb.append(month + 1);
                            sb.append("-");
                            if (dayOfMonth < 10)
                            {
                                sb.append("0");
                            }
                            sb.append(dayOfMonth);
                            String mDateTime = sb.toString();
                            debtTime.setText(mDateTime);
                        }
                    },
                    year,
                    month,
                    day);
            datePickerDialog.show();
        } else if (v.getId() == R.id.iv_image || v.getId() == R.id.tv_image)
        {

            final ImageSourceDialog dialog = new ImageSourceDialog(activity);
            dialog.hideSelectPhoto = true;
            dialog.listener = new ImageSourceDialog.ImageSourceListener()
            {
                @Override
                public void onTakePhoto()
                {
                    PermissionDialog permissionDialog = new PermissionDialog(activity);
                    permissionDialog.message = "拍照上传需要申请相机权限，申请目的：用户选择本地图片作为欠款图片，请确认是否授权？";
                    permissionDialog.permissions = new String[]{Manifest.permission.CAMERA};
                    permissionDialog.callback = new PermissionDialog.PermissionCallback()
                    {
                        @Override
                        public void onGranted()
                        {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Without an app that handles the capture intent nothing happens and
                            // no message is shown.
                            if (cameraIntent.resolveActivity(getPackageManager()) != null)
                            {
                                File photoFile;
                                try
                                {
                                    // createTempFile puts a generated part between the timestamped
                                    // prefix and the .jpg suffix, so two shots in the same second
                                    // get different names.
                                    photoFile = File.createTempFile(
                                            "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_",
                                            ".jpg",
                                            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                                    // Stored so the request code 1 branch of onActivityResult can
                                    // find the photo, since the camera writes to EXTRA_OUTPUT
                                    // rather than returning it in the intent.
                                    activity.cameraImagePath = photoFile.getAbsolutePath();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    // A failed file creation leaves photoFile null, which skips
                                    // the camera launch below.
                                    photoFile = null;
                                }
                                if (photoFile != null)
                                {
                                    // The authority is the package name plus .fileprovider and has
                                    // to match a FileProvider declared for the app, or
                                    // getUriForFile throws.
                                    Uri photoURI = FileProvider.getUriForFile(activity,
                                            activity.getApplicationContext().getPackageName() + ".fileprovider",
                                            photoFile);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                    activity.startActivityForResult(cameraIntent, 1);
                                }
                            }
                        }

                        @Override
                        public void onDenied()
                        {
                            ToastUtil.show("拍照权限被拒绝！请在 手机设置-应用管理 中打开！");
                        }
                    };
                    permissionDialog.show();
                }

                @Override
                public void onSelectPhoto()
                {
                    PermissionDialog permissionDialog = new PermissionDialog(activity);
                    permissionDialog.message = "相册选择需要申请存储权限，申请目的：用户选择本地图片作为欠款图片，请确认是否授权？";
                    permissionDialog.permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    permissionDialog.callback = new PermissionDialog.PermissionCallback()
                    {
                        @Override
                        public void onGranted()
                        {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setType("image/*");

                            // Request code 3 selects the gallery branch in onActivityResult.
                            activity.startActivityForResult(photoPickerIntent, DEFAULT_ZERO + 3);
                        }

                        @Override
                        public void onDenied()
                        {
                            ToastUtil.show("拍照权限被拒绝！请在 手机设置-应用管理 中打开！");
                        }
                    };
                    permissionDialog.show();
                }

                @Override
                public void onPickImage()
                {

                }
            };
            dialog.show();
        } else if (v.getId() == R.id.btn_add)
        {
            // When isFastClick returns true the tap is dropped before any field is read, so quick
            // repeat taps send no extra requests.
            if (AppConfigUtil.isFastClick())
            {
                return;
            }
            String debtLenderName = lender.getText().toString();
            String debtBorrowerName = borrower.getText().toString();
            String debtMoney = money.getText().toString();
            String debtDebtTime = debtTime.getText().toString();
            String debtComment = comment.getText().toString();
            // Checks run in order and only the first failing field shows its toast; remark and
            // image are never checked and may be empty.
            if (com.blankj.utilcode.util.f_2.a(debtLenderName))
            {
                ToastUtil.show("债权人不得为空");
            } else if (com.blankj.utilcode.util.f_2.a(debtBorrowerName))
            {
                ToastUtil.show("欠款人不得为空");
            } else if (com.blankj.utilcode.util.f_2.a(debtMoney))
            {
                ToastUtil.show("欠款金额不得为空");
            } else if (com.blankj.utilcode.util.f_2.a(debtDebtTime))
            {
                ToastUtil.show("欠款时间不得为空");
            } else
            {
                // The dialog is handed to MyDebtAddCallback together with the activity, so the
                // result handling there decides when it closes.
                final LoadingDialog loadingDialog = new LoadingDialog(activity);
                android.support.v4.media.d_2.a(loadingDialog).addMchDebt(
                        MchInfoStore.getMchId(),
                        MchInfoStore.getEmployeeId(),
                        String.valueOf(debtType),
                        debtLenderName,
                        debtBorrowerName,
                        debtMoney,
                        debtDebtTime,
                        imageUrl,
                        debtComment,
                        new MyDebtAddCallback(this, loadingDialog));
            }
        }
    }

    public String cameraImagePath = null;
    public String cropImagePath = null;

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
        outState.putString("cropImagePath", cropImagePath);
    }

    /**
     * Creates the crop target under the Aems subfolder of the app's external pictures directory,
     * making the folder when missing, and names it by the current millisecond time. It records
     * cropImagePath as a side effect, which the crop result branch reads, so each crop start
     * replaces the previous path.
     */
    public final File createImageFile()
    {
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Aems");
        if (!storageDir.exists())
        {
            storageDir.mkdirs();
        }
        File file = new File(storageDir + File.separator + System.currentTimeMillis() + ".jpg");

        cropImagePath = file.getAbsolutePath();
        return file;
    }

    // Request codes: 1 = camera capture, 3 = gallery pick, 2 = crop result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            // cameraImagePath is set only when the camera temp file was created; the camera result
            // is assumed to mean that file exists; the path is kept in the saved instance state so
            // it survives a process restart between launch and result.
            File cameraImageFile = new File(cameraImagePath);
            // Crops the camera photo into a fresh file from createImageFile, limiting the result
            // to 1080 by 1920, and starts it with code 2.
            UCrop uCrop = UCrop.of(Uri.fromFile(cameraImageFile), Uri.fromFile(createImageFile()));
            uCrop.withMaxResultSize(1080, 1920);
            uCrop.start(this, 2);
        }
        // The picked image URI comes from the result intent, so this branch also needs data to be
        // non-null.
        if (requestCode == DEFAULT_ZERO + 3 && resultCode == RESULT_OK && data != null)
        {
            Uri selectedImage = data.getData();
            UCrop uCrop = UCrop.of(selectedImage, Uri.fromFile(createImageFile()));
            uCrop.withMaxResultSize(1080, 1920);
            uCrop.start(this, 2);
        }
        Logger.d("requestCode:" + requestCode);
        Logger.d("resultCode:" + resultCode);
        // The upload reads the file at cropImagePath, not the URI UCrop returns; that URI is only
        // logged.
        if (requestCode == 2 && resultCode == RESULT_OK)
        {
            Uri outputUri = UCrop.getOutput(data);
            Logger.d("outputUri:" + outputUri.toString());

            File outputFile = new File(cropImagePath);
            Logger.d("outputFile:" + outputFile.getAbsolutePath());
            Logger.d("file:" + outputFile.exists());
            Logger.d("file:" + outputFile.canRead());

            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            // Uploads the cropped file under its own name; on success the returned value is cast
            // to String, kept as imageUrl, the status text is updated and the preview loads it
            // with a placeholder.
            android.support.v4.media.d_2.a(loadingDialog).uploadImage(outputFile, outputFile.getName(), new Api.Callback()
            {
                @Override
                public void onSuccess(Object data)
                {
                    String imageData = (String) data;
                    loadingDialog.dismiss();
                    imageUrl = imageData;
                    uploadStatus.setText("已上传");
                    ImageUtil.getInstance().loadImage(activity, imageUrl, image, R.mipmap.genre_img_placeholder);
                }

                @Override
                public void onFial(int code, String msg)
                {
                    // On failure imageUrl keeps its earlier value, so an image uploaded before is
                    // still sent with the debt.
                    loadingDialog.dismiss();
                    ToastUtil.show(msg);
                }
            });
        } else if (resultCode == UCrop.RESULT_ERROR)
        {
            final Throwable cropError = UCrop.getError(data);
            Logger.d("cropError: " + cropError.getMessage());
        }
    }
}
