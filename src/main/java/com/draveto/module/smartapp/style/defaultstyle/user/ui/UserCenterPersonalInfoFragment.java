/*
 * Shows the signed-in user's join date and phone number from UserInfoStore, and offers logout and
 * account deletion behind confirmation dialogs. Each start also sends a pay-info request through
 * UserRequests, and its result is not used. Both confirmed actions show a loading dialog, run a
 * UserRequests call and dismiss the dialog in the callback. Only a successful call finishes the
 * host activity, so after a failure the user stays on this page.
 */
package com.draveto.module.smartapp.style.defaultstyle.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.ui.BaseFragment;
import app.promo.LayoutIds;
import app.promo.LoadingDialogFragment;
import app.promo.StringIds;
import app.promo.ViewIds;
import pay.model.UserRequests;
import app.vip.data.UserInfoStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 个人信息。
 */
public class UserCenterPersonalInfoFragment extends BaseFragment {
    public UserCenterPersonalInfoFragment() {
        super(LayoutIds.userCenterPersonalInfoLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, not only the first, so coming back to this screen sends the
        // request again. The callback is empty, so nothing on screen depends on the reply.
        UserRequests.queryPayInfo(requireActivity(), (success, response) -> {
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView joinDateTextView = view.findViewById(ViewIds.joinDateText);
        // The stored creation timestamp is treated as epoch milliseconds and formatted as
        // year/month/day using the device locale.
        String joinDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(UserInfoStore.getCreateTimestamp(requireContext())));
        joinDateTextView.setText(joinDate);
        TextView phoneNumberTextView = view.findViewById(ViewIds.phoneNumberText);
        phoneNumberTextView.setText(UserInfoStore.getPhoneNumber(requireContext()));

        view.findViewById(ViewIds.logoutButton).setOnClickListener(this::showLogoutDialog);
        view.findViewById(ViewIds.deleteAccountButton).setOnClickListener(this::showDeleteAccountDialog);
    }

    private void showLogoutDialog(View v) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(StringIds.logoutConfirmTip)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
                    // The dialog is shown in the child fragment manager so it belongs to this
                    // fragment. The register and reset pages use the same tag.
                    loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
                    UserRequests.logout(requireActivity(), (success, response) -> {
                        // The dialog is dismissed before the outcome is checked, so the spinner
                        // closes after a failed logout too.
                        loadingDialog.dismiss();
                        if (success) {
                            requireActivity().finish();
                        }
                    });
                })
                .create().show();
    }

    private void showDeleteAccountDialog(View v) {
        new AlertDialog.Builder(requireActivity())
                .setTitle(StringIds.deleteAccountTitle)
                .setMessage(StringIds.deleteAccountConfirmTip)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    deleteAccount();
                })
                .create().show();
    }

    public final void deleteAccount() {
        LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
        UserRequests.deleteUser(requireActivity(), (success, response) -> {
            loadingDialog.dismiss();
            // A failed deletion leaves the activity open and the page unchanged.
            if (success) {
                requireActivity().finish();
            }
        });
    }
}
