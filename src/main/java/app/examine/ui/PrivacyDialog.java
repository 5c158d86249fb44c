/*
 * Asks the user to accept the privacy policy in a dialog that back presses and outside taps cannot
 * close. The message comes from a string resource whose 《隐私协议》 (privacy agreement) text is made
 * into a link that opens PrivacyPolicyActivity. The secondary button accepts: it stores
 * TIPPRIVACYDIALOG as true, dismisses the dialog and calls the callback's onSuccess. The primary
 * button declines and closes every activity. The callback is set by the caller and may stay null.
 */
package app.examine.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import app.core.common.base.callback.ResultCallback;
import app.ui.binding.DialogButtonsBinding;

import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.ui.PrivacyPolicyActivity;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    public final BaseActivity activity;
    public final DialogButtonsBinding binding;
    public ResultCallback<Object> callback;

    public PrivacyDialog(@NonNull BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = baseActivity;
        final Application application = Utils.getApp();
        String text = application.getString(2131820683);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PrivacyDialog.this.activity.startActivity(new Intent(PrivacyDialog.this.activity, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                // Because super is not called, the link is not underlined and only gets this
                // color.
                textPaint.setColor(ContextCompat.getColor(application, 2131034164));
            }
        };
        // The resource text must contain this marker; the span then covers its six characters,
        // from 《 through 》.
        int linkStart = text.indexOf("《隐私协议》");
        spannableStringBuilder.setSpan(clickableSpan, linkStart, linkStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.binding = DialogButtonsBinding.inflate(getLayoutInflater());
        this.binding.titleText.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        this.binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        // The primary button is wired to decline, and the secondary one accepts through this
        // class's onClick.
        this.binding.primaryButton.setOnClickListener(view -> {
            onDeclineClick(view);
        });
        this.binding.secondaryButton.setOnClickListener(this);
        setContentView(this.binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.horizontalMargin = ConvertUtils.dp2px(40.0f);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * The primary button runs the callback's onFailure, then calls ActivityUtils.finishAllActivities(true), then dismisses.
     */
    private void onDeclineClick(View view) {
        ResultCallback<Object> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onFailure("");
        }
        ActivityUtils.finishAllActivities(true);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // The acceptance flag is stored before the dialog is dismissed and before onSuccess runs;
        // declining never writes it.
        SPUtils.getInstance().put("TIPPRIVACYDIALOG", true);
        dismiss();
        ResultCallback<Object> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess("");
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
