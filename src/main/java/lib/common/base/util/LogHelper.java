package lib.common.base.util;

import com.blankj.utilcode.util.LogUtils;

/**
 * Debug log line for event and timer flows.
 */
public class LogHelper {
    public static void log(String message) {
        // Debug level; whether the line is printed depends on LogUtils' own settings.
        LogUtils.d(message);
    }
}
