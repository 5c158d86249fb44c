package com.draveto.module.smartad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ad.core.AdManager;
import lib.smart.base.prefs.PrefsHelper;

import com.draveto.module.smartad.ttad.SplashActivity;

/**
 * App-open ad: follows the activity on screen so show() can open the ad over it, and hide() closes
 * an open ad once the app's own screen takes over.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * The last activity other than SplashActivity that was created or resumed. The ad opens over
     * it, and the field is cleared when that activity is destroyed.
     */
    public Activity currentActivity;
    /**
     * Set while the splash ad screen exists. Non-null means an app-open ad is already up, so
     * show() does nothing.
     */
    public SplashActivity splashActivity;

    public void init(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Drops both references so no destroyed activity is kept once tracking stops.
     */
    public void release(Application app) {
        app.unregisterActivityLifecycleCallbacks(this);
        currentActivity = null;
        splashActivity = null;
    }

    /**
     * Not before the privacy consent: the ad SDK starts only after it, and the ad screen would
     * cover the consent.
     */
    public void show() {
        // Needs a host activity, no open splash and the consent flag. The flag reads false when it
        // was never stored.
        if (currentActivity != null && splashActivity == null
                && PrefsHelper.getBoolean(currentActivity, "privacy_policy_approved", false)) {
            AdManager.createProvider().showAppOpenAd(currentActivity);
        }
    }

    public void hide() {
        if (splashActivity != null) {
            splashActivity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The splash screen is tracked on its own, so show() never opens the ad over the ad.
        if (activity instanceof SplashActivity) {
            splashActivity = (SplashActivity) activity;
        } else {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume keeps currentActivity on the screen in front, including after a return from the
        // background.
        if (!(activity instanceof SplashActivity)) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity. Destroying any other activity leaves both fields as they are.
        if (activity == splashActivity) {
            splashActivity = null;
        }
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
