/*
 * Routing fragment that, each time it starts, sends the user to the user center when logged in and
 * to the login entry otherwise, according to UserInfoStore.
 */
package com.draveto.module.smartapp.style.defaultstyle.user.ui;

import androidx.navigation.Navigation;

import app.ui.BaseFragment;
import app.promo.ViewIds;
import app.vip.data.UserInfoStore;

public class UserCenterHomeFragment extends BaseFragment {

  @Override
  public void onStart() {
    super.onStart();
    if (UserInfoStore.isLogin(requireContext())) {
      Navigation.findNavController(requireActivity(), ViewIds.navHost).navigate(ViewIds.actionToUserCenter);
    } else {
      Navigation.findNavController(requireActivity(), ViewIds.navHost).navigate(ViewIds.actionToLoginEntry);
    }
  }
}
