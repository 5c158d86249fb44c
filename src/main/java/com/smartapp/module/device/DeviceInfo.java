package com.smartapp.module.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device fields sent with reports and sign-in.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The system's ANDROID_ID for this app and user. */
    public static String getDeviceId(Context context) {
        // Returns null when the setting is absent; callers that send it must allow for null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        // Model name as set by the device maker.
        return Build.MODEL;
    }
}
