package com.dorvitix.jiakao.cms.config;

import android.content.Context;

import remote.config.RemoteConfigManager;

/**
 * Config values of the classic screens, as stored from the remote config by RemoteConfigManager.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** The stored value, or null when the key is missing or empty. */
    public static String getString(Context context, String key) {
        return RemoteConfigManager.getString(context, key);
    }

    public static String getString(Context context, String key, String defaultValue) {
        String value = getString(context, key);
        // The default applies only when the stored value is null.
        return value == null ? defaultValue : value;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        String value = getString(context, key);
        // Only "true", in any case, gives true; any other stored text, e.g. "1", gives false
        // rather than the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
