package com.app.lib.util;

import android.app.Activity;
import android.content.res.Resources;

import app.core.common.net.Md5Util;

/**
 * Pixel/dp conversions on the device's display metrics, and the password digest.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Uses the system display density; e.g. 10 dp at density 2.75 is 27.5, rounded to 28 px.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Not rounded: 28 px at density 2.75 gives about 10.18 dp.
     */
    public static float toDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Width in pixels, not dp.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Lowercase hex MD5, the digest both member APIs send for passwords. */
    public static String digest(String text) {
        return Md5Util.md5(text);
    }
}
