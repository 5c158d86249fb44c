/*
 * A lazily created singleton that forwards page start and end events to MobclickAgent.
 */
package com.dorvitix.jiakao.cms.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page tracking of the classic screens, recorded through the analytics SDK.
 */
public final class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private AnalyticsTracker() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance; the context is
     * not kept.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void trackPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    /**
     * Should pair with a trackPageStart call that used the same page name.
     */
    public void trackPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
