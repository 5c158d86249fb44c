/*
 * First-run screen that goes straight to the main destination once the privacy policy is approved,
 * and otherwise shows the policy text, the app icon and a PrivacyDialogFragment. Approval is
 * stored under privacy_policy_approved, either by agreeing in the dialog or automatically for
 * upgraded installs, while declining finishes the activity. navigateToMain serves both the direct
 * path and the agree callback.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.ui.AppInfo;
import app.promo.LayoutIds;
import app.promo.PrivacyDialogFragment;
import app.promo.ViewIds;
import lib.smart.base.prefs.PrefsHelper;

public class PrivacyPolicyFragment extends Fragment {

  public PrivacyPolicyFragment() {
    super(LayoutIds.privacyPolicyLayout);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // QXApplication keeps the version code of the first launch; an install from an earlier version
    // was already in use before this version, so its approval is recorded without asking.
    if (PrefsHelper.getInt(requireContext(), "first_install_version_code", AppInfo.getVersionCode(requireContext())) < AppInfo.getVersionCode(requireContext())) {
      PrefsHelper.putBoolean(requireContext(), "privacy_policy_approved", true);
    }
    if (PrefsHelper.getBoolean(requireContext(), "privacy_policy_approved", false)) {
      navigateToMain();
    } else {
      TextView privacyText = view.findViewById(ViewIds.privacyText);
      privacyText.setText(AppInfo.getPrivacyText(requireContext()));
      ImageView appIcon = view.findViewById(ViewIds.appIcon);
      appIcon.setImageDrawable(AppInfo.getAppIcon(requireContext()));
      PrivacyDialogFragment fragment = new PrivacyDialogFragment();
      fragment.setListener(new PrivacyDialogFragment.PrivacyListener() {

        @Override
        public void onAgree() {
          PrefsHelper.putBoolean(requireContext(), "privacy_policy_approved", true);
          navigateToMain();
        }

        @Override
        public void onDecline() {
          requireActivity().finish();
        }
      });
      fragment.show(getChildFragmentManager(), "privacyPolicy");
    }
  }

  public void navigateToMain() {
    // The controller is found from the activity's nav host view, so the call works both from
    // onViewCreated and from the dialog callback.
    NavController controller = Navigation.findNavController(requireActivity(), ViewIds.navHost);
    controller.navigate(ViewIds.actionToMain);
  }
}
