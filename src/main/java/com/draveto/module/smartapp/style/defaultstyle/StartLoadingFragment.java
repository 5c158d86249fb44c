/*
 * Splash step that runs a chain of checks each time the fragment resumes: a remote config update,
 * then a pay-info query when the clock looks tampered with, then ad setup, and finally the main
 * activity. Each step reports through the single-method ResultCallback, and the next step starts
 * only after a true result. A false result leaves the user on this screen until the next onResume
 * restarts the chain from the top. Ad setup moves on to the main activity whatever its result.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import ad.core.AdManager;
import ad.core.AdProvider;
import app.ui.AppInfo;
import app.ui.CompanyInfo;
import app.ui.ConfigReporter;
import app.promo.LayoutIds;
import app.promo.StringIds;
import pay.model.UserRequests;
import app.vip.data.UserInfoStore;
import lib.smart.base.prefs.PrefsHelper;
import remote.config.RemoteConfigManager;

public class StartLoadingFragment extends Fragment {

  public interface ResultCallback {
    void onResult(boolean success);
  }

  public StartLoadingFragment() {
    super(LayoutIds.startLoadingLayout);
  }

  private void openWifiSettings(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Because the chain starts from onResume, coming back from the Wi-Fi settings opened by the
    // network dialog runs the whole chain again, including the config update.
    checkUpdate(this::onUpdateChecked);
  }

  private void onUpdateChecked(boolean updateChecked) {
    if (updateChecked) {
      checkPrivacy(this::onPrivacyChecked);
    }
  }

  private void onPrivacyChecked(boolean privacyChecked) {
    if (privacyChecked) {
      initAds(this::onAdsInitialized);
    }
  }

  private void onAdsInitialized(boolean ignored) {
    goToMainActivity();
  }

  public final void goToMainActivity() {
    Intent intent = new Intent(requireActivity(), CompanyInfo.getInstance().mainActivityClass);
    startActivity(intent);
    requireActivity().finish();
    // Passing 0, 0 removes the transition animation for the switch.
    requireActivity().overridePendingTransition(0, 0);
  }

  public final void initAds(ResultCallback callback) {
    // Ads are restored only for a user without valid VIP whose saved ad setting is still on;
    // either VIP or the off setting removes them.
    if (!UserInfoStore.isVipValid(requireContext()) && PrefsHelper.getBoolean(requireContext(), "ads_enabled", true)) {
      AdManager.restoreAds(requireContext());
    } else {
      AdManager.removeAds(requireContext());
    }
    // 初始化广告服务
    AdProvider adManager = AdManager.createProvider();
    adManager.initialize(requireContext(), callback::onResult);
  }

  public final void checkUpdate(ResultCallback callback) {
    RemoteConfigManager configManager = new RemoteConfigManager(requireActivity());
    configManager.update(CompanyInfo.getInstance().remoteConfigUrl, CompanyInfo.getInstance().channelName, AppInfo.getVersionCode(requireContext()),
        statusCode -> handleUpdateResponse(callback, statusCode));
  }

  private void handleUpdateResponse(ResultCallback callback, int statusCode) {
    // 200 and 404 both continue, and 404 also reports through ConfigReporter. Any other code shows
    // a dialog that cannot be dismissed by tapping outside: its cancel button continues anyway,
    // and its settings button opens Wi-Fi settings without calling the callback.
    switch (statusCode) {
      case 200:
        callback.onResult(true);
        break;
      case 404:
        ConfigReporter.report(requireContext());
        callback.onResult(true);
        break;
      default:
        // 其他状态码: 提示需要联网，提供跳转到wifi设置
        new AlertDialog.Builder(requireActivity())
            .setCancelable(false)
            .setMessage(StringIds.networkErrorMessage)
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onResult(true))
            .setPositiveButton(StringIds.openSettingsButton, this::openWifiSettings)
            .create()
            .show();
        break;
    }
  }

  public final void checkPrivacy(ResultCallback callback) {
    if (UserInfoStore.isClockTampered(requireContext())) {
      // Only a suspected clock change costs a network round trip, and the success of the pay-info
      // query decides whether startup continues.
      UserRequests.queryPayInfo(requireActivity(), (success, response) -> callback.onResult(success));
    } else {
      callback.onResult(true);
    }
  }
}
