/*
 * Shows the login layout through BaseFragment with no setup of its own; LoginResultContract and
 * VipCenterFragment open it inside SmartFragmentActivity.
 */
package app.vip.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.promo.LayoutIds;
import app.ui.BaseFragment;

public class LoginFragment extends BaseFragment {
    public LoginFragment() {
        super(LayoutIds.loginLayout);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
