/*
 * Wraps the one private preferences file smart_pref. getPrefs is used for reads, and each write
 * passes true to SPUtils, which commits it synchronously instead of applying it later.
 */
package app.core.common.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;

public class PrefUtils {
    public static SPUtils getPrefs() {
        return SPUtils.getInstance("smart_pref", Context.MODE_PRIVATE);
    }

    public static void putLong(@NonNull String key, long value) {
        getPrefs().put(key, value, true);
    }

    public static void putString(@NonNull String key, String value) {
        getPrefs().put(key, value, true);
    }

    public static void putBoolean(@NonNull String key, boolean value) {
        getPrefs().put(key, value, true);
    }

    public static void remove(@NonNull String key) {
        getPrefs().remove(key, true);
    }
}
