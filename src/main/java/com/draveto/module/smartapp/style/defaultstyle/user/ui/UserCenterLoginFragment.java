/*
 * Login screen for a phone number passed in the arguments, in one of two modes: code-only when
 * is_check_pass is true, or code plus password. The send button requests an SMS code and then
 * disables itself for a 90-second countdown. The login button checks the inputs and calls
 * UserRequests.login, and the result closes, returns or navigates according to the activity's
 * extra_mode. readArguments must run before initViews, because the view setup reads isCheckPass
 * and phoneNumber.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.ui.BaseFragment;
import app.promo.ThemeAttrIds;
import app.promo.LayoutIds;
import app.promo.LoadingDialogFragment;
import app.promo.StringIds;
import app.promo.ViewIds;
import pay.model.LoginResponse;
import pay.model.SendSmsResponse;
import pay.model.UserRequests;

public class UserCenterLoginFragment extends BaseFragment {

  /**
   * True in code-only mode; a login response that asks for verification switches it off.
   */
  public boolean isCheckPass;
  /**
   * Fixed for this screen: it is shown read-only and sent with each code request, each login and
   * the register navigation.
   */
  public String phoneNumber;

  public EditText verifyCodeInput;
  public EditText passwordInput;
  public TextView sendCodeButton;
  public View passwordContainer;

  public UserCenterLoginFragment() {
    super(LayoutIds.userCenterLoginLayout);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    readArguments();
    initViews(view);
  }

  public final void readArguments() {
    // requireArguments throws when the fragment was opened without arguments; a missing flag means
    // password mode.
    isCheckPass = requireArguments().getBoolean("is_check_pass", false);
    phoneNumber = requireArguments().getString("phone_number");
  }

  public final void initViews(View view) {
    passwordContainer = view.findViewById(ViewIds.passwordContainer);
    // The password field is shown only when not in code-only mode; the code field is shown in
    // both, since every login sends a code.
    passwordContainer.setVisibility(isCheckPass ? View.GONE : View.VISIBLE);
    EditText phoneInput = view.findViewById(ViewIds.phoneInput);
    phoneInput.setText(phoneNumber);
    // Focus is turned off in both modes so the number chosen in the previous step cannot be edited
    // here.
    phoneInput.setFocusable(false);
    phoneInput.setFocusableInTouchMode(false);
    verifyCodeInput = view.findViewById(ViewIds.verifyCodeInput);
    verifyCodeInput.setVisibility(View.VISIBLE);
    verifyCodeInput.requestFocus();
    passwordInput = view.findViewById(ViewIds.passwordInput);
    sendCodeButton = view.findViewById(ViewIds.sendCodeButton);
    sendCodeButton.setOnClickListener(this::onSendCodeClick);
    view.findViewById(ViewIds.loginButton).setOnClickListener(this::onLoginClick);
    view.findViewById(ViewIds.registerButton).setOnClickListener(this::onRegisterClick);
  }

  private void onSendCodeClick(View v) {
    requestSmsCode();
  }

  private void onLoginClick(View v) {
    login();
  }

  private void onRegisterClick(View v) {
    Bundle args = new Bundle();
    args.putString("phone_number", phoneNumber);
    NavController controller = Navigation.findNavController(requireActivity(), ViewIds.navHost);
    // The same phone number goes to the register destination so the user does not type it again.
    controller.navigate(ViewIds.actionToRegister, args);
  }

  public final void requestSmsCode() {
    LoadingDialogFragment dialog = new LoadingDialogFragment();
    // The dialog is handed to the result handler, which dismisses it whether or not the request
    // succeeds.
    dialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
    UserRequests.sendSmsCode(requireActivity(), phoneNumber, (success, response) -> onSendCodeResult(dialog, success, response));
  }

  private void onSendCodeResult(LoadingDialogFragment dialog, boolean success, SendSmsResponse response) {
    dialog.dismiss();
    // A failed send leaves the button enabled so the user can try again at once.
    if (success) {
      passwordInput.requestFocus();
      // 开启发送验证码按钮的倒计时
      sendCodeButton.setEnabled(false);
      // Android's CountDownTimer runs 90000 ms with a tick about every 1000 ms; the label shows
      // millisUntilFinished / 1000 truncated, so 45500 ms left reads as 45.
      CountDownTimer timer = new CountDownTimer(90 * 1000, 1000) {
        @Override
        public void onFinish() {
          // Once the fragment is detached getContext returns null; returning here keeps the
          // handler away from views and resources that need a context.
          if (getContext() == null) {
            return;
          }
          sendCodeButton.setEnabled(true);
          sendCodeButton.setText(StringIds.resendCodeText);
          // Restores the theme's primary color after the gray used during the countdown.
          sendCodeButton.setTextColor(resolveThemeColor(requireContext(), ThemeAttrIds.ojColorPrimary));
        }

        @Override
        public void onTick(long millisUntilFinished) {
          if (getContext() == null) {
            // Cancels the timer on the first tick after detaching so no further ticks run.
            cancel();
            return;
          }
          sendCodeButton.setText(getString(StringIds.resendCountdownFormat, millisUntilFinished / 1000));
          sendCodeButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
      };
      timer.start();
    }
  }

  public final void login() {
    // An empty code is rejected in every mode; its input is shown in both.
    String verifyCode = verifyCodeInput.getText().toString().trim();
    if (TextUtils.isEmpty(verifyCode)) {
      new AlertDialog.Builder(requireActivity())
          .setMessage(StringIds.verifyCodeEmptyMessage)
          .setPositiveButton(android.R.string.ok, (dlg, which) -> {
          })
          .create()
          .show();
      return;
    }

    // Stays empty in code-only mode and is sent to the login request that way.
    String password = "";
    if (!isCheckPass) {
      password = passwordInput.getText().toString().trim();
      if (TextUtils.isEmpty(password)) {
        new AlertDialog.Builder(requireActivity())
            .setMessage(StringIds.passwordEmptyMessage)
            .setPositiveButton(android.R.string.ok, (dlg, which) -> {
            })
            .create()
            .show();
        return;
      }
    }

    LoadingDialogFragment dialog = new LoadingDialogFragment();
    dialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
    UserRequests.login(requireActivity(), phoneNumber, password, verifyCode, (success, response) -> onLoginResult(dialog, success, response));
  }

  private void onLoginResult(LoadingDialogFragment dialog, boolean success, LoginResponse response) {
    dialog.dismiss();
    // A failed request only dismisses the dialog and leaves the inputs as they are.
    if (success) {
      if (response.isSuccess()) {
        // Mode comes from the activity intent: 3 just closes, 2 returns RESULT_OK with a login
        // flag, anything else or missing (also an intent without extras) navigates home.
        int mode = requireActivity().getIntent().getIntExtra("extra_mode", 1);
        switch (mode) {
          case 3:
            requireActivity().finish();
            break;
          case 2:
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("extra_is_login", true));
            requireActivity().finish();
            break;
          default:
            NavController controller = Navigation.findNavController(requireActivity(), ViewIds.navHost);
            controller.navigate(ViewIds.actionToHome);
            break;
        }
      } else if (response.isVerifyRequired()) {
        // Switches to password mode, so the password field appears and the next login also
        // requires a password.
        isCheckPass = false;
        passwordContainer.setVisibility(View.VISIBLE);
        verifyCodeInput.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Reads attrColor as a style attribute; Color.TRANSPARENT is returned when it cannot be
   * resolved.
   */
  public final int resolveThemeColor(Context context, int attrColor) {
    TypedValue value = new TypedValue();
    TypedArray ta = context.obtainStyledAttributes(value.data, new int[]{attrColor});
    int color = ta.getColor(0, Color.TRANSPARENT);
    // The TypedArray is recycled as soon as the color is read, as the platform requires after use.
    ta.recycle();
    return color;
  }
}
