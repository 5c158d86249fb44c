/*
 * Base activity that gives each instance its own ad provider and analytics adapter. Both are
 * created in the constructor, bound to the activity in onCreate and released in onDestroy, and
 * subclasses log events through the two track methods. When this is the main activity, onCreate
 * also releases and pauses ads and initializes analytics, each guarded by a flag kept in its
 * manager.
 */
package com.draveto.module.smartapp.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ad.core.AdManager;
import ad.core.AdProvider;
import app.core.AnalyticsAdapter;
import app.core.AnalyticsManager;
import app.ui.CompanyInfo;

import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
  public final AdProvider adProvider;
  public final AnalyticsAdapter analytics;

  public BaseActivity() {
    adProvider = AdManager.createProvider();
    analytics = AnalyticsManager.createAdapter();
  }

  public AdProvider getAdProvider() {
    return adProvider;
  }

  // 设置客户端事件计数
  public void trackEvent(String event) {
    analytics.onEvent(event);
  }

  // 设置客户端事件计数及附加信息
  public void trackEventWithParams(String event, Map<String, Object> params) {
    analytics.onEventObject(event, params);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    adProvider.setActivity(this);
    analytics.attachContext(this);
    if (CompanyInfo.isMainActivity(this)) {
      // The paused and initialized flags live in the managers rather than the activity, so a
      // recreated main activity skips the release and the analytics init already done.
      if (!AdManager.isPaused()) {
        adProvider.release();
        AdManager.pause();
      }
      AdManager.hideAppOpen();
      // 初始化统计分析服务
      if (!AnalyticsManager.isInitialized()) {
        analytics.init();
        AnalyticsManager.markInitialized();
      }
    }
  }

  @Override
  public void onDestroy() {
    analytics.release();
    adProvider.destroy();
    super.onDestroy();
  }
}
