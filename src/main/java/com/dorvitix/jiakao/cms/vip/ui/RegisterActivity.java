/*
 * Completes registration or sign-in for a phone number handed in by the launching Intent, with an
 * SMS verification code when one is needed. parseIntent reads the number and the EXTRA_LOGIN_PASS
 * flag before any layout is set. setupViews then locks the phone field, shows or hides the code
 * row from that flag and wires the buttons. The register button checks the input and posts the
 * MD5-hashed password with device details. A 422 reply switches the screen into code-required
 * mode; success stores the returned ids, announces the user over EventBus and closes this screen
 * along with LoginRegisterActivity.
 */
package com.dorvitix.jiakao.cms.vip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.core.common.base.ApiUrls;
import app.core.common.net.AppHelper;
import app.core.common.net.HttpClient;
import app.core.common.net.JsonUtils;
import app.core.common.net.Md5Util;
import app.core.common.net.PrefUtils;
import app.core.common.base.callback.ResultCallback;
import app.promo.PageNavigator;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.RomUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.ui.activity.MainActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.LoginEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.LoginResult;
import com.dorvitix.jiakao.cms.vip.datemodel.UpdateUserInfoEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;
import com.dorvitix.jiakao.cms.vip.datemodel.VerifyCodeInfo;
import com.dorvitix.jiakao.cms.vip.dialog.LoadingDialog;
import com.dorvitix.jiakao.cms.vip.utils.SmsCodeCountDownTimer;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText smsCodeEdit;

    private CheckBox agreementCheckBox;
    private TextView registerButton;
    private TextView sendCodeButton;
    private TextView userAgreementText;
    private TextView privacyPolicyText;

    /**
     * Phone number from the Intent, non-empty once onCreate gets past parseIntent. The phone field
     * cannot be edited, so this value, not the field text, is sent with both the code and the
     * register requests.
     */
    private String tempPhoneNum;
    /**
     * True when the Intent says no SMS code is needed. While it is false the code row is shown and
     * the register request must carry verify_code; a 422 reply sets it back to false.
     */
    private boolean loginPass;
    private View smsCodeLayout;


    /**
     * Created on the first successful code send and reused through restart() for later sends.
     */
    private SmsCodeCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a non-empty phone number there is nothing to register, so the activity closes
        // before inflating its layout; the return keeps the view lookups below from running.
        if (!parseIntent()) {
            finish();
            return;
        }
        setContentView(R.layout.cp_activity_register);

        phoneEdit = findViewById(R.id.edit_phone);
        passwordEdit = findViewById(R.id.edit_password);
        registerButton = findViewById(R.id.btn_register);
        smsCodeEdit = findViewById(R.id.edit_sms_code);
        sendCodeButton = findViewById(R.id.btn_send_sms_code);

        agreementCheckBox = findViewById(R.id.cb_agreement);
        userAgreementText = findViewById(R.id.tv_app_agreement);
        privacyPolicyText = findViewById(R.id.privacy);
        smsCodeLayout = findViewById(R.id.llay_sms_code);

        setupStatusBar();

        // setupViews reads tempPhoneNum, loginPass and every view found above, so it must follow
        // parseIntent and these lookups.
        setupViews();
    }

    /**
     * Checks the phone number again, although parseIntent already required it to be non-empty, and
     * then tests it with RegexUtils.isMobileExact. Either failure shows a toast and sends no
     * request.
     */
    public void sendVerifyCode() {
        if (TextUtils.isEmpty(tempPhoneNum)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (!RegexUtils.isMobileExact(tempPhoneNum)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", AppHelper.getPackageName());
        params.put("phone_num", tempPhoneNum);

        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        HttpClient.getInstance().requestWithParams(ApiUrls.getSendCodeUrl(), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                @SuppressWarnings("ConstantConditions")
                String jsonStr = response.body().string();
                VerifyCodeInfo verifyCodeInfo = JsonUtils.getGson().fromJson(jsonStr, VerifyCodeInfo.class);
                // On success the countdown starts and focus moves to the code field, ready for
                // typing. On failure the status goes to handleStatusCode and no countdown runs, so
                // the send button stays usable.
                if (verifyCodeInfo.isSuccessful()) {
                    verifyCodeInfo.logVerifyCode();
                    loadingDialog.dismiss();

                    startCountDown();
                    smsCodeEdit.requestFocus();
                } else {
                    verifyCodeInfo.handleStatusCode();
                    loadingDialog.dismiss();

                }
            }
        });
    }


    private void setupViews() {
        // The field shows the number from the Intent but cannot take focus, so the user cannot
        // change it on this screen.
        phoneEdit.setText(tempPhoneNum);

        phoneEdit.setFocusable(false);
        phoneEdit.setFocusableInTouchMode(false);

        if (!loginPass) {
            smsCodeLayout.setVisibility(View.VISIBLE);
        } else {
            smsCodeLayout.setVisibility(View.GONE);
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {

                // The checks run in a fixed order and stop at the first failure: agreement box,
                // phone number, password, and then the SMS code, only when one is required. The
                // code check comes after the params map is filled but before any request is sent.
                if (!agreementCheckBox.isChecked()) {
                    ToastUtils.showShort("请勾选隐私协议");
                    return;
                }

                String pwd = passwordEdit.getText().toString().trim();

                if (TextUtils.isEmpty(tempPhoneNum)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }

                RomUtils.RomInfo platformInfo = RomUtils.getRomInfo();
                HashMap<String, String> params = new HashMap<>();
                params.put("package_name", AppHelper.getPackageName());
                params.put("phone_num", tempPhoneNum);
                // Only the MD5 hash of the trimmed password is sent. Because of the trim, " abc "
                // and "abc" produce the same hash.
                params.put("password", Md5Util.md5(pwd));
                // An empty string is sent when no device UUID has been stored yet; a successful
                // reply supplies one, which is saved below.
                params.put("device_uuid", PrefUtils.getPrefs().getString("KEY_DEVICE_UUID", ""));
                params.put("device_platform", platformInfo.getName());
                params.put("device_model", DeviceUtils.getModel());

                if (!loginPass) {
                    String verifyCode = smsCodeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastUtils.showShort("请输入短信验证码");
                        return;
                    }
                    params.put("verify_code", verifyCode);
                }

                LoadingDialog loadingDialog = new LoadingDialog(context);
                loadingDialog.show();

                HttpClient.getInstance().requestWithParams(ApiUrls.getRegisterUrl(), params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String jsonStr = responseBody.string();

                            LoginResult loginResult = JsonUtils.getGson().fromJson(jsonStr, LoginResult.class);
                            // Saves the server's device UUID and user id, and clears both the
                            // deleted and logged-out flags that PersonalCenterActivity sets, so
                            // the stored state reads as signed in again. The UpdateUserInfoEvent
                            // carries a UserInfoRT built from this result.
                            if (loginResult.isSuccessful()) {
                                PrefUtils.putString("KEY_DEVICE_UUID", loginResult.getDeviceUuid());
                                PrefUtils.putLong("KEY_USER_ID", loginResult.getUserId());
                                PrefUtils.putBoolean("KEY_DELETE_USER", false);
                                PrefUtils.putBoolean("KEY_LOGOUT_USER", false);
                                EventBus.getDefault().post(new UpdateUserInfoEvent(new UserInfoRT(loginResult)));

                                loadingDialog.dismiss();

                                // A launch marked EXTRA_FROM_DELETE opens MainActivity directly.
                                // Otherwise a LoginEvent is posted, and UserInfoActivity redraws
                                // its header when it receives one.
                                if (getIntent().getBooleanExtra("EXTRA_FROM_DELETE", false)) {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    openActivity(intent);
                                } else {
                                    EventBus.getDefault().post(new LoginEvent());
                                }
                                // Also finishes any open LoginRegisterActivity, so after signing
                                // in the user is not taken back to the login form.
                                com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginRegisterActivity.class);
                                finish();
                            } else if (loginResult.getStatusCode() == 422) {
                                loadingDialog.dismiss();
                                loginResult.handleStatusCode();
                                // The server asks for an SMS code: show the code input
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With loginPass false, the next register tap demands a
                                        // code and sends verify_code. runOnUiThread applies the
                                        // visibility change on the main thread, whatever thread
                                        // this callback runs on.
                                        loginPass = false;
                                        smsCodeLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                loadingDialog.dismiss();
                                loginResult.handleStatusCode();
                            }
                        } else {
                            // A response with no body is treated as a network error.
                            loadingDialog.dismiss();
                            ToastUtils.showShort("网络异常");
                        }
                    }
                });
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Fast repeat taps are ignored, so one tap cannot fire two code requests.
                if (AppHelper.isFastClick()) {
                    return;
                }
                sendVerifyCode();
            }
        });

        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                PageNavigator.openTermsOfServicePage(context);
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                PageNavigator.openPrivacyPolicyPage(context);
            }
        });
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        tempPhoneNum = intent.getStringExtra("EXTRA_TEMP_PHONE_NUM");
        if (TextUtils.isEmpty(tempPhoneNum)) {
            return false;
        }

        loginPass = intent.getBooleanExtra("EXTRA_LOGIN_PASS", false);

        return true;
    }


    /**
     * The first call builds a timer tied to this activity's lifecycle. Each later call, made after
     * another successful send, restarts that same timer instead of creating a new one.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new SmsCodeCountDownTimer(this, getLifecycle(), new ResultCallback<Long>() {
                @Override
                public void onFinish() {
                    // When the countdown ends, the timer is stopped and the button returns to its
                    // enabled, primary-colored state with the resend label.
                    countDownTimer.stop();
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                    sendCodeButton.setText(R.string.str_resend_code);
                }

                @Override
                public void onTick(Long remainingTimeInMs) {
                    // Only the first tick after the button was enabled changes its state and
                    // color; later ticks only update the text.
                    if (sendCodeButton.isEnabled()) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setTextColor(ColorUtils.getColor(R.color.gray_text));
                    }
                    // toSeconds truncates, so 59,999 ms shows as 59 and the final 999 ms show as
                    // 0.
                    long remainingTimeInSec = TimeUnit.MILLISECONDS.toSeconds(remainingTimeInMs);
                    sendCodeButton.setText(getString(R.string.str_resend_format, remainingTimeInSec));
                }
            });
        } else {
            countDownTimer.restart();
        }
    }

}
