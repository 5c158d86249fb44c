package com.dorvitix.jiakao.cms.utils;

import android.content.Context;

import com.dorvitix.jiakao.cms.InitApp;
import com.dorvitix.jiakao.cms.R;

/**
 * Checks that the running app is this app as built: its package name is the one its resources
 * were built for, and its Application is this app's own class. A repackaged copy fails.
 */
public final class IntegrityChecker {

    private IntegrityChecker() {
    }

    /**
     * True only if both checks pass: the package name matches the one R was generated in, and the
     * Application is InitApp.
     */
    public static boolean check(Context context) {
        // R's package is fixed when the app is built, so it is compared with the package name the
        // system runs the app under.
        String builtPackage = R.class.getPackage().getName();
        return builtPackage.equals(context.getPackageName())
            && context.getApplicationContext() instanceof InitApp;
    }
}
