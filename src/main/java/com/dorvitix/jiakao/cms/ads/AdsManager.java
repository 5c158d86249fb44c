package com.dorvitix.jiakao.cms.ads;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

import ad.core.AdManager;
import ad.core.AdProvider;

/**
 * Ads of the classic screens: one ad provider per activity, created through ad.core.AdManager.
 */
public final class AdsManager {

    /**
     * Weak keys: an activity destroyed without release does not stay reachable through this map.
     */
    private static final Map<Activity, AdProvider> providers = new WeakHashMap<>();

    private AdsManager() {
    }

    /**
     * One provider per activity; release takes it out again.
     */
    public static void init(Activity activity) {
        providers.put(activity, AdManager.createProvider());
    }

    public static void release(Activity activity) {
        AdProvider provider = providers.remove(activity);
        if (provider != null) {
            provider.release();
        }
    }

    /**
     * The context is not used; only AdManager's switch counts.
     */
    public static boolean isAdsEnabled(Context context) {
        return AdManager.isEnabled();
    }

    /** Nothing to prepare: the support ad opens in its own screen when asked for. */
    public static void onExitDialogShown(Activity activity) {
    }

    /** "Watch an ad to support us": opens the full-screen app-open ad. */
    public static void onSupportClicked(Activity activity) {
        // Nothing shows for an activity without init, after release, or while ads are disabled.
        AdProvider provider = providers.get(activity);
        if (provider != null && AdManager.isEnabled()) {
            provider.showAppOpenAd(activity);
        }
    }
}
