/*
 * Runs one screen that switches between a phone-and-password login form and a registration form.
 * onCreate binds the views, sends every tap to onClick, and pre-fills the login fields from saved
 * preferences. Login checks that both fields are filled and calls UserApi.login with a
 * LoginPasswordCallback. Registration checks field lengths and asks the user to confirm in a
 * dialog; only then does it encrypt each value and send a signed request, whose result reaches a
 * SimpleLoginCallback. Neither request is sent until the agreement box is ticked. A static handle
 * links this screen to the splash screen, so going back here can finish that screen too.
 */
package com.privevia.user.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.privevia.assemble.base.H5WebviewActivity;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.brilavio.fruit_vegetable_charge_account.ui.SplashActivity;

import app.api.callback.UserApi;
import app.api.callback.UserDetailCallback;
import app.api.callback.UserDetailResultType;
import app.network.HttpParams;
import app.prefs.AppConfigUtil;
import app.prefs.PreferenceCrypto;
import app.strings.Texts;
import util.AppInfoHelper;
import util.DeviceInfoUtil;
import util.PrefsUtil;
import util.StatusBarUtil;
import util.ToastUtil;
import crypto.CryptoUtil;
import log.Logger;
import dialog.ConfirmDialog;
import loading.LoadingDialog;

/**
 * desc: 登录注册界面
 */
