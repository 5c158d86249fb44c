package app.core.common.net;

import android.os.SystemClock;
import android.text.TextUtils;

import app.core.common.base.ApiUrls;

import com.dorvitix.jiakao.cms.vip.datemodel.LoginEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.PayConfig;
import com.dorvitix.jiakao.cms.vip.datemodel.PayConfigClient;
import com.dorvitix.jiakao.cms.vip.datemodel.PayHistory;
import com.dorvitix.jiakao.cms.vip.datemodel.UpdateUserInfoEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * VIP and ad-free state of the signed-in user, worked out from the pay history: each purchase adds
 * its plan's days (from the cached pay config), starting at the purchase or at the end of the
 * time already bought, whichever is later. Nothing paid means no VIP.
 */
public class AdSettings {

    public static boolean isAdFree() {
        return isVip();
    }

    public static boolean isVip() {
        // isLogin() is checked too, so a signed-out user is never VIP, even with bought time left.
        UserInfoRT user = UserManager.getOrLoadUserInfo();
        return user.isLogin() && getVipExpireTime() > now();
    }

    /**
     * The end of the bought VIP time in milliseconds, or 0 when nothing has been bought.
     */
    public static long getVipExpireTime() {
        List<PayHistory> history = UserManager.getOrLoadUserInfo().getPayHistoryList();
        String configJson = PrefUtils.getPrefs().getString("KEY_PAY_CONFIG_CLIENT_JSON");
        // Only a payer with no cached config starts a fetch; it is not awaited, so this call still
        // returns 0 and the change arrives later through the posted events.
        if (TextUtils.isEmpty(configJson) && history != null && !history.isEmpty()) {
            fetchPayConfig();
        }
        // Without the config the plan lengths are unknown, so no time is counted.
        if (history == null || history.isEmpty() || TextUtils.isEmpty(configJson)) {
            return 0;
        }
        PayConfig config = new PayConfig(JsonUtils.getGson().fromJson(configJson, PayConfigClient.class));
        // A copy is sorted so the user's own list keeps its order.
        List<PayHistory> purchases = new ArrayList<>(history);
        purchases.sort(Comparator.comparingLong(PayHistory::getBuyTs));
        long expire = 0;
        for (PayHistory purchase : purchases) {
            // Purchases stack: a 30-day plan bought on day 0 and another on day 10 end on day 60,
            // not day 40.
            long start = Math.max(expire, purchase.getBuyTs());
            // The 24L keeps the product in long; in int, 25 days (2,160,000,000 ms) would
            // overflow.
            expire = start + config.getDays(purchase.getRechargeType()) * 24L * 60 * 60 * 1000;
        }
        return expire;
    }

    /**
     * Volatile so the reset done on the network thread is seen by the next caller.
     */
    private static volatile boolean fetchingPayConfig;

    /**
     * Fetches and caches the pay config as VipInfoActivity does, so that a payer who signs in on a
     * new install gets the VIP time without opening the VIP screen first; once it is cached, the
     * user update and LoginEvent go out again so that ads and the user centre follow.
     */
    private static synchronized void fetchPayConfig() {
        // One request at a time; calls made while it runs return at once.
        if (fetchingPayConfig) {
            return;
        }
        fetchingPayConfig = true;
        Request request = new Request.Builder().url(ApiUrls.getPayConfigUrl()).build();
        HttpClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cleared on failure so a later call can try again.
                fetchingPayConfig = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                // Only content that parses is cached; otherwise the cache stays empty and the next
                // getVipExpireTime fetches again.
                if (JsonUtils.getGson().fromJson(content, PayConfigClient.class) != null) {
                    PrefUtils.putString("KEY_PAY_CONFIG_CLIENT_JSON", content);
                    // Posted from the main thread rather than the OkHttp callback thread.
                    HttpClient.postToMain(() -> {
                        EventBus.getDefault().post(new UpdateUserInfoEvent(UserManager.getOrLoadUserInfo()));
                        EventBus.getDefault().post(new LoginEvent());
                    });
                }
                // Cleared after caching, so a caller that sees the flag down also finds the
                // config.
                fetchingPayConfig = false;
            }
        });
    }

    /**
     * The later of the device clock and the last server time moved on by the time since it was
     * received, so turning the device clock back does not extend VIP.
     */
    public static long now() {
        long serverTs = PrefUtils.getPrefs().getLong("KEY_NOW_TS");
        // elapsedRealtime restarts at boot, so after a reboot elapsed can be negative; it is
        // clamped to 0.
        long elapsed = SystemClock.elapsedRealtime() - PrefUtils.getPrefs().getLong("KEY_REAL_TIME");
        // Server time 1,000,000 stored at elapsed 5,000 gives at least 1,060,000 at elapsed
        // 65,000, whatever the device clock reads.
        return Math.max(System.currentTimeMillis(), serverTs + Math.max(0, elapsed));
    }
}
