/*
 * Resets the password for a phone number passed in the arguments, using an SMS code and a new
 * password. It follows the same steps as the register page. The arguments are read before the
 * views are wired, the send-code button locks itself for 90 seconds, and submit checks the code
 * and then the password before calling UserRequests.resetPassword. A successful reset pops this
 * page off the navigation back stack, and a failure leaves the page and its input as they were.
 */
package com.draveto.module.smartapp.style.defaultstyle.user.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import app.ui.BaseFragment;
import app.promo.LoadingDialogFragment;
import app.promo.ThemeAttrIds;
import app.promo.ViewIds;
import app.promo.LayoutIds;
import app.promo.StringIds;
import pay.model.UserRequests;

public class UserCenterResetPasswordFragment extends BaseFragment {
    public String phoneNumber;

    // widgets
    public EditText codeInput;
    public EditText passwordInput;
    public TextView sendCodeButton;

    public UserCenterResetPasswordFragment() {
        super(LayoutIds.userCenterResetPasswordLayout);
    }

    public final void readArguments() {
        // Throws if no arguments Bundle was given. A missing phone_number leaves the field blank
        // and passes null to the requests.
        phoneNumber = requireArguments().getString("phone_number");
    }

    public final void initViews(View view) {
        EditText phoneNumberInput = view.findViewById(ViewIds.loginPhoneNumberText);
        phoneNumberInput.setText(phoneNumber);
        // The number is fixed by whoever opened the page, so the field is display-only.
        phoneNumberInput.setFocusable(false);
        phoneNumberInput.setFocusableInTouchMode(false);
        // Uses the register page's view ids, so this layout must define those same ids, or the
        // later calls on these fields fail with null.
        codeInput = view.findViewById(ViewIds.registerCodeText);
        passwordInput = view.findViewById(ViewIds.loginPasswordText);
        sendCodeButton = view.findViewById(ViewIds.registerSendCodeButton);
        sendCodeButton.setOnClickListener(this::onSendCodeClicked);
        view.findViewById(ViewIds.resetPasswordSubmitButton).setOnClickListener(this::onSubmitClicked);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews(view);
    }

    private void onSendCodeClicked(View v) {
        sendCode();
    }

    private void onSubmitClicked(View v) {
        submitReset();
    }

    public final void sendCode() {
        LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
        UserRequests.sendSmsCode(requireActivity(), phoneNumber, (success, response) -> {
            loadingDialog.dismiss();
            // Only a successful send locks the button. After a failure it stays enabled for a
            // retry.
            if (success) {
                passwordInput.requestFocus();
                sendCodeButton.setEnabled(false);
                // Counts down from about 90 seconds in one-second steps. For example, 30999 ms
                // left shows 30, because the division truncates.
                new CountDownTimer(90000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Stops the timer once the fragment is detached, since getString would
                        // throw without a context.
                        if (getContext() == null) {
                            cancel();
                            return;
                        }
                        sendCodeButton.setText(getString(StringIds.registerCodeCountdownText, millisUntilFinished / 1000));
                        sendCodeButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }

                    @Override
                    public void onFinish() {
                        if (getContext() == null) {
                            return;
                        }
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(StringIds.registerSendCodeText);
                        sendCodeButton.setTextColor(resolveThemeColor(requireContext(), ThemeAttrIds.ojColorPrimary));
                    }
                }.start();
            }
        });
    }

    /**
     * Same lookup as on the register page: one theme attribute, transparent when it is not
     * defined, and the TypedArray recycled after the read.
     */
    public final int resolveThemeColor(Context context, int attrColor) {
        TypedValue typedValue = new TypedValue();
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[]{attrColor});
        int primaryColor = arr.getColor(0, Color.TRANSPARENT);
        arr.recycle();
        return primaryColor;
    }

    public final void submitReset() {
        // Both values are trimmed, so spaces alone count as empty. The code is checked first, so
        // an empty form reports only the missing code.
        String smsCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(StringIds.registerEnterSmsCodeTip)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .create().show();
            return;
        }
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(StringIds.registerEnterPasswordTip)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .create().show();
            return;
        }

        LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
        // async
        UserRequests.resetPassword(requireActivity(), phoneNumber, password, smsCode, (success, response) -> {
            loadingDialog.dismiss();
            if (success) {
                // Returns to the destination that opened this page. After a failure the form stays
                // filled so the user can correct it and submit again.
                Navigation.findNavController(requireActivity(), ViewIds.navHost).popBackStack();
            }
        });
    }
}
