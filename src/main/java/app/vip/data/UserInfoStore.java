/*
 * Keeps the signed-in user's profile and membership timing in the private SharedPreferences file
 * user_info_pref, behind static getters and setters. saveLoginInfo and savePayInfo copy server
 * responses in; isVipValid and isClockTampered read the timing values savePayInfo stores together,
 * so both depend on it having run. Writes use apply, so disk writes are asynchronous while later
 * reads see the new values at once.
 */
package app.vip.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import pay.model.LoginResponse;
import pay.model.PayHistoryItem;
import pay.model.PayInfoResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserInfoStore {
    /**
     * Empties the whole file, so isLogin and isVipValid then return false.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getApplicationContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static String getCookie(Context context) {
        return getString(context, "key_cookie", "");
    }

    public static long getCreateTimestamp(Context context) {
        return getLong2(context, "key_create_timestamp", 0L);
    }

    public static String getDeviceId(Context context) {
        return getString(context, "key_device_id", "");
    }

    public static String getExpireDateText(Context context) {
        // With no stored expiry the value 0 is formatted, giving the epoch date in the device's
        // time zone.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(getLong2(context, "key_expire_time", 0L)));
    }

    public static long getExpireTime(Context context) {
        return getLong2(context, "key_expire_time", 0L);
    }

    public static long getLong2(Context context, String key, long defValue) {
        return context.getApplicationContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static String getPhoneNumber(Context context) {
        return getString(context, "key_phone_number", "");
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getApplicationContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean isLogin(Context context) {
        return getBoolean(context, "key_is_login", false);
    }

    public static boolean isVipValid(Context context) {
        long expireTime = getExpireTime(context);
        if (expireTime == 0L) {
            return false;
        }
        long lastElapsedRealtimePoint = getLong2(context, "key_elapsed_realtime", 0L);
        long lastServerTimePoint = getLong2(context, "key_server_time", 0L);
        // 以上次保存的服务器时间加上此后系统启动时间的流逝来估算当前时间
        long elapsedRealtimeSinceLast = SystemClock.elapsedRealtime() - lastElapsedRealtimePoint;
        long nowTime = lastServerTimePoint + elapsedRealtimeSinceLast;
        // Example: server time saved as 1,000,000 ms with elapsed realtime 5,000; now elapsed
        // realtime is 65,000, so now is estimated at 1,060,000. Changing the wall clock has no
        // effect on this estimate.
        return nowTime < expireTime;
    }

    /**
     * Compares the implied boot time, wall clock minus elapsed realtime, at the last savePayInfo
     * and now. Example: saved 10,000,000 and 2,000,000 give 8,000,000; if the clock is then moved
     * two minutes ahead, now 10,620,000 with elapsed 2,500,000 gives 8,120,000, a gap of 120,000
     * above the 60,000 limit, so it returns true. With no expiry stored it returns false.
     */
    public static boolean isClockTampered(Context context) {
        long expireTime = getExpireTime(context);
        if (expireTime == 0L) {
            return false;
        }
        long lastCurrentTime = getLong2(context, "key_current_time", 0L);
        long lastElapsedRealtime = getLong2(context, "key_elapsed_realtime", 0L);
        long lastTimestamp = lastCurrentTime - lastElapsedRealtime;
        long current = System.currentTimeMillis();
        long currentElapsedRealtime = SystemClock.elapsedRealtime();
        long delta = current - currentElapsedRealtime;
        long diff = Math.abs(delta - lastTimestamp);
        return diff > 60 * 1000L;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setCookie(Context context, String cookie) {
        putString(context, "key_cookie", cookie);
    }

    public static void setCreateTimestamp(Context context, long timestamp) {
        putLong(context, "key_create_timestamp", timestamp);
    }

    public static void setDeviceId(Context context, String deviceId) {
        putString(context, "key_device_id", deviceId);
    }

    public static void setLogin(Context context, boolean login) {
        putBoolean(context, "key_is_login", login);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        putString(context, "key_phone_number", phoneNumber);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setUserId(Context context, long userId) {
        putLong(context, "key_user_id", userId);
    }

    public static void saveLoginInfo(Context context, LoginResponse response) {
        setUserId(context, response.userId);
        setDeviceId(context, response.deviceUuid);
        setPhoneNumber(context, response.phoneNum);
        // Server timestamps are multiplied by 1000 so they match the millisecond values kept
        // elsewhere in this file.
        setCreateTimestamp(context, 1000L * response.createTs);
    }

    /**
     * Rebuilds the expiry from the full pay history and records the clock points isVipValid and
     * isClockTampered use. A null history returns before writing anything, keeping old values; an
     * empty one stores expiry 0.
     */
    public static void savePayInfo(Context context, PayInfoResponse response) {
        if (response.payHistory == null) {
            return;
        }

        long expireTime = 0L;
        for (int i = 0; i < response.payHistory.size(); i++) {
            PayHistoryItem item = response.payHistory.get(i);
            long days = 86400 * 1000L * item.rechargeDays;
            long ts = 1000L * item.buyTs;
            // Example: 30 days bought at 100 s give expiry 2,592,100,000 ms; a second 30-day
            // purchase at 1,000,000,000 ms falls before that, so it stacks to 5,184,100,000. The
            // result follows list order.
            if (ts < expireTime) {
                // 如果购买意味着续费（即之前余额还未被使用完）的话
                expireTime += days;
            } else {
                expireTime = ts + days;
            }
        }
        UserInfoStore.putLong(context, "key_expire_time", expireTime);
        // 保存当前系统时间和系统启动时间
        UserInfoStore.putLong(context, "key_current_time", System.currentTimeMillis());
        UserInfoStore.putLong(context, "key_elapsed_realtime", SystemClock.elapsedRealtime());
        // Saved together with the elapsed realtime above, so isVipValid can advance this server
        // time from the same moment.
        UserInfoStore.putLong(context, "key_server_time", 1000L * response.nowTs);
    }
}
