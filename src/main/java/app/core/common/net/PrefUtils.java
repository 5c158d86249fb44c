package app.core.common.net;

import android.content.Context;

import androidx.annotation.NonNull;

import c.b.a.c.y;

/**
 * All values live in the private "smart_pref" store.
 */
public class PrefUtils {
    public static y getPrefs() {
        return y.d("smart_pref", Context.MODE_PRIVATE);
    }

    public static void putLong(@NonNull String key, long value) {
        // The trailing true argument is passed to every write.
        getPrefs().n(key, value, true);
    }

    public static void putString(@NonNull String key, String value) {
        getPrefs().p(key, value, true);
    }

    public static void putBoolean(@NonNull String key, boolean value) {
        getPrefs().r(key, value, true);
    }

    public static void remove(@NonNull String key) {
        getPrefs().t(key, true);
    }
}
