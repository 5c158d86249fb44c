/*
 * Collects a phone number, an SMS verification code and a third text value, requests the code from
 * the server, and hands all three to a Listener on submit. Every click first copies the trimmed
 * inputs into the phone, code and extra fields. Then the send button runs requestSmsCode, cancel
 * calls onCancel and submit calls onSubmit. A successful code request starts a countdown that
 * keeps the send button disabled until it ends. The BaseActivity supplies the lifecycle and the
 * string resources the countdown uses.
 */
package app.core.common.dialog;

import android.app.Dialog;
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

import com.blankj.utilcode.util.ToastUtils;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.VerifyCodeInfo;
import com.dorvitix.jiakao.cms.vip.utils.SmsCodeCountDownTimer;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SmsCodeDialog extends Dialog implements View.OnClickListener {


    public EditText phoneInput;
    public EditText codeInput;
    public EditText extraInput;
    public TextView cancelButton;
    public TextView submitButton;
    public TextView sendCodeButton;


    /**
     * Snapshots of the trimmed inputs, refreshed by onClick before it dispatches; requestSmsCode
     * reads phone from here, not from the EditText.
     */
    public String phone;
    public String code;
    public String extra;

    /**
     * Created on the first successful code request and reused afterwards; it is null until then.
     */
    public SmsCodeCountDownTimer countDownTimer;
    public BaseActivity activity;

    public interface Listener {
        void onSubmit(SmsCodeDialog dialog, String phone, String code, String extra);

        void onCancel(SmsCodeDialog dialog);

    }

    public Listener listener;


    public SmsCodeDialog(BaseActivity context, Listener listener) {
        super(context, 2131886310);
        activity = context;
        setContentView(2131427401);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.listener = listener;
        initViews();

    }

    public void requestSmsCode() {

        // Both checks stop with a toast before any network call, so no request goes out for an
        // empty or malformed number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        // RegexUtils.isMobileExact applies the library's strict mobile-number pattern to the
        // trimmed text.
        boolean valid = RegexUtils.isMobileExact(phone);

        if (!valid) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        Map<String, String> paramPairs = new HashMap<>();
        paramPairs.put("package_name", AppHelper.getPackageName());
        paramPairs.put("phone_num", phone);

        // HttpClient.enqueue posts onResponse to the main thread, so the view calls below run
        // there. It forwards only responses that parseResponse accepted, so here the body is
        // non-null and its text is a JSON object carrying status_code.
        HttpClient.getInstance().requestWithParams(ApiUrls.getSendCodeUrl(), paramPairs, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // The body can still be read in full here because parseResponse read from a clone
                // of the buffered source.
                String result = body.string();
                VerifyCodeInfo verifyCodeInfo = JsonUtils.getGson().fromJson(result, VerifyCodeInfo.class);

                if (verifyCodeInfo.isSuccessful()) {
                    //获取验证码成功
                    verifyCodeInfo.logVerifyCode();
                    // The countdown starts only on a successful reply; on an error status the send
                    // button stays enabled and the status goes to handleStatusCode.
                    startCountDown();
                    extraInput.requestFocus();
                } else {
                    verifyCodeInfo.handleStatusCode();
                }
            }
        });

    }

    public final void initViews() {
        phoneInput = findViewById(2131230970);
        codeInput = findViewById(2131230971);
        extraInput = findViewById(2131230972);
        sendCodeButton = findViewById(2131230843);
        cancelButton =  findViewById(2131230938);
        submitButton =  findViewById(2131230996);

        sendCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    public void showProgress() {
        findViewById(2131231470).setVisibility(View.VISIBLE);
    }

    /**
     * The first call builds the timer around the activity's lifecycle; later calls restart the
     * existing timer instead of creating a second one.
     */
    public final void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new SmsCodeCountDownTimer(activity, activity.getLifecycle(), new ResultCallback<Long>() {
                @Override
                public void onFinish() {
                    // When time runs out, the timer is stopped and the button is re-enabled and
                    // restyled so the user can request another code.
                    countDownTimer.stop();
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(ColorUtils.getColor(2131034193));
                    sendCodeButton.setText(2131820603);
                }

                @Override
                public void onTick(Long data) {
                    // The enabled check makes the disable and recolour happen once, on the first
                    // tick, instead of on every tick.
                    if (sendCodeButton.isEnabled()) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setTextColor(ColorUtils.getColor(2131034355));
                    }
                    // toSeconds truncates, so 59999 ms remaining shows as 59 and 999 ms shows as
                    // 0.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(data);
                    sendCodeButton.setText(activity.getString(2131820685, seconds));
                }
            });
        } else {
            countDownTimer.restart();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (AppHelper.isFastClick()) {
            return;
        }

        // Inputs are read before the switch, so every branch, including cancel, sees the current
        // trimmed text.
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        extra = extraInput.getText().toString().trim();

        switch (v.getId()) {
            case 2131230843:
                requestSmsCode();
                break;
            case 2131230938:
                listener.onCancel(this);
                break;
            case 2131230996:
                listener.onSubmit(this, phone, code, extra);
                break;
        }
    }
}
