/*
 * First login step: it takes a phone number, checks it locally and asks the server through
 * UserRequests.preCheck whether it is registered. A registered number goes to the login screen and
 * an unregistered one to the set-password screen. Both get phone_number and is_check_pass, the
 * latter from the response's isPassed. An empty number and a malformed one each show their own
 * message and stop before any request.
 */
package com.draveto.module.smartapp.style.defaultstyle.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.ui.BaseFragment;
import app.promo.LayoutIds;
import app.promo.LoadingDialogFragment;
import app.promo.StringIds;
import app.promo.ViewIds;
import pay.model.PreCheckResponse;
import pay.model.UserRequests;

import java.util.regex.Pattern;

public class UserCenterLoginRegisterFragment extends BaseFragment {
  public UserCenterLoginRegisterFragment() {
    super(LayoutIds.userCenterLoginRegisterLayout);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EditText phoneInput = view.findViewById(ViewIds.phoneInput);
    phoneInput.requestFocus();
    view.findViewById(ViewIds.nextButton).setOnClickListener(v -> onNextClick(phoneInput, v));
  }

  private void onNextClick(EditText phoneInput, View v) {
    // Trimmed so that spaces around the number neither fail the pattern nor reach the request.
    String phoneNumber = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(phoneNumber)) {
      new AlertDialog.Builder(requireActivity())
          .setMessage(getString(StringIds.phoneRequiredMessage))
          .setPositiveButton(android.R.string.ok, (dlg, which) -> {
          })
          .create()
          .show();
      return;
    }
    if (!isValidPhone(phoneNumber)) {
      new AlertDialog.Builder(requireActivity())
          .setMessage(getString(StringIds.phoneInvalidMessage))
          .setPositiveButton(android.R.string.ok, (dlg, which) -> {
          })
          .create()
          .show();
      return;
    }
    LoadingDialogFragment dialog = new LoadingDialogFragment();
    dialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
    UserRequests.preCheck(requireActivity(), phoneNumber, (success, response) -> onCheckPhoneResult(dialog, phoneNumber, success, response));
  }

  /**
   * Accepts exactly 11 digits with a leading 1: the pattern is a 1 followed by ten digits.
   * Example: 12345678901 passes, while 1234567890 (ten digits) and 22345678901 fail. The null and
   * length checks return before the regex runs.
   */
  public boolean isValidPhone(CharSequence phoneNumber) {
    if (phoneNumber == null) return false;
    if (phoneNumber.length() == 0) return false;
    return Pattern.matches("^[1]\\d{10}$", phoneNumber);
  }

  private void onCheckPhoneResult(LoadingDialogFragment dialog, String phoneNumber, boolean success, PreCheckResponse response) {
    dialog.dismiss();
    // On failure the dialog is dismissed and the user stays on this screen to try again.
    if (success) {
      Bundle args = new Bundle();
      args.putString("phone_number", phoneNumber);
      args.putBoolean("is_check_pass", response.isPassed());
      if (response.isRegistered()) {
        NavController controller = Navigation.findNavController(requireActivity(), ViewIds.navHost);
        controller.navigate(ViewIds.actionToLogin, args);
      } else {
        NavController controller = Navigation.findNavController(requireActivity(), ViewIds.navHost);
        controller.navigate(ViewIds.actionToSetPassword, args);
      }
    }
  }
}
