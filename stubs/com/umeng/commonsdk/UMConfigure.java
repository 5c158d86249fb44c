// Stand-in for the Umeng common SDK: keeps the app key and channel it is given, sends nothing.
// For tests: appKey/channel after preInit or init; preInitDone, initDone; an empty app key
// leaves the SDK not initialised.
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean logEnabled;
    public static String appKey;
    public static String channel;
    public static boolean preInitDone;
    public static boolean initDone;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInitDone = true;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        if (TextUtils.isEmpty(key)) {
            Log.e("UMConfigure", "init failed: app key is empty");
            return;
        }
        appKey = key;
        channel = channelName;
        initDone = true;
    }
}
