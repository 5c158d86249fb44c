// Stand-in for the Pangle ad SDK (no ad service): init succeeds for any non-empty app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static boolean initSuccess;

    /** Answers on the main thread, as the SDK does. */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        MAIN.post(() -> {
            if (adConfig == null || TextUtils.isEmpty(adConfig.appId)) {
                callback.fail(4000, "app id is empty");
                return;
            }
            initSuccess = true;
            callback.success();
        });
    }

    /** The app id stays the one given to init; the other settings do not change the local ads. */
    public static void updateAdConfig(TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
