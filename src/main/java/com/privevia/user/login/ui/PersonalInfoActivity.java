/*
 * Shows the logged-in user's profile and lets them change their head image, edit each field, or
 * delete their account. The head image goes through three steps: a permission dialog, a gallery
 * pick under request code 18, then a square crop saved to a cache file and uploaded through
 * UserApi.uploadHead. Most text fields are edited through PersonalInfoModActivity, which receives
 * a title, a field key and the current value. Phone and password have their own screens. onCreate
 * leaves at once when no one is logged in; otherwise onResume reloads the user from UserSession,
 * so changes made on other screens show up on return.
 */
package com.privevia.user.login.ui;

import android.Manifest;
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

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.user.api.domain.UserDO;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.yalantis.ucrop.UCrop;

import personal.DeleteAccountCancelListener;
import personal.DeleteAccountConfirmListener;
import personal.UploadHeadCallback;

import java.io.File;

import app.api.callback.UserApi;
import user.account.UserSession;
import util.StatusBarUtil;
import util.ToastUtil;
import dialog.ConfirmDialog;
import permission.PermissionDialog;

/**
 * desc: 个人资料界面
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

  // UI
  public ImageView headImage;
  /**
   * Filled from the session user in onResume, not in onCreate.
   */
  public TextView nicknameText, phoneText, wechatText, sexText, birthdayText, addressText, channelText, emailText;
  /**
   * The phone and password rows, with their dividers, are always made visible in onCreate.
   */
  public View passwordRow, phoneRow, passwordDivider, phoneDivider;

  //文件
  public File cropImageFile;
  // 常量
  public static final int NONE = 0;
  // 变量
  public UserDO user;

  /**
   * This handles two results in turn: the gallery pick, whose request code 18 matches the one in
   * onClick and whose -1 equals RESULT_OK, and then the crop result.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 18 && resultCode == -1) {
      // The picked image's Uri comes from the returned Intent, so that Intent must not be null on
      // this path.
      Uri uri = data.getData();
      UCrop.Options options = new UCrop.Options();
      options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
      options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
      options.setHideBottomControls(true);
      options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
      options.setCompressionQuality(100);
      // The crop is a 1:1 square of at most 300 by 300 pixels, saved as JPEG at quality 100
      // straight into cropImageFile, which is what gets uploaded later.
      UCrop.of(uri, Uri.fromFile(cropImageFile))
              .withAspectRatio(1, 1)
              .withMaxResultSize(300, 300)
              .withOptions(options)
              .start(activity);
    }
    // 打开裁切返回
    else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
      final Uri resultUri = UCrop.getOutput(data);
      if (resultUri != null) {
        String filePath = resultUri.getEncodedPath();
        UserApi userApi = new UserApi();
        // The upload sends cropImageFile, where the crop wrote its output, and its name;
        // UploadHeadCallback is given this activity.
        userApi.uploadHead(cropImageFile, cropImageFile.getName(), new UploadHeadCallback(this));
      } else {
        Toast.makeText(activity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // 头像设置
    if (v.getId() == R.id.iv_headimg) {
      String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
      String tips = "上传头像需要申请存储权限，目的用于选择手机中的照片当做头像，请确认是否赋权？";
      // Below API 33 both storage permissions are requested; from API 33 on, only
      // READ_MEDIA_IMAGES is requested, with a matching explanation.
      if (Build.VERSION.SDK_INT >= 33) {
        tips = "上传头像需要申请访问相册权限，目的用于选择相册中的照片当做头像，请确认是否赋权？";
        permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
      }
      PermissionDialog permissionDialog = new PermissionDialog(this);
      permissionDialog.permissions = permission;
      permissionDialog.message = tips;
      permissionDialog.callback = new PermissionDialog.PermissionCallback() {
        @Override
        public void onGranted() {
          Intent openAlbumIntent = new Intent();
          openAlbumIntent.setType("image/*");
          openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
          // Request code 18 must stay equal to the value checked in onActivityResult, or the
          // picked image is never cropped.
          PersonalInfoActivity.this.startActivityForResult(openAlbumIntent, 18);
        }

        @Override
        public void onDenied() {
          ToastUtil.showLong("权限被拒绝无法更换头像，如需更换请手动到手机设置-应用管理-权限管理 中打开存储权限");
        }
      };
      permissionDialog.show();
    }
    // 用户名设置
    else if (v.getId() == R.id.rl_nickname) {
      // The target screen receives a title, a field key and the current value; sex is an int and
      // goes as text, so 1 becomes "1".
      PersonalInfoModActivity.start(this, "修改昵称", "nickname", user.nickname);
    }
    // 修改手机号
    else if (v.getId() == R.id.rl_phone) {
      // The phone screen opens only when no phone is bound yet; when the user has one, tapping the
      // row does nothing.
      if (TextUtils.isEmpty(user.getPhone())) {
        Intent intent = new Intent(this, PersonalInfoModPhoneActivity.class);
        startActivity(intent);
      }
    }
    // 修改密码
    else if (v.getId() == R.id.rl_password) {
      Intent intent = new Intent(this, PersonalInfoModPassActivity.class);
      startActivity(intent);
    }
    // 修改微信
    else if (v.getId() == R.id.rl_wechat) {
      PersonalInfoModActivity.start(this, "修改微信", "wechat", user.wechat);
    }
    // 修改邮箱
    else if (v.getId() == R.id.rl_email) {
      PersonalInfoModActivity.start(this, "修改邮箱", "email", user.email);
    }
    // 修改性别
    else if (v.getId() == R.id.rl_sex) {
      PersonalInfoModActivity.start(this, "修改性别", "sex", String.valueOf(user.getSex()));
    }
    // 修改生日
    else if (v.getId() == R.id.rl_birthday) {
      PersonalInfoModActivity.start(this, "修改生日", "birthday", user.birthday);
    }
    // 修改地址
    else if (v.getId() == R.id.rl_address) {
      PersonalInfoModActivity.start(this, "修改地址", "address", user.address);
    }
    // 注销账号
    else if (v.getId() == R.id.btn_del_account) {
      // Both delete-account listeners are given this activity; the actual deletion is left to the
      // confirm listener.
      ConfirmDialog confirmDialog = new ConfirmDialog(this);
      confirmDialog.title = "注销账号";
      confirmDialog.message = "注销账号后无法重新找回，跟账号相关的所有用户信息将被从服务器删除，确定注销账号吗？";
      DeleteAccountCancelListener cancelListener = new DeleteAccountCancelListener(this);
      confirmDialog.negativeText = "取消";
      confirmDialog.negativeListener = cancelListener;
      DeleteAccountConfirmListener confirmListener = new DeleteAccountConfirmListener(this);
      confirmDialog.positiveText = "确定";
      confirmDialog.positiveListener = confirmListener;
      confirmDialog.show();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_info);
    StatusBarUtil.setStatusBar(this);

    //未登录提醒并返回
    if (!UserSession.isLoggedIn()) {
      ToastUtil.showLong("请先登录");
      finish();
      return;
    }
    // This first read serves the click handlers; onResume reads the user again every time the
    // screen comes back.
    user = UserSession.getLoginUser();

    // 返回按钮
    findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    // 头像图
    headImage = findViewById(R.id.iv_headimg);
    headImage.setOnClickListener(this);
    // 用户名
    nicknameText = findViewById(R.id.tv_nickname);
    findViewById(R.id.rl_nickname).setOnClickListener(this);
    // 修改手机号
    phoneText = findViewById(R.id.tv_phone);
    phoneRow = findViewById(R.id.rl_phone);
    phoneDivider = findViewById(R.id.view_line_phone);
    phoneRow.setOnClickListener(this);
    phoneRow.setVisibility(View.VISIBLE);
    phoneDivider.setVisibility(View.VISIBLE);
    // 密码
    passwordRow = findViewById(R.id.rl_password);
    passwordDivider = findViewById(R.id.view_line_password);
    passwordRow.setOnClickListener(this);
    passwordRow.setVisibility(View.VISIBLE);
    passwordDivider.setVisibility(View.VISIBLE);
    // 微信
    wechatText = findViewById(R.id.tv_wechat);
    findViewById(R.id.rl_wechat).setOnClickListener(this);
    // 邮箱
    emailText = findViewById(R.id.tv_email);
    findViewById(R.id.rl_email).setOnClickListener(this);
    // 性别
    sexText = findViewById(R.id.tv_sex);
    findViewById(R.id.rl_sex).setOnClickListener(this);
    // 生日
    birthdayText = findViewById(R.id.tv_birthday);
    findViewById(R.id.rl_birthday).setOnClickListener(this);
    // 地址
    addressText = findViewById(R.id.tv_address);
    findViewById(R.id.rl_address).setOnClickListener(this);
    // 渠道
    channelText = findViewById(R.id.tv_channel);
    // The channel row gets this listener, but onClick has no branch for it, so tapping it does
    // nothing.
    findViewById(R.id.rl_channel).setOnClickListener(this);

    // 注销按钮
    findViewById(R.id.btn_del_account).setOnClickListener(this);

    //裁剪图片缓存文件，已存在则删除
    cropImageFile = new File(activity.getCacheDir(), "cropImage.jpeg");
    if (cropImageFile.exists()) {
      cropImageFile.delete();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading here shows edits saved on the modification screens once the user returns to this
    // one.
    user = UserSession.getLoginUser();
    if (user != null) {
      nicknameText.setText(user.getNickname());
      phoneText.setText(user.getPhone());
      wechatText.setText(user.getWechat());
      addressText.setText(user.getAddress());
      birthdayText.setText(user.getBirthday());
      addressText.setText(user.getAddress());
      channelText.setText(user.getChannel());
      emailText.setText(user.getEmail());
      if (user != null) {
        // A value of 1 shows 男 and 2 shows 女; any other value leaves the label's text unchanged.
        if (user.getSex() == 1) {
          sexText.setText("男");
        } else if (user.getSex() == 2) {
          sexText.setText("女");
        }
      }
      // With no head image URL set, the default picture is shown.
      if (!TextUtils.isEmpty(user.getHeadimg())) {
        ImageUtil.getInstance().loadImage(this, user.getHeadimg(), headImage);
      } else {
        headImage.setImageResource(R.drawable.img_photo_default);
      }
    } else {
      ToastUtil.showShort("请先登录");
      finish();
    }
  }
}
