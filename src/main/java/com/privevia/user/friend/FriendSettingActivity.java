/*
 * Edits the logged-in user's friend-circle profile. onCreate binds the labels and rows, requests
 * the current friend info through FriendInfoCallback, and clears the cached crop file. Nickname,
 * signature and city are edited in input dialogs prefilled from profileDraft and saved through
 * updateFriendInfo, which sends only the non-empty fields. Avatar and background each go through a
 * permission dialog, the system image picker (request 36 or 38), a uCrop crop into the shared
 * cropFile (37 or 39), an upload, and finally updateFriendInfo with the returned image. The sex
 * row is handed to SexSelectListener.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import user.account.UserSession;
import api.RepositoriesCallback;
import api.ResultCallback;
import app.api.callback.UserApi;
import app.dialog.InputDialog;
import app.dialog.SexDialog;
import listener.BackClickListener;
import handler.FriendInfoCallback;
import loading.LoadingDialog;
import model.User;
import app.network.HttpParams;
import permission.PermissionDialog;
import util.AppInfoHelper;
import util.StatusBarUtil;
import util.ToastUtil;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.user.api.domain.UserDO;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class FriendSettingActivity extends AppCompatActivity implements View.OnClickListener {

    public static String CIRCLE_TITLE = "朋友圈";
    /**
     * Set to this in onCreate. It is the Context for the dialogs, uCrop and AppInfoHelper, and the
     * anonymous callbacks reach the activity through it.
     */
    public FriendSettingActivity activity;
    public TextView nicknameLabel;
    public TextView sexLabel;
    public TextView cityLabel;
    public TextView signTextLabel;
    /**
     * Every text edit in onClick writes the new value to both the plain label and its "2" twin.
     */
    public TextView nicknameLabel2;
    public TextView sexLabel2;
    public TextView cityLabel2;
    public TextView signTextLabel2;
    public TextView safetyLevelText; // 安全等级标签
    public ImageView headImage;
    public TextView headImageUploadText;
    public ImageView headBgImage;
    public TextView headBgUploadText;
    /**
     * One cache file shared by the avatar and background crops, so each crop overwrites the last.
     * It is assigned only in onCreate, so the crop and upload branches of onActivityResult depend
     * on onCreate having run.
     */
    public File cropFile;
    /**
     * Holds the values currently shown so the dialogs can prefill them.
     */
    public User profileDraft;

    /**
     * Login is checked first because onCreate reads the login user's id without a check.
     */
    public static void start(Context context) {
        // 未登录时提示先登录
        if (!UserSession.isLoggedIn()) {
            ToastUtil.show("请先登录");
            return;
        }
        android.support.v4.media.a_2.g(context, FriendSettingActivity.class);
    }

    // 更新朋友信息
    public void updateFriendInfo(String nickname, String headimg, String headbg, String sex, String city, String sign_text) {
        // Callers pass "" for every field they are not changing. For example, updateFriendInfo("",
        // url, "", "", "", "") sends only user_id, app_package and headimg. The loading dialog
        // stays up until one of the two callbacks below dismisses it.
        LoadingDialog payLoadingDialog = new LoadingDialog(activity);
        payLoadingDialog.show();
        UserApi userApi = new UserApi();
        // Read from the session on every call, so a logged-in user is a precondition here as well.
        String userId = String.valueOf(UserSession.getLoginUser().getId());
        String appPackage = AppInfoHelper.getPackageName(activity);
        HttpParams httpParams = android.support.v4.media.b_2.j("http://api.example/user/updateMyFriendInfo", "user_id", userId, "app_package", appPackage);

        // TextUtils.isEmpty treats null and "" alike, so neither is ever sent, and no field can be
        // cleared to empty through this method.
        if (!TextUtils.isEmpty(nickname)) {
            httpParams.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(headimg)) {
            httpParams.put("headimg", headimg);
        }
        if (!TextUtils.isEmpty(headbg)) {
            httpParams.put("headbg", headbg);
        }
        if (!TextUtils.isEmpty(sex)) {
            httpParams.put("sex", sex);
        }
        if (!TextUtils.isEmpty(city)) {
            httpParams.put("city", city);
        }
        if (!TextUtils.isEmpty(sign_text)) {
            httpParams.put("sign_text", sign_text);
        }
        httpParams.build();
        UserApi.ApiCallback apiCallback = new UserApi.ApiCallback() {
            @Override
            public void onError(int code, String errorInfo) {
                ToastUtil.show(errorInfo);
                // Both the error path and the success path dismiss the dialog, so a request that
                // never calls back leaves it showing.
                payLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object data) {
                // The cast fails with ClassCastException if the success payload is not a User.
                User userDTO = (User) data;
                ToastUtil.show("已更新");
                payLoadingDialog.dismiss();
            }
        };
        // apiCallback is passed only inside the ResultCallback; the RepositoriesCallback gets the
        // UserApi alone.
        userApi.request(httpParams, new RepositoriesCallback(userApi), new ResultCallback(userApi, apiCallback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { // 相册选图与裁剪的返回结果
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come in pairs. 36 is the avatar pick from onClick, cropped 1:1 at up to
        // 300x300 and returned as 37. 38 is the background pick, cropped 3:2 at up to 600x400 and
        // returned as 39. A result that is not RESULT_OK, such as a cancelled picker, matches no
        // branch and changes nothing.
        if (requestCode == 36 && resultCode == RESULT_OK) { // 头像
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(getResources().getColor(R.color.colorPrimary)); //设置标题栏颜色
            options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            options.setHideBottomControls(true); //隐藏下边控制栏
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(100);
            // data.getData() is the image URI from the picker. The crop output goes to cropFile,
            // which is why the 37 branch uploads cropFile rather than reading the returned URI.
            UCrop.of(data.getData(), Uri.fromFile(cropFile)).withAspectRatio(1, 1).withMaxResultSize(300, 300).withOptions(options).start(activity, 37);
        } else if (requestCode == 37 && resultCode == RESULT_OK) {
            // 上传裁剪后的头像
            final Uri resultUri = UCrop.getOutput(data);
            // A null crop output only shows a toast. Nothing is uploaded and the friend info is
            // not touched.
            if (resultUri != null) {
                resultUri.getEncodedPath();
                UserApi userApi = new UserApi();
                userApi.uploadHead(cropFile, cropFile.getName(), new UserApi.ApiCallback() {

                    @Override
                    public void onError(int code, String errorInfo) {
                        Toast.makeText(activity, errorInfo, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        UserDO userDO = (UserDO) data;
                        // The returned UserDO replaces the session's login user before the image
                        // is shown and the friend info is sent.
                        UserSession.saveLoginUser(userDO);
                        ImageUtil.getInstance().loadImage(activity, userDO.getHeadimg(), headImage);
                        headImageUploadText.setText("已上传");
                        // Only headimg is non-empty, so the follow-up request carries just that
                        // field besides user_id and app_package.
                        updateFriendInfo("", userDO.getHeadimg(), "", "", "", "");
                    }
                });
            } else {
                Toast.makeText(activity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 38 && resultCode == RESULT_OK) { // 背景
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(getResources().getColor(R.color.colorPrimary)); //设置标题栏颜色
            options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            options.setHideBottomControls(true); //隐藏下边控制栏
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(100);
            // Same options as the avatar crop, but 3:2 and capped at 600x400, returning as request
            // 39.
            UCrop.of(data.getData(), Uri.fromFile(cropFile)).withAspectRatio(3, 2).withMaxResultSize(600, 400).withOptions(options).start(activity, 39);
        } else if (requestCode == 39 && resultCode == RESULT_OK) {
            // 上传裁剪后的背景图
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                resultUri.getEncodedPath();
                UserApi userApi = new UserApi();
                // The background uses uploadFile, whose success payload is cast to the image URL
                // string. The avatar path uses uploadHead, which returns a UserDO.
                userApi.uploadFile(cropFile, cropFile.getName(), new UserApi.ApiCallback() {

                    @Override
                    public void onError(int code, String errorInfo) {
                        ToastUtil.show(errorInfo);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        String image = (String)data;
                        ImageUtil.getInstance().loadImage(activity, image, headBgImage);
                        headBgUploadText.setText("已上传");
                        // Only headbg is sent. The session user is not updated on this path.
                        updateFriendInfo("", "", image, "", "", "");
                    }
                });
            } else {
                Toast.makeText(activity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 资料尚未加载时不打开编辑弹窗
        if (profileDraft == null && (v.getId() == R.id.rl_nickname || v.getId() == R.id.rl_sign_text
                || v.getId() == R.id.rl_sex || v.getId() == R.id.rl_city)) {
            // Only the four text rows read profileDraft, so only they are blocked. The image rows
            // pass through, because they never touch the draft.
            return;
        }
        if (v.getId() == R.id.rl_nickname) { // 昵称
            InputDialog nicknameDialog =  new InputDialog(activity);
            nicknameDialog.title = "输入昵称";
            nicknameDialog.content = profileDraft.nickname;
            nicknameDialog.listener = new InputDialog.InputListener() {
                @Override
                public void onConfirm(String text) {
                    // The labels and the draft change right after the request is sent, without
                    // waiting for a reply, so a failed update still leaves the new text on screen.
                    // The draft update makes the next dialog open with the value just typed.
                    updateFriendInfo(text, "", "", "", "", "");
                    nicknameLabel.setText(text);
                    nicknameLabel2.setText(text);
                    profileDraft.nickname = text;

                    UserApi userApi = new UserApi();
                    // The nickname is also sent through updateUserInfo under the key "nickname".
                    // That request toasts its own result, separate from the toast from
                    // updateFriendInfo.
                    userApi.updateUserInfo(UserSession.getLoginUser().getId(), "nickname", text, new UserApi.ApiCallback() {
                        @Override
                        public void onError(int code, String errorInfo) {
                            ToastUtil.show(errorInfo);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            ToastUtil.show("昵称已更新");
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            };
            nicknameDialog.show();
        } else if (v.getId() == R.id.rl_sign_text) { // 签名文案
            InputDialog nicknameDialog =  new InputDialog(activity);
            nicknameDialog.title = "输入签名文案";
            nicknameDialog.content = profileDraft.sign_text;
            nicknameDialog.listener = new InputDialog.InputListener() {
                @Override
                public void onConfirm(String text) {
                    // The signature is the sixth argument, sent as sign_text. Confirming an empty
                    // string updates the labels and the draft but sends no sign_text.
                    updateFriendInfo("", "", "", "", "", text);
                    signTextLabel.setText(text);
                    signTextLabel2.setText(text);
                    profileDraft.sign_text = text;
                }

                @Override
                public void onCancel() {

                }
            };
            nicknameDialog.show();
        } else if (v.getId() == R.id.rl_sex) { // 性别
            SexDialog nicknameDialog =  new SexDialog(activity);
            // SexSelectListener is expected to handle the selection.
            nicknameDialog.selectedSex = profileDraft.sex;
            // Unlike the text rows, this branch only prefills selectedSex and does not update the
            // labels or the draft itself.
            nicknameDialog.listener = new SexSelectListener(this);
            nicknameDialog.show();
        } else if (v.getId() == R.id.rl_city) { // 城市
            InputDialog nicknameDialog =  new InputDialog(activity);
            nicknameDialog.title = "输入城市";
            nicknameDialog.content = profileDraft.city;
            nicknameDialog.listener = new InputDialog.InputListener() {
                @Override
                public void onConfirm(String text) {
                    // The city is the fifth argument. As with the other fields, an empty entry
                    // changes the labels but adds no city to the request.
                    updateFriendInfo("", "", "", "", text, "");
                    cityLabel.setText(text);
                    cityLabel2.setText(text);
                    profileDraft.city = text;
                }

                @Override
                public void onCancel() {

                }
            };
            nicknameDialog.show();
        } else if (v.getId() == R.id.rl_headimg) {
            // Below API 33 the dialog asks for storage read and write. From API 33 it asks only
            // for READ_MEDIA_IMAGES, with matching tip text.
            String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            String permissionTips = "上传头像需要申请存储权限，目的用于选择手机中的照片当做头像，请确认是否赋权？";
            if (Build.VERSION.SDK_INT >= 33) {// Android 13 及以上改为申请相册权限
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                permissionTips = "上传头像需要申请访问相册权限，目的用于选择相册中的照片当做头像，请确认是否赋权？";
            }
            PermissionDialog permissionDialog = new PermissionDialog(this);
            permissionDialog.permissions = permissions;
            permissionDialog.message = permissionTips;
            permissionDialog.callback = new PermissionDialog.PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent photosIntent = new Intent();
                    photosIntent.setType("image/*"); // 设置要检索的内容的MIME类型
                    photosIntent.setAction("android.intent.action.GET_CONTENT");// 设置适当的操作
                    // Request code 36 routes the picked image to the avatar crop branch of
                    // onActivityResult.
                    startActivityForResult(photosIntent, 36);
                }

                @Override
                public void onDenied() {
                    ToastUtil.show("权限被拒绝无法更换头像，如需更换请手动到手机设置-应用管理-权限管理 中打开存储权限");
                }
            };
            permissionDialog.show();

        } else if (v.getId() == R.id.rl_headbg) {
            String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            String permissionTips = "上传背景图需要申请存储权限，目的用于选择手机中的照片当做背景图，请确认是否赋权？";
            if (Build.VERSION.SDK_INT >= 33) {// Android 13 及以上改为申请相册权限
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                permissionTips = "上传背景图需要申请访问相册权限，目的用于选择相册中的照片当做背景图，请确认是否赋权？";
            }
            PermissionDialog permissionDialog = new PermissionDialog(this);
            permissionDialog.permissions = permissions;
            permissionDialog.message = permissionTips;
            permissionDialog.callback = new PermissionDialog.PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent photosIntent = new Intent();
                    photosIntent.setType("image/*"); // 设置要检索的内容的MIME类型
                    photosIntent.setAction("android.intent.action.GET_CONTENT");// 设置适当的操作
                    // Request code 38 routes the picked image to the background crop branch of
                    // onActivityResult.
                    startActivityForResult(photosIntent, 38);
                }

                @Override
                public void onDenied() {
                    ToastUtil.show("权限被拒绝无法更换背景图，如需更换请手动到手机设置-应用管理-权限管理 中打开存储权限");
                }
            };
            permissionDialog.show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: activity must be set before AppInfoHelper reads the package name, and
        // cropFile is ready by the time a picker can return.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_setting);
        StatusBarUtil.setStatusBar(this);
        activity = this;
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        nicknameLabel = (TextView) findViewById(R.id.tv_nickname);
        nicknameLabel2 = (TextView) findViewById(R.id.tv_nickname2);
        cityLabel = (TextView) findViewById(R.id.tv_city);
        cityLabel2 = (TextView) findViewById(R.id.tv_city2);
        sexLabel = (TextView) findViewById(R.id.tv_sex);
        sexLabel2 = (TextView) findViewById(R.id.tv_sex2);
        signTextLabel = (TextView) findViewById(R.id.tv_sign_text);
        signTextLabel2 = (TextView) findViewById(R.id.tv_sign_text2);
        headImage = (ImageView) findViewById(R.id.iv_headimg);
        headBgUploadText = (TextView) findViewById(R.id.tv_upload_headbg);
        headBgImage = (ImageView) findViewById(R.id.iv_headbg);
        headImageUploadText = (TextView) findViewById(R.id.tv_upload_headimg);
        safetyLevelText = (TextView) findViewById(R.id.tv_safety_level);
        findViewById(R.id.rl_headbg).setOnClickListener(this);
        findViewById(R.id.rl_headimg).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        findViewById(R.id.rl_sign_text).setOnClickListener(this);
        // Assumes a logged-in user, which start checks before opening this screen.
        String userId = String.valueOf(UserSession.getLoginUser().getId());
        String appPackage = AppInfoHelper.getPackageName(activity);
        // The current friend info is requested once per creation, with this activity handed to
        // FriendInfoCallback.
        new UserApi().fetchFriendInfo(userId, appPackage, new FriendInfoCallback(this));
        // 清除上次残留的裁剪文件
        cropFile = new File(activity.getCacheDir(), "cropImage.jpeg");
        // Deleting an existing file means a crop always starts from an empty cropFile.
        if (cropFile.exists()) {
            cropFile.delete();
        }
    }
}
