/*
 * Lets a logged-in user compose and publish a post made of required text, one of three labels and
 * an optional cropped image. The image path runs through a permission dialog, a gallery pick
 * (request 36), a UCrop crop into a cache file (request 37) and an upload whose returned URL is
 * stored in imageUrl and displayed. onCreate starts a profile fetch through CircleLoadCallback.
 * Submitting needs userInfo to be non-null and then sends the user id, nickname, avatar, text,
 * image URL and label, closing the screen on success.
 */
package com.privevia.user.friend;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import android.support.v4.media.d_2;
import android.support.v4.media.a_2;
import android.support.v4.media.b_2;

import api.AddFriendCircleRequestFactory;
import api.AddFriendCircleSuccessListener;
import app.api.callback.UserApi;
import app.network.HttpParams;
import circle.CircleLoadCallback;
import com.privevia.assemble.image.ImageUtil;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.yalantis.ucrop.UCrop;

import permission.PermissionDialog;

import java.io.File;

import util.AppInfoHelper;
import util.StatusBarUtil;
import util.ToastUtil;

import com.privevia.user.api.domain.FriendCircleDO;

import model.User;

import user.account.UserSession;

/**
 * 行业交流发表
 */
public class FriendCicleAddActivity extends AppCompatActivity implements View.OnClickListener {
    /** A post label's background before one is chosen by the label: none. */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Logged-out callers get a toast and the method returns before a_2.g is reached.
     */
    public static void start(Context context) {
        if (!UserSession.isLoggedIn()) {
            ToastUtil.show("请先登录");
            return;
        }
        a_2.g(
                context,
                FriendCicleAddActivity.class
        );
    }


    /**
     * Set to this activity in onCreate; the anonymous listeners and UCrop use it as their context
     * or launching activity. The label defaults to "说说", and imageUrl stays null until an upload
     * succeeds.
     */
    public FriendCicleAddActivity selfActivity;

    //用户信息
    public User userInfo;

