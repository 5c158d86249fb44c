/*
 * Exposes the OS release string and a fixed platform name through a small holder object. Each
 * getSystemInfo call returns a new holder, which reads the Build value whenever it is asked.
 */
package com.smartapp.module.device;

import android.os.Build;

/**
 * System fields sent with reports and sign-in.
 */
public final class AppInfoProvider {

    private AppInfoProvider() {
    }

    public static SystemInfo getSystemInfo() {
        return new SystemInfo();
    }

    public static final class SystemInfo {
        public String getSystemVersion() {
            return Build.VERSION.RELEASE;
        }

        public String getPlatform() {
            return "android";
        }
    }
}
