/*
 * Static wrappers around one private SharedPreferences file, fetched through the application
 * context on every call, so any Context a caller passes reaches the same file. Writes use apply:
 * they are visible to reads in this process at once, but reach disk asynchronously.
 */
package lib.smart.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared settings (ads_enabled, privacy_policy_approved, first_install_version_code ...),
 * kept in one preferences file.
 */
public final class PrefsHelper {

    private static final String NAME = "smartapp_prefs";

    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply returns before the disk write, yet a getBoolean right after in the same process
        // already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