    //城市
    public TextView cityText;
    //选择标签记录
    public String selectedLabel = "说说";
    //标签
    public TextView shuoshuoLabel, tuiguangLabel, xuqiuLabel;
    //文字
    public EditText textInput;
    //选择的照片
    public ImageView pickedImage;
    //裁剪文件
    public File cropFile;
    //封面url
    public String imageUrl;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36 is the request code the gallery pick was started with; the picked URI is cropped into
        // cropFile as JPEG at quality 75, with a maximum bitmap size of 2048, the result capped at
        // 1080x1080 and the bottom controls hidden.
        if (requestCode == 36 && resultCode == RESULT_OK) {
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            options.setHideBottomControls(true);
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setMaxBitmapSize(2048);
            options.setCompressionQuality(75);
            // The crop overwrites cropFile, and its result comes back here under request code 37.
            UCrop.of(data.getData(), Uri.fromFile(cropFile))
                    .withMaxResultSize(1080, 1080)
                    .withOptions(options)
                    .start(selfActivity, 37);
        } else if (requestCode == 37 && resultCode == RESULT_OK) {
            // A null output URI means no usable crop, so nothing is uploaded.
            Uri selectedFile = UCrop.getOutput(data);
            if (selectedFile != null) {
                UserApi userApi = new UserApi();
                // The upload sends cropFile itself under its own file name, not the URI returned
                // by UCrop.
                userApi.uploadFile(cropFile, cropFile.getName(), new UserApi.ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        //显示上传后的图片
                        ImageUtil.getInstance().loadImage(selfActivity, s, pickedImage);
                        // A failed upload leaves imageUrl at its previous value, so an earlier
                        // image, if any, is still the one posted.
                        imageUrl = s;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }
                });
            } else {
                Toast.makeText(selfActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_cicle_add);

        StatusBarUtil.setStatusBar(this);
        selfActivity = this;
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_toolbar_title);
        // CIRCLE_TITLE is a static that FriendCircleActivity assigns in its onCreate, so this
        // title reflects whatever value was assigned last.
        title.setText(d_2.d("发布").append(FriendSettingActivity.CIRCLE_TITLE).toString());
        findViewById(R.id.iv_friend_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendSettingActivity.start(selfActivity);
            }
        });
        shuoshuoLabel = findViewById(R.id.tv_label_shuoshuo);
        shuoshuoLabel.setOnClickListener(this);
        tuiguangLabel = findViewById(R.id.tv_label_tuiguang);
        tuiguangLabel.setOnClickListener(this);
        xuqiuLabel = findViewById(R.id.tv_label_xuqiu);
        xuqiuLabel.setOnClickListener(this);
        textInput = findViewById(R.id.et_text);
        pickedImage = findViewById(R.id.iv_image);
        pickedImage.setOnClickListener(this);
        cityText = findViewById(R.id.tv_city);
        findViewById(R.id.btn_add).setOnClickListener(this);

        //load data
        String userId = String.valueOf(UserSession.getLoginUser().getId());
        String appPackage = AppInfoHelper.getPackageName(selfActivity);

        UserApi userApi = new UserApi();
        // The callback receives this activity; submission later requires userInfo to be non-null.
        userApi.fetchFriendInfo(userId, appPackage, new CircleLoadCallback(this));

        //image file
        cropFile = new File(selfActivity.getCacheDir(), "cropImage.jpeg");
        // Any crop file left in the cache from an earlier visit is deleted, while the same path is
        // kept as the crop target.
        if (cropFile.exists()) {
            cropFile.delete();
        }
    }


    @Override
    public void onClick(View v) {
        // The three labels are mutually exclusive: a click changes selectedLabel and swaps all
        // three backgrounds only when that label is not already selected, so repeated clicks do
        // nothing.
        if (v.getId() == R.id.tv_label_shuoshuo) {
            if (!"说说".equals(selectedLabel)) {
                selectedLabel = "说说";
                shuoshuoLabel.setBackgroundResource(R.drawable.bg_friend_shuoshuo_select);
                tuiguangLabel.setBackgroundResource(R.drawable.bg_friend_tuiguang);
                xuqiuLabel.setBackgroundResource(R.drawable.bg_friend_xuqiu);
            }
        } else if (v.getId() == R.id.tv_label_tuiguang) {
            if (!"推广".equals(selectedLabel)) {
                selectedLabel = "推广";
                shuoshuoLabel.setBackgroundResource(R.drawable.bg_friend_shuoshuo);
                tuiguangLabel.setBackgroundResource(R.drawable.bg_friend_tuiguang_select);
                xuqiuLabel.setBackgroundResource(R.drawable.bg_friend_xuqiu);
            }
        } else if (v.getId() == R.id.tv_label_xuqiu) {
            if (!"需求".equals(selectedLabel)) {
                selectedLabel = "需求";
                shuoshuoLabel.setBackgroundResource(R.drawable.bg_friend_shuoshuo);
                tuiguangLabel.setBackgroundResource(R.drawable.bg_friend_tuiguang);
                xuqiuLabel.setBackgroundResource(R.drawable.bg_friend_xuqiu_select);
            }
        } else if (v.getId() == R.id.iv_image) {
            // Before Android 13 (TIRAMISU) read and write storage permissions are requested; from
            // 13 on only READ_MEDIA_IMAGES is requested, with a matching message.
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            String message = "上传图片需要申请存储权限，目的用于选择手机中的照片，请确认是否赋权？";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                message = "上传图片需要申请访问相册权限，目的用于选择相册中的照片，请确认是否赋权？";
            }
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.permissions = permissions;
            dialog.message = message;
            dialog.callback = new PermissionDialog.PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Uses the outer activity reference because this runs inside the anonymous
                    // callback; the result arrives in onActivityResult with code 36.
                    FriendCicleAddActivity.this.startActivityForResult(intent, 36);
                }

                @Override
                public void onDenied() {
                    ToastUtil.show("权限被拒绝无法上传图片，如需更换请手动到手机设置-应用管理-权限管理，中打开存储权限");
                }
            };
            dialog.show();

        } else if (v.getId() == R.id.btn_add) {
            String text = textInput.getText().toString();

            // Text is the only required input; an empty box stops here with a toast, while a
            // missing image does not.
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show("请输入文字");
                return;
            }
            // If the profile has not loaded, the screen closes instead of posting without a
            // nickname and avatar.
            if (userInfo == null) {
                ToastUtil.show("网络异常");
                finish();
                return;
            }

            UserApi userApi = new UserApi();

            String userId = String.valueOf(UserSession.getLoginUser().getId());
            String nickname = userInfo.nickname;
            String image = imageUrl;
            String label = selectedLabel;
            String appPackage = AppInfoHelper.getPackageName(selfActivity);

            UserApi.ApiCallback<FriendCircleDO> apiCallback = new UserApi.ApiCallback<FriendCircleDO>() {
                @Override
                public void onSuccess(FriendCircleDO pageTotal) {
                    ToastUtil.show("发表成功");
                    // Only a successful post closes the screen; on error the user stays with their
                    // input intact.
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtil.show(msg);
                }
            };
            HttpParams params = b_2.j("http://api.example/user/addFriendCircle", "user_id", userId, "app_package", appPackage);
            params.add("nickname", nickname);
            params.add("headimg", userInfo.headimg);
            params.add("text", text);
            // The image value is imageUrl as it stands at tap time.
            params.add("image", image);
            params.add("label", label);
            params.build();
            userApi.request(params,
                    new AddFriendCircleRequestFactory(userApi),
                    new AddFriendCircleSuccessListener(userApi, apiCallback));
        }
    }
}
