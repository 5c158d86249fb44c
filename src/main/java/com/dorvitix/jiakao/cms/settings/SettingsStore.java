/*
 * Reads and writes int settings in the private "settings" preferences file; apply writes to disk
 * in the background, and getInt sees the new value at once.
 */
package com.dorvitix.jiakao.cms.settings;

import android.content.Context;

/**
 * Local settings of the classic screens, such as app_exit_dialog_type.
 */
public final class SettingsStore {

    private static final String NAME = "settings";

    private SettingsStore() {
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
