/*
 * A password-reset screen for a phone number that the launching intent must supply. onCreate
 * finishes at once without that number; otherwise it shows the number read-only and routes both
 * buttons through onClick. One button asks the server to send an SMS code and, on success, starts
 * a countdown that blocks the button until it ends. The other button validates the code and the
 * new password, posts them with the password MD5-hashed, and finishes the screen when the server
 * reports success.
 */
package com.dorvitix.jiakao.cms.vip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.RegexUtils;

import app.core.common.base.ApiUrls;
import app.core.common.base.callback.ResultCallback;
import app.core.common.net.AppHelper;
import app.core.common.net.HttpClient;
import app.core.common.net.JsonUtils;
import app.core.common.net.Md5Util;

import com.blankj.utilcode.util.ToastUtils;
import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.TaskResult;
import com.dorvitix.jiakao.cms.vip.datemodel.VerifyCodeInfo;
import com.dorvitix.jiakao.cms.vip.dialog.LoadingDialog;
import com.dorvitix.jiakao.cms.vip.utils.SmsCodeCountDownTimer;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    public String phoneNumber;
    public EditText phoneEdit, codeEdit, passwordEdit;
    public TextView sendCodeButton, confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen returns before setContentView when the extra is missing, so no view is ever
        // looked up for an intent that has no phone number.
        if (!loadPhoneFromIntent()) {
            finish();
            return;
        }

        setContentView(2131427361);
        phoneEdit = findViewById(R.id.phone_number_text);
        codeEdit = findViewById(R.id.sms_code_text);
        passwordEdit = findViewById(R.id.new_pwd_text);
        sendCodeButton = findViewById(R.id.send_sms_btn);
        confirmButton = findViewById(R.id.confirm_btn);

        initTitleBar();
        setupViews();
    }

    public final void setupViews() {
        phoneEdit.setText(phoneNumber);
        // Both focus flags are cleared so the number stays read-only. Requests use the phoneNumber
        // field, not the text in this box.
        phoneEdit.setFocusable(false);
        phoneEdit.setFocusableInTouchMode(false);

        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped here, so a double tap cannot send two requests.
        if (AppHelper.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.send_sms_btn:
                requestVerifyCode();
                break;
            case R.id.confirm_btn:
                resetPassword();
                break;
            default:
        }
    }

    public final boolean loadPhoneFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        phoneNumber = intent.getStringExtra("EXTRA_TEMP_PHONE_NUM");
        // Returns false for a missing or empty extra. onCreate then finishes the screen.
        return !TextUtils.isEmpty(phoneNumber);
    }

    public void resetPassword() {
        String verifyCode = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        // Checks run in order: phone, phone format, code, password. The first failure shows a
        // short toast and returns before any dialog or request.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileExact(phoneNumber)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort("请输入短信验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("package_name", AppHelper.getPackageName());
        mapParams.put("phone_num", phoneNumber);
        mapParams.put("verify_code", verifyCode);
        // The server receives the MD5 digest of the trimmed password, not the plain text.
        mapParams.put("password", Md5Util.md5(password));

        // The dialog is shown before the request and dismissed in both the failure and the
        // response callbacks.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HttpClient.getInstance().requestWithParams(ApiUrls.getResetPwdUrl(), mapParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                TaskResult taskResult = JsonUtils.getGson().fromJson(data, TaskResult.class);
                // On success the screen finishes. Otherwise handleStatusCode deals with the
                // server's status. The dialog is dismissed in either case.
                if (taskResult.isSuccessful()) {
                    finish();
                } else {
                    taskResult.handleStatusCode();
                }
                loadingDialog.dismiss();
            }
        });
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

        // This request shows no loading dialog, and onFailure is empty. On a network error the
        // button stays as it was and no countdown starts.
        HttpClient.getInstance().requestWithParams(ApiUrls.getSendCodeUrl(), mapParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                VerifyCodeInfo verifyCodeInfo = JsonUtils.getGson().fromJson(json, VerifyCodeInfo.class);
                if (verifyCodeInfo.isSuccessful()) {
                    verifyCodeInfo.logVerifyCode();
                    // The countdown starts before focus moves to the code box, so the button is
                    // blocked while the user types the code.
                    startCountDown();
                    codeEdit.requestFocus();
                } else {
                    verifyCodeInfo.handleStatusCode();
                }
            }
        });
    }

    /**
     * The first call creates a timer bound to this activity's lifecycle. Later calls restart that
     * same timer, so the screen holds at most one timer.
     */
    public final void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new SmsCodeCountDownTimer(this, getLifecycle(), new ResultCallback<Long>() {
                @Override
                public void onFinish() {
                    countDownTimer.stop();
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(ColorUtils.getColor(2131034164));
                    sendCodeButton.setText(2131820603);
                }

                @Override
                public void onTick(Long millis) {
                    // The button is disabled and recolored on the first tick, while it is still
                    // enabled. Later ticks only update its text.
                    if (sendCodeButton.isEnabled()) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setTextColor(ColorUtils.getColor(2131034355));
                    }
                    // toSeconds truncates. For example, 59500 ms becomes 59, which is formatted
                    // into the button's string resource.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                    sendCodeButton.setText(getString(2131820685, seconds));
                }
            });
        } else {
            countDownTimer.restart();
        }
    }

    /**
     * Null until the first successful code request calls startCountDown.
     */
    public SmsCodeCountDownTimer countDownTimer;
}
