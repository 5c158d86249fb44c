/*
 * Main screen that preloads an exit interstitial and a home-page ad on creation. The home ad is
 * shown only after both the load callback and onResume have happened, whichever comes last; the
 * resumed and homeAdLoaded flags carry that state between them. Back presses offer the rate prompt
 * first, then the exit ad, and only then leave.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class DefaultStyleMainActivity extends DefaultStyleBaseActivity {
  public boolean resumed;
  public boolean homeAdLoaded;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getAdProvider().loadInterstitial("ad_popup_exit_app");
    getAdProvider().loadInterstitialAd(
        "ad_popup_home_page", result -> {
          homeAdLoaded = true;
          showHomePopupIfReady();
        });
  }

  // 页面可见且首页广告就绪时才弹出
  public final void showHomePopupIfReady() {
    if (isFinishing()) return;
    if (!resumed) return;
    if (!homeAdLoaded) return;
    getAdProvider().showRewardVideo("ad_popup_home_page");
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;
    showHomePopupIfReady();
  }

  @Override
  public void onPause() {
    // Cleared before super.onPause so a load callback that arrives while paused waits for the next
    // onResume.
    resumed = false;
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    if (showRateUsDialog("rate_condition_exit_app")) {
      return;
    }
    if (getAdProvider().showRewardVideoAd("ad_popup_exit_app", result -> {
    })) {
      return;
    }
    super.onBackPressed();
  }
}
