/*
 * The first step of sign-in: the user types a phone number, and the server pre-check decides where
 * it goes next. A registered number opens LoginActivity, and any other number opens
 * RegisterActivity. Each receives the number and the server's pass flag as EXTRA_LOGIN_PASS, which
 * LoginActivity uses to choose password mode. When opened with EXTRA_FROM_DELETE, this screen
 * first finishes all other activities and forwards the flag to registration.
 */
package com.dorvitix.jiakao.cms.vip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;

import app.core.common.base.ApiUrls;
import app.core.common.net.AppHelper;
import app.core.common.net.HttpClient;
import app.core.common.net.JsonUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.PreCheck;
import com.dorvitix.jiakao.cms.vip.dialog.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {
    public EditText phoneEdit;
    public TextView nextButton;
    /**
     * Read from the launching intent and forwarded only to RegisterActivity.
     */
    public boolean fromDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427364);

        Intent intent = getIntent();
        fromDelete = intent.getBooleanExtra("EXTRA_FROM_DELETE", false);
        if (fromDelete) {
            // After an account deletion, every other activity is finished, leaving this screen
            // alone.
            ActivityUtils.finishOtherActivities(LoginRegisterActivity.class);
        }

        phoneEdit = findViewById(R.id.phone_number_text);
        nextButton = findViewById(R.id.next_step_button);

        nextButton.setOnClickListener(this);
        initTitleBar();
    }

    @Override
    public void onClick(View v) {
        if (AppHelper.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.next_step_button:
                checkPhoneNumber();
                break;
            default:
        }
    }

    public final void checkPhoneNumber() {
        // The phone is declared final so the callbacks below can capture it and pass it to the
        // next screen.
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // Empty and badly formatted numbers are rejected with a toast before any dialog or
        // request.
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("package_name", AppHelper.getPackageName());
        mapParams.put("phone_num", phone);

        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        HttpClient.getInstance().requestWithParams(ApiUrls.getPreCheckUrl(), mapParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // A null body closes the dialog with no toast.
                if (body != null) {
                    String data = body.string();
                    PreCheck preCheck = JsonUtils.getGson().fromJson(data, PreCheck.class);
                    if (preCheck.isSuccessful()) {
                        // Navigation runs on the UI thread. The dialog is dismissed in the same
                        // runnable, before the next screen opens.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (preCheck.isRegister()) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    intent.putExtra("EXTRA_TEMP_PHONE_NUM", phone);
                                    // LoginActivity reads this flag to show the password box
                                    // instead of the code group.
                                    intent.putExtra("EXTRA_LOGIN_PASS", preCheck.isPass());
                                    openActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, RegisterActivity.class);
                                    intent.putExtra("EXTRA_LOGIN_PASS", preCheck.isPass());
                                    intent.putExtra("EXTRA_TEMP_PHONE_NUM", phone);
                                    // The delete flag goes only to registration, not to
                                    // LoginActivity.
                                    intent.putExtra("EXTRA_FROM_DELETE", fromDelete);
                                    openActivity(intent);
                                }
                            }
                        });
                    } else {
                        loadingDialog.dismiss();
                        // On a failed pre-check no screen opens, and handleStatusCode deals with
                        // the server's status.
                        preCheck.handleStatusCode();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
