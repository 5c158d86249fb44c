/*
 * Base class for ad backends: subclasses supply the banner, interstitial, reward, exit, app-open
 * and positioned ads, and the base adds no-op lifecycle hooks plus overloads that pass null
 * callbacks. AdManager.createProvider attaches the config after construction. The activity must be
 * set through setActivity or attachFragment before the personalized-ads flag is read or written,
 * since both reach preferences through it.
 */
package ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import lib.smart.base.prefs.PrefsHelper;

public abstract class AdProvider {

    public enum LoadPolicy {
        DEFAULT, ALWAYS_SUCCESS, ALWAYS_FAILED,
    }

    public FragmentActivity activity;
    public AdConfig config;
    public LoadPolicy loadPolicy = LoadPolicy.ALWAYS_SUCCESS;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The fragment must already be attached, because requireActivity throws IllegalStateException
     * otherwise.
     */
    public void attachFragment(Fragment fragment) {
        setActivity(fragment.requireActivity());
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public void init(Application app) {
    }

    /**
     * The default reports success immediately on the caller's thread, and a null callback is
     * allowed.
     */
    public void initialize(Context applicationContext, InitCallback callback) {
        if (callback != null) {
            callback.onInit(true);
        }
    }

    public void release() {
    }

    public void destroy() {
    }

    public abstract String getProviderName();

    public abstract void showBanner(String position, ViewGroup parent);

    /**
     * Splash ads go through showAdAt with the fixed position splash_default, the same position
     * AdListConfig gives splash entries that have none.
     */
    public boolean showSplash(Activity activity) {
        return showAdAt("splash_default", activity);
    }

    public void loadInterstitial(String position) {
        loadInterstitialAd(position, null);
    }

    public void loadRewardAd(String position) {
        loadRewardAd(position, null);
    }

    public boolean showRewardVideo(String position) {
        return showRewardVideoAd(position, null);
    }

    public abstract void loadInterstitialAd(String position, InterstitialCallback callback);

    public abstract void loadRewardAd(String position, RewardCallback callback);

    public abstract boolean showRewardVideoAd(String position, RewardVideoCallback callback);

    /**
     * 退出时的广告服务
     */
    public abstract boolean showExitAd(String position, ExitCallback callback);

    public abstract boolean showAppOpenAd(Activity activity);

    public abstract boolean showAdAt(String position, Activity activity);

    public abstract boolean isAdLoaded(String position);

    /**
     * Defaults to true when the flag has never been written.
     */
    public boolean isPersonalizedAds(){
        return PrefsHelper.getBoolean(activity.getApplicationContext(), "ads_use_personal_info", true);
    }

    public void setPersonalizedAds(boolean personalizedAds){
         PrefsHelper.putBoolean(activity.getApplicationContext(), "ads_use_personal_info", personalizedAds);
    }
}
