package app.core.common.net;

import android.app.Activity;
import android.os.SystemClock;

import com.blankj.utilcode.util.Utils;

/**
 * App-wide helpers for the account screens: the package name sent to the server and a guard
 * against double taps.
 */
public class AppHelper {
    public static final long FAST_CLICK_MILLIS = 500;
    /**
     * 0 means no tap yet, so the very first tap is never fast.
     */
    public static long lastClickTime;

    public static String getPackageName() {
        return Utils.getApp().getPackageName();
    }

    /**
     * True when the previous tap was less than 500 ms ago; such a tap is to be dropped.
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime, not wall time, so changing the clock cannot block or pass taps.
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MILLIS;
        // A dropped tap does not move the mark, so steady tapping lets one through every 500 ms.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * Drops the activity from the activity stack.
     */
    public static void releaseActivity(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }
}
