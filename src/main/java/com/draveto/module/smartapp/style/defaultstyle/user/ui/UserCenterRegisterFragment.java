/*
 * Completes sign-in for a phone number passed in the arguments, using an SMS code and, when
 * required, a password. onViewCreated reads the arguments before wiring the views, because
 * initViews needs phoneNumber and isCheckPass. The send-code button requests a code and then locks
 * itself for a 90-second countdown. Submit checks the agreement, the code and the password in that
 * order, then calls UserRequests.login. After a successful login, the host intent's extra_mode
 * picks where to go, and a verify-required response turns the password field on.
 */
package com.draveto.module.smartapp.style.defaultstyle.user.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import app.ui.BaseFragment;
import app.promo.PageNavigator;
import app.promo.LoadingDialogFragment;
import app.promo.ThemeAttrIds;
import app.promo.ViewIds;
import app.promo.LayoutIds;
import app.promo.StringIds;
import pay.model.UserRequests;

public class UserCenterRegisterFragment extends BaseFragment {
    /**
     * Set from the phone_number argument and shown in a field the user cannot edit.
     */
    public String phoneNumber;
    /**
     * When true, the password row is hidden and login is sent an empty password. A verify-required
     * response sets it back to false.
     */
    public boolean isCheckPass;

    // widgets
    public CheckBox agreementCheckBox;
    public View passwordContainer;
    public EditText passwordInput;
    public EditText codeInput;
    public TextView sendCodeButton;

    public UserCenterRegisterFragment() {
        super(LayoutIds.userCenterRegisterLayout);
    }

    public final void readArguments() {
        // requireArguments throws if the fragment was created without a Bundle, so callers must
        // always pass one. A missing key yields false or null.
        isCheckPass = requireArguments().getBoolean("is_check_pass", false);
        phoneNumber = requireArguments().getString("phone_number");
    }

    public final void initViews(View view) {
        passwordContainer = view.findViewById(ViewIds.loginPasswordContainer);
        // GONE rather than INVISIBLE, so the layout closes the gap left by the password row.
        passwordContainer.setVisibility(isCheckPass ? View.GONE : View.VISIBLE);
        EditText phoneNumberInput = view.findViewById(ViewIds.loginPhoneNumberText);
        phoneNumberInput.setText(phoneNumber);
        // Both focus flags are cleared so the number stays visible but cannot be focused or typed
        // over.
        phoneNumberInput.setFocusable(false);
        phoneNumberInput.setFocusableInTouchMode(false);
        codeInput = view.findViewById(ViewIds.registerCodeText);
        codeInput.requestFocus();
        agreementCheckBox = view.findViewById(ViewIds.registerAgreementCheckbox);
        passwordInput = view.findViewById(ViewIds.loginPasswordText);
        sendCodeButton = view.findViewById(ViewIds.registerSendCodeButton);
        sendCodeButton.setOnClickListener(this::onSendCodeClicked);
        view.findViewById(ViewIds.registerPersonalAgreementButton).setOnClickListener(this::onAgreementClicked);
        view.findViewById(ViewIds.registerPersonalInformationAgreementButton).setOnClickListener(this::onPrivacyClicked);
        view.findViewById(ViewIds.registerSubmitButton).setOnClickListener(this::onSubmitClicked);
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

    private void onAgreementClicked(View v) {
        PageNavigator.openTermsOfServicePage(requireActivity());
    }

    private void onPrivacyClicked(View v) {
        PageNavigator.openPrivacyPolicyPage(requireActivity());
    }

    private void onSubmitClicked(View v) {
        submitRegister();
    }

    public final void sendCode() {
        LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
        // On failure the button stays enabled, so the user can retry at once.
        UserRequests.sendSmsCode(requireActivity(), phoneNumber, (success, response) -> {
            loadingDialog.dismiss();
            if (success) {
                passwordInput.requestFocus();
                sendCodeButton.setEnabled(false);
                // The timer runs 90000 ms with a tick every 1000 ms, so the label counts down from
                // about 90 seconds. For example, 45500 ms left shows 45, because of integer
                // division.
                new CountDownTimer(90000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The timer can outlive the fragment, and once it is detached getString
                        // and getResources would throw, so the timer cancels itself instead.
                        if (getContext() == null) {
                            cancel();
                            return;
                        }
                        sendCodeButton.setText(getString(StringIds.registerCodeCountdownText, millisUntilFinished / 1000));
                        sendCodeButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }

                    @Override
                    public void onFinish() {
                        // No cancel is needed here because the timer has already ended. This only
                        // avoids touching a detached fragment's resources.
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
     * Looks up one theme color attribute and falls back to transparent if the theme does not
     * define it. recycle must come after getColor, since the array cannot be read once recycled.
     */
    public final int resolveThemeColor(Context context, int attrColor) {
        TypedValue typedValue = new TypedValue();
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[]{attrColor});
        int primaryColor = arr.getColor(0, Color.TRANSPARENT);
        arr.recycle();
        return primaryColor;
    }

    public final void submitRegister() {
        // Each failed check shows a single OK dialog and returns, so only the first missing item
        // is reported.
        if (!agreementCheckBox.isChecked()) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(StringIds.registerCheckAgreementTip)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .create().show();
            return;
        }
        String smsCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(StringIds.registerEnterSmsCodeTip)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .create().show();
            return;
        }
        // Stays empty when the password step is skipped, so login receives an empty string rather
        // than null.
        String password = "";
        if (!isCheckPass) {
            password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                new AlertDialog.Builder(requireActivity())
                        .setMessage(StringIds.registerEnterPasswordTip)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        })
                        .create().show();
                return;
            }
        }

        LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
        // async
        UserRequests.login(requireActivity(), phoneNumber, password, smsCode, (success, response) -> {
            loadingDialog.dismiss();
            // The transport success and response.isSuccess are checked separately. If the call
            // succeeds but neither response branch matches, only the loading dialog closes and the
            // page stays as it is.
            if (success) {
                if (response.isSuccess()) {
                    // Without an extra_mode extra (or any extras) this falls back to 1. Mode 2
                    // returns a login result to the caller, mode 3 just closes, and any other
                    // value navigates to the main page.
                    int mode = requireActivity().getIntent().getIntExtra("extra_mode", 1);
                    if (mode == 2) {
                        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("extra_is_login", true));
                        requireActivity().finish();
                    } else if (mode == 3) {
                        requireActivity().finish();
                    } else {
                        Navigation.findNavController(requireActivity(), ViewIds.navHost).navigate(ViewIds.actionRegisterToMain);
                    }
                } else if (response.isVerifyRequired()) {
                    // After this, the next submit requires a non-empty password before login is
                    // called again.
                    isCheckPass = false;
                    passwordContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