public class LoginV4Activity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Bound in onCreate; onClick and switchLoginMode read their text when a button is pressed, so
   * none of them may be used before onCreate runs.
   */
  public EditText phoneLoginInput, passwordInput, registerPhoneInput, registerPasswordInput, registerBirthdayInput;
  /**
   * Set to this in onCreate and used as the Context for dialogs and navigation; it is null until
   * onCreate has run.
   */
  public LoginV4Activity activity;
  /**
   * Shown just before each login or registration request is sent; nothing in this class dismisses
   * it.
   */
  public LoadingDialog loadingDialog;
  public Button loginTabButton, registerTabButton;
  public View registerLayout, passwordLoginLayout;
  public CheckBox agreeCheckBox;
  /**
   * Opened by the two agreement links but never assigned in this class, so they must be set before
   * those links are tapped.
   */
  public static String userAgreementUrl, privacyPolicyUrl;

  /**
   * Has no members; onBackPressed casts it to SplashActivity.LoginHandle to reach that screen's
   * activity.
   */
  public interface ActivityHandle {
  }

  /**
   * Static, so it outlives any single instance of this screen; onDestroy clears it.
   */
  public static ActivityHandle activityHandle;

  /**
   * Carries the phone number over when the form changes: type 2 shows registration, type 1 shows
   * login, and any other value does nothing.
   */
  public void switchLoginMode(int type) {
    String phone = phoneLoginInput.getText().toString();
    // Worked example: a 10-character login entry such as "1380013800" fails this check, so the
    // registration box's text is used instead, and switching to login then overwrites the partial
    // entry with that text, even an empty one.
    if (TextUtils.isEmpty(phone) || phone.length() != 11) {
      phone = registerPhoneInput.getText().toString();
    }

    //注册状态
    if (type == 2) {
      registerLayout.setVisibility(View.VISIBLE);
      passwordLoginLayout.setVisibility(View.GONE);
      registerPhoneInput.setText(phone);
    }

    //登录状态
    else if (type == 1) {
      registerLayout.setVisibility(View.GONE);
      passwordLoginLayout.setVisibility(View.VISIBLE);
      phoneLoginInput.setText(phone);
    }
  }

  /**
   * Ticking is the only effect of agreeing here; the login or registration that was blocked is not
   * retried, so the user has to press the button again.
   */
  public void showPrivacyDialog() {
    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
    confirmDialog.title = "温馨提示";
    confirmDialog.message = "是否同意隐私政策和用户协议?";
    confirmDialog.positiveText = "同意";
    confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        agreeCheckBox.setChecked(true);
      }
    };
    confirmDialog.negativeText = "不同意";
    confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
      }
    };
    confirmDialog.show();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // With a handle present, going back also finishes the splash activity, so both screens close;
    // the handle must really be a SplashActivity.LoginHandle, or the cast throws
    // ClassCastException.
    if (activityHandle != null) {
      ((SplashActivity.LoginHandle) activityHandle).activity.finish();
    }
  }

  @Override
  public void onClick(View v) {
    // 登录、注册标签切换
    if (v.getId() == R.id.btn_label_login) {
      // The chosen tab gets the filled background and white text, and the other tab gets the
      // outline background and black text.
      loginTabButton.setBackgroundResource(R.drawable.login_v3_bg_button_blue_left_corner);
      loginTabButton.setTextColor(Color.parseColor("#FFFFFF"));
      registerTabButton.setBackgroundResource(R.drawable.login_v3_bg_button_blue_right_corner_line);
      registerTabButton.setTextColor(Color.parseColor("#000000"));
      switchLoginMode(1);
    } else if (v.getId() == R.id.btn_label_register) {
      loginTabButton.setBackgroundResource(R.drawable.login_v3_bg_button_blue_left_corner_line);
      loginTabButton.setTextColor(Color.parseColor("#000000"));
      registerTabButton.setBackgroundResource(R.drawable.login_v3_bg_button_blue_right_corner);
      registerTabButton.setTextColor(Color.parseColor("#FFFFFF"));
      switchLoginMode(2);
    }
    // 忘记密码
    else if (v.getId() == R.id.tv_forget_password) {
      activity.startActivity(new Intent(activity, ResetLoginPasswordStep1Activity.class));
    }
    // 手机登录
    else if (v.getId() == R.id.btn_login_password) {
      // Blocks a repeat tap that arrives too soon after the last one, before any input is read.
      boolean fastClick = AppConfigUtil.isFastClick();
      if (fastClick) {
        ToastUtil.showShort("不允许快速点击");
        return;
      }
      final String phone = phoneLoginInput.getText().toString();
      final String password = passwordInput.getText().toString();
      // Login only checks for empty fields; the length rules below apply to registration alone.
      if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
        ToastUtil.showShort("手机号或者密码不得为空！");
        return;
      }
      // The agreement check runs after the empty-field check, so missing input is reported first.
      if (!agreeCheckBox.isChecked()) {
        showPrivacyDialog();
        return;
      }
      // The typed phone and password are handed to the callback along with the activity.
      loadingDialog.show();
      UserApi api = new UserApi();
      api.login(phone, password, new LoginPasswordCallback(this, phone, password));
    }
    // 注册新用户
    else if (v.getId() == R.id.btn_register) {
      final String registerPhone = registerPhoneInput.getText().toString();
      final String registerPassword = registerPasswordInput.getText().toString();
      final String birthday = registerBirthdayInput.getText().toString();
      if (TextUtils.isEmpty(registerPhone) || TextUtils.isEmpty(registerPassword) || TextUtils.isEmpty(birthday)) {
        ToastUtil.showShort("手机号、密码、生日不得为空！");
        return;
      }
      // Lengths count characters, not digits. The checks run in this order: phone exactly 11,
      // password at least 6, birthday exactly 8, so a birthday such as "199001" (6 characters) is
      // rejected here.
      if (registerPhone.length() != 11) {
        ToastUtil.showShort("手机号格式不正确，不是11位！");
        return;
      }
      if (registerPassword.length() < 6) {
        ToastUtil.showShort("密码长度不得小于6位");
        return;
      }
      if (birthday.length() != 8) {
        ToastUtil.showShort("生日长度必须是8位");
        return;
      }
      if (!agreeCheckBox.isChecked()) {
        showPrivacyDialog();
        return;
      }
      ConfirmDialog confirmDialog = new ConfirmDialog(activity);
      confirmDialog.title = "注册账号提醒";
      // The confirmation text lists the phone, the password and the birthday; the builder, the
      // birthday and the closing warning are all passed to the Texts helper.
      confirmDialog.message = Texts.appendTwo(new StringBuilder().append("请确认您的注册信息\n手机是：").append(registerPhone).append("\n密码是：").append(registerPassword).append("\n生日是："), birthday, "\n\n如手机号码不正确会导致后期登录不上软件，由此造成的账号数据丢失将自行负责(建议截屏保存一下)，请确认注册信息！");
      confirmDialog.positiveText = "确认注册";
      confirmDialog.positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          // The dialog is dismissed first, so it closes even when the tap is then blocked as too
          // fast.
          dialog.dismiss();
          //快速点击判断
          boolean fastClick = AppConfigUtil.isFastClick();
          if (fastClick) {
            ToastUtil.showShort("不允许快速点击");
            return;
          }
          // The fields are read again when the user confirms; at this point only phone and
          // password are checked for emptiness.
          final String phone = registerPhoneInput.getText().toString();
          final String password = registerPasswordInput.getText().toString();
          final String birthday = registerBirthdayInput.getText().toString();
          if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.showShort("手机号、密码、生日不得为空！");
            return;
          }
          loadingDialog.show();
          UserApi api = new UserApi();
          SimpleLoginCallback callback = new SimpleLoginCallback(LoginV4Activity.this);
          // Device and app details are read through PreferenceCrypto.appContext rather than this
          // activity.
          String deviceInfo = DeviceInfoUtil.getDeviceInfo(PreferenceCrypto.appContext);
          Logger.d("deviceInfo:" + deviceInfo);
          // Each value is encrypted on its own before it is added, and each parameter name carries
          // an "_encrypt" suffix.
          String encryptedPhone = CryptoUtil.encrypt(phone);
          String encryptedPassword = CryptoUtil.encrypt(password);
          String encryptedPackage = CryptoUtil.encrypt(AppInfoHelper.getPackageName(PreferenceCrypto.appContext));
          String encryptedBirthday = CryptoUtil.encrypt(birthday);
          String encryptedAppName = CryptoUtil.encrypt(AppInfoHelper.getAppName(PreferenceCrypto.appContext));
          String encryptedChannel = CryptoUtil.encrypt(AppInfoHelper.getChannel(PreferenceCrypto.appContext));
          String encryptedDeviceInfo = CryptoUtil.encrypt(deviceInfo);
          // The helper builds the parameters with the endpoint and the first two encrypted pairs;
          // the remaining fields are added one by one below.
          HttpParams httpParams = android.support.v4.media.b_2.j("https://api.example/user/registerV4NoSmsCodeV2", "phone_encrypt", encryptedPhone, "password_encrypt", encryptedPassword);
          httpParams.put("app_package_encrypt", encryptedPackage);
          httpParams.put("birthday_encrypt", encryptedBirthday);
          httpParams.put("app_name_encrypt", encryptedAppName);
          httpParams.put("channel_encrypt", encryptedChannel);
          httpParams.put("device_info_encrypt", encryptedDeviceInfo);
          // sign() runs only after the last put, so every field is already in place when it runs.
          httpParams.sign();
          // UserDetailResultType describes how the response is parsed, and UserDetailCallback
          // passes the result on to the SimpleLoginCallback built above.
          api.request(httpParams, new UserDetailResultType(api), new UserDetailCallback(api, callback));
        }
      };

      confirmDialog.negativeText = "我再看看";
      confirmDialog.negativeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          dialog.dismiss();
        }
      };
      confirmDialog.show();
    }
    // 打开用户服务协议
    else if (v.getId() == R.id.tv_user_agreement) {
      H5WebviewActivity.openUrl(activity, userAgreementUrl);
    }
    // 打开隐私政策协议
    else if (v.getId() == R.id.tv_private_policy) {
      H5WebviewActivity.openUrl(activity, privacyPolicyUrl);
    }
    // 返回
    else if (v.getId() == R.id.iv_back) {
      // The back icon goes through onBackPressed, so it also finishes the splash activity whenever
      // a handle is set.
      onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_v4);
    StatusBarUtil.setStatusBar(this);
    // This must be set before the LoadingDialog below is built, because that dialog is given this
    // field.
    activity = this;
    // 返回
    findViewById(R.id.iv_back).setOnClickListener(this);
    // 用户服务协议
    findViewById(R.id.tv_user_agreement).setOnClickListener(this);
    // 隐私政策
    findViewById(R.id.tv_private_policy).setOnClickListener(this);
    //协议复选框
    agreeCheckBox = findViewById(R.id.checkbox_agree);
    //加载提示
    loadingDialog = new LoadingDialog(activity);
    //登录、注册标签
    loginTabButton = findViewById(R.id.btn_label_login);
    loginTabButton.setOnClickListener(this);
    registerTabButton = findViewById(R.id.btn_label_register);
    registerTabButton.setOnClickListener(this);

    passwordLoginLayout = findViewById(R.id.ll_login_password);
    registerLayout = findViewById(R.id.ll_register);

    //登陆
    findViewById(R.id.btn_login_password).setOnClickListener(this);
    phoneLoginInput = findViewById(R.id.et_password_phone);
    // Both login fields start from the "sp_name_user_login_info" preferences, and an absent value
    // gives an empty box; the registration fields start empty.
    phoneLoginInput.setText(PrefsUtil.getString("sp_name_user_login_info", "login_phone", ""));

    passwordInput = findViewById(R.id.et_password);
    passwordInput.setText(PrefsUtil.getString("sp_name_user_login_info", "login_password", ""));
    
    findViewById(R.id.tv_forget_password).setOnClickListener(this);
    //注册
    registerPhoneInput = findViewById(R.id.et_register_phone);
    registerPasswordInput = findViewById(R.id.et_register_password);
    registerBirthdayInput = findViewById(R.id.et_register_birthday);
    findViewById(R.id.btn_register).setOnClickListener(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing the static handle stops a later instance from finishing a splash activity that no
    // longer belongs to it, and drops the reference held here.
    activityHandle = null;
  }

}
