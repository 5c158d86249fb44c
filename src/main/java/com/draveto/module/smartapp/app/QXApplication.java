/*
 * Abstract application base that sets up shared company config, ads and analytics when the process
 * starts. Subclasses supply the config through createConfig, and it is stored first because the ad
 * and analytics setup reads its flag and channel. onTerminate hands analytics and ads back to
 * their managers.
 */
package com.draveto.module.smartapp.app;

import android.app.Application;

import ad.core.AdConfig;
import ad.core.AdManager;
import ad.core.model.TtAdAdapter;
import app.core.AnalyticsManager;
import app.core.AppConfig;
import app.core.analytics.UmengAnalyticsAdapter;
import app.ui.AppInfo;
import app.ui.CompanyInfo;
import lib.smart.base.prefs.PrefsHelper;

public abstract class QXApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    // 公共配置
    CompanyInfo.setInstance(createConfig());
    // 初始化广告服务
    AdConfig adConfig = new AdConfig();
    // The same company flag switches ads on here and analytics debug mode below.
    adConfig.enabled = CompanyInfo.getInstance().isFlagSet();
    adConfig.adapterClass = TtAdAdapter.class;
    AdManager.setConfig(adConfig);
    AdManager.initAds(this);
    // 初始化统计分析服务
    AppConfig appConfig = new AppConfig();
    appConfig.adapterClass = UmengAnalyticsAdapter.class;
    appConfig.debugEnabled = CompanyInfo.getInstance().isFlagSet();
    appConfig.channel = CompanyInfo.getInstance().channelName;
    AnalyticsManager.setConfig(appConfig);
    AnalyticsManager.init(this);
    // 如果保存的广告设置为Off, 这里执行一次removeAds()
    if (!PrefsHelper.getBoolean(this, "ads_enabled", true)) {
      AdManager.removeAds(this);
    }
    // Written once, at the first launch; PrivacyPolicyFragment compares it with the current
    // version code to tell upgrades from fresh installs.
    if (!PrefsHelper.contains(this, "first_install_version_code")) {
      PrefsHelper.putInt(this, "first_install_version_code", AppInfo.getVersionCode(this));
    }
  }

  @Override
  public void onTerminate() {
    AnalyticsManager.preInit(this);
    AdManager.releaseAds(this);
    super.onTerminate();
  }

  public abstract CompanyInfo createConfig();
}
