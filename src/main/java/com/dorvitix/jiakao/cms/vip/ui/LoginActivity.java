/*
 * A login screen for a phone number already known, using either an SMS code or a password as
 * chosen by an intent flag. After a logout the number comes from the stored user info and all
 * other activities are closed; otherwise it comes from an intent extra. login() sends device
 * details plus the code or the MD5-hashed password. On success it saves the user id and device
 * UUID to preferences, posts events and navigates according to fromLogout. A 422 reply switches
 * the screen into code mode. SMS code requests drive a reusable countdown on the send button.
 */
package com.dorvitix.jiakao.cms.vip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.RomUtils;
import app.core.common.base.ApiUrls;
import app.core.common.base.callback.ResultCallback;
import app.core.common.net.AppHelper;
import app.core.common.net.HttpClient;
import app.core.common.net.JsonUtils;
import app.core.common.net.Md5Util;
import app.core.common.net.PrefUtils;
import app.core.common.net.UserManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.ui.activity.MainActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.LoginEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.LoginResult;
import com.dorvitix.jiakao.cms.vip.datemodel.MyOnClickListener;
import com.dorvitix.jiakao.cms.vip.datemodel.UpdateUserInfoEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;
import com.dorvitix.jiakao.cms.vip.datemodel.VerifyCodeInfo;
import com.dorvitix.jiakao.cms.vip.dialog.LoadingDialog;
import com.dorvitix.jiakao.cms.vip.utils.SmsCodeCountDownTimer;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {
    public EditText phoneEdit, codeEdit, passwordEdit;
    public TextView sendCodeButton, loginButton, forgetPasswordLink;
    public View codeLoginGroup;
    public String phoneNumber;
    /**
     * True when opened with EXTRA_FROM_LOGOUT. Back then finishes all activities, and a successful
     * login opens MainActivity.
     */
    public boolean fromLogout;
    /**
     * Selects which input is shown and sent. A 422 login reply sets it to false.
     */
    public boolean passwordLogin;

    @Override
    public void onBackPressed() {
        // When fromLogout is set, onCreate has already finished the other activities, so back
        // closes every activity instead of returning to a previous screen.
        if (fromLogout) {
            ActivityUtils.finishAllActivities();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromLogout = intent.getBooleanExtra("EXTRA_FROM_LOGOUT", false);
        if (fromLogout) {
            // The number comes from the saved user info, and then every activity except this one
            // is finished.
            phoneNumber = UserManager.getOrLoadUserInfo().getPhoneNum();
            ActivityUtils.finishOtherActivities(LoginActivity.class);
        } else {
            // 使用注册界面传递过来的手机号
            phoneNumber = intent.getStringExtra("EXTRA_TEMP_PHONE_NUM");
        }
        // Defaults to false, which means SMS-code login.
        passwordLogin = intent.getBooleanExtra("EXTRA_LOGIN_PASS", false);

        setContentView(2131427363);
        phoneEdit = findViewById(R.id.phone_number_text);
        passwordEdit = findViewById(R.id.pwd_text);
        loginButton = findViewById(R.id.login_btn);
        forgetPasswordLink = findViewById(R.id.forget_pwd_text);

        codeEdit = findViewById(R.id.sms_code_text);
        sendCodeButton = findViewById(R.id.send_sms_btn);
        codeLoginGroup = findViewById(R.id.code_login_group);

        setupViews();
        // The title-bar back button behaves the same as onBackPressed.
        setBackClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                if (fromLogout) {
                    ActivityUtils.finishAllActivities();
                } else {
                    finish();
                }
            }
        });
    }

    public final void setupViews() {
        phoneEdit.setText(phoneNumber);
        phoneEdit.setFocusable(false);
        phoneEdit.setFocusableInTouchMode(false);

        // Exactly one of the code group and the password box is visible at a time.
        if (!passwordLogin) {
            codeLoginGroup.setVisibility(View.VISIBLE);
            passwordEdit.setVisibility(View.GONE);
        } else {
            codeLoginGroup.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.VISIBLE);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isFastClick()) {
                    return;
                }
                // This handler checks only that the number is not empty before calling login().
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }

                login();
            }
        });

        forgetPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(activity, ForgetPwdActivity.class);
                // ForgetPwdActivity finishes at once if this extra is empty.
                intent.putExtra("EXTRA_TEMP_PHONE_NUM", phoneNumber);
                openActivity(intent);
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isFastClick()) {
                    return;
                }
                requestVerifyCode();
            }
        });
    }

    public final void login() {
        RomUtils.RomInfo info = RomUtils.getRomInfo();

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("package_name", AppHelper.getPackageName());
        mapParams.put("phone_num", phoneNumber);
        // Sends the device UUID saved by an earlier successful login; each success replaces it
        // with the value the server returns.
        mapParams.put("device_uuid", PrefUtils.getPrefs().getString("KEY_DEVICE_UUID", ""));
        mapParams.put("device_platform", info.getName());
        mapParams.put("device_model", DeviceUtils.getModel());

        // The code or password is checked after the shared parameters are built. If it is missing,
        // a toast is shown and the method returns before any dialog or request.
        if (!passwordLogin) {
            String verifyCode = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showShort("请输入短信验证码");
                return;
            }
            mapParams.put("verify_code", verifyCode);
        } else {
            String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort("请输入密码");
                return;
            } else {
                mapParams.put("password", Md5Util.md5(password));
            }
        }

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HttpClient.getInstance().requestWithParams(ApiUrls.getLoginUrl(), mapParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // With no body, the dialog is closed, a network-error toast is shown and nothing
                // is parsed.
                if (body == null) {
                    loadingDialog.dismiss();
                    ToastUtils.showShort("网络异常");
                    return;
                }
                String data = body.string();
                final LoginResult loginResult = JsonUtils.getGson().fromJson(data, LoginResult.class);
                if (loginResult.isSuccessful()) {
                    // 用户被删除了，则不能再登录
                    long storedUserId = PrefUtils.getPrefs().getLong("KEY_USER_ID", 0L);
                    if (storedUserId != 0 && storedUserId != loginResult.getUserId()) {
                        loadingDialog.dismiss();
                        ToastUtils.showShort("账号已注销，无法登录。");
                        return;
                    }

                    // The preferences are written before UpdateUserInfoEvent is posted. The
                    // deleted and logged-out flags are reset to false.
                    PrefUtils.putString("KEY_DEVICE_UUID", loginResult.getDeviceUuid());
                    PrefUtils.putLong("KEY_USER_ID", loginResult.getUserId());
                    PrefUtils.putBoolean("KEY_DELETE_USER", false);
                    PrefUtils.putBoolean("KEY_LOGOUT_USER", false);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateUserInfoEvent(new UserInfoRT(loginResult)));

                    loadingDialog.dismiss();
                    // After a logout no other screen is left, so MainActivity is opened. Otherwise
                    // LoginEvent is posted and the LoginRegisterActivity that led here is closed.
                    if (fromLogout) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        openActivity(intent);
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
                        ActivityUtils.finishActivity(LoginRegisterActivity.class);
                    }
                    // This screen finishes after either navigation branch, with the call posted
                    // through HttpClient.postToMain.
                    HttpClient.postToMain(LoginActivity.this::finish);
                } else {
                    // On a 422 reply, the status is handled on the UI thread and the screen is
                    // forced into code mode. The next login tap then sends verify_code instead of
                    // a password.
                    if (loginResult.getStatusCode() == 422) {
                        loadingDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginResult.handleStatusCode();
                                passwordLogin = false;
                                codeLoginGroup.setVisibility(View.VISIBLE);
                                passwordEdit.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        loadingDialog.dismiss();
                        loginResult.handleStatusCode();
                    }
                }
            }
        });
    }

    /**
     * The first call creates a timer bound to this activity's lifecycle. Later calls restart the
     * same timer.
     */
    public final void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new SmsCodeCountDownTimer(this, getLifecycle(), new ResultCallback<Long>() {
                @Override
                public void onFinish() {
                    countDownTimer.stop();
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(ColorUtils.getColor(2131034193));
                    sendCodeButton.setText(2131820603);
                }

                @Override
                public void onTick(Long millis) {
                    // Disabling and recoloring happen once, on the first tick while the button is
                    // still enabled.
                    if (sendCodeButton.isEnabled()) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setTextColor(ColorUtils.getColor(2131034355));
                    }
                    // toSeconds truncates. For example, 30999 ms is shown as 30.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                    sendCodeButton.setText(getString(2131820685, seconds));
                }
            });
        } else {
            countDownTimer.restart();
        }
    }

    public void requestVerifyCode() {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileExact(phoneNumber)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("package_name", AppHelper.getPackageName());
        mapParams.put("phone_num", phoneNumber);

        // Here the loading dialog covers the code request. It is dismissed before the countdown
        // starts on success, and after handleStatusCode on a failed status.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HttpClient.getInstance().requestWithParams(ApiUrls.getSendCodeUrl(), mapParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                VerifyCodeInfo verifyCodeInfo = JsonUtils.getGson().fromJson(json, VerifyCodeInfo.class);
                if (verifyCodeInfo.isSuccessful()) {
                    verifyCodeInfo.logVerifyCode();
                    loadingDialog.dismiss();
                    startCountDown();
                    codeEdit.requestFocus();
                } else {
                    verifyCodeInfo.handleStatusCode();
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Null until the first successful code request calls startCountDown.
     */
    public SmsCodeCountDownTimer countDownTimer;
}
