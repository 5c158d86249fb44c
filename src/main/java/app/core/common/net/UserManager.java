/*
 * Keeps the current user's info in a static cache, loads it from preferences, refreshes it from
 * the server and switches ads to match. fetchUserInfo posts the server result as an
 * UpdateUserInfoEvent. The instance registered by registerEventBus receives that event, saves the
 * info, puts it in the cache, then calls toggleAds. Without that registration an event updates
 * nothing here. Callers learn the outcome through UserInfoCallback, after the event has been
 * posted.
 */
package app.core.common.net;

import com.blankj.utilcode.util.LogUtils;
import app.core.common.base.ApiUrls;
import app.promo.AdsUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dorvitix.jiakao.cms.InitApp;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.UpdateUserInfoEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoResult;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class UserManager {
    public static final String TAG = "g";

    /**
     * Null until loadUserInfo or an update event sets it.
     */
    public static UserInfoRT userInfo;

    public static UserInfoRT getUserInfo() {
        return userInfo;
    }

    /**
     * On an empty cache this loads from preferences under the class lock; loadUserInfo takes the
     * same reentrant lock, so the nested call does not block.
     */
    public static synchronized UserInfoRT getOrLoadUserInfo() {
        if (userInfo == null) {
            loadUserInfo();
        }
        return userInfo;
    }

    /**
     * Loads the stored info before registering, so the cache is filled before the first event can
     * arrive.
     */
    public static void registerEventBus() {
        UserManager userManager = new UserManager();
        loadUserInfo();
        EventBus.getDefault().register(userManager);
    }

    public static void refreshUserInfo(BaseActivity activity, UserInfoCallback callback) {
        fetchUserInfo(activity, callback);

    }

    public static synchronized void saveUserInfo(UserInfoRT userInfo) {
        userInfo.save2sp();
    }

    public static synchronized void loadUserInfo() {
        UserInfoRT userInfo = new UserInfoRT();
        userInfo.load4sp();
        setUserInfo(userInfo);
    }

    public static synchronized void setUserInfo(UserInfoRT userInfo) {
        UserManager.userInfo = userInfo;
    }

    public static void fetchUserInfo(BaseActivity activity, UserInfoCallback callback) {
        Map<String, String> paramPairs = new HashMap<>();
        paramPairs.put("package_name", AppHelper.getPackageName());
        paramPairs.put("need_user_info", "1");
        paramPairs.put("need_pay_info", "1");

        // The reply comes through HttpClient.enqueue, so the methods below run on the main thread,
        // and onResponse runs only after parseResponse has accepted the body.
        HttpClient.getInstance().requestWithParams(ApiUrls.getUserInfoUrl(), paramPairs, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) {
                    AdsUtils.enableAds(InitApp.getContext());
                    ToastUtils.showShort("网络异常");
                    return;
                }

                String result = body.string();
                UserInfoResult restResult = JsonUtils.getGson().fromJson(result, UserInfoResult.class);

                if (restResult.isSuccessful()) {

                    UserInfoRT userInfoRT = new UserInfoRT(restResult);
                    // In POSTING mode the subscriber runs inside post on this thread, so the
                    // cache, preferences and ads are already updated when onSuccess runs.
                    EventBus.getDefault().post(new UpdateUserInfoEvent(userInfoRT));
                    if (callback != null) {
                        callback.onSuccess(userInfoRT);
                    }

                } else if (restResult.getStatusCode() == 410) {

                    // A 410 keeps the cached info but marks it logged out, loading it from
                    // preferences first if the cache is empty; the event posted next saves that
                    // state.
                    getOrLoadUserInfo().setLogin(false);
                    EventBus.getDefault().post(new UpdateUserInfoEvent(getUserInfo()));

                    PrefUtils.getPrefs().getLong("KEY_USER_ID", 0L);

                    if (callback != null) {
                        callback.onLoggedOut();
                    }


                } else {
                    // Any other error status turns ads on, passes a fallback message to
                    // handleStatusCode and reports onFailure.
                    AdsUtils.enableAds(InitApp.getContext());
                    restResult.handleStatusCode("网络异常");
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

            }
        });

    }

    /**
     * Ads follow AdSettings.isAdFree(): they are turned off when it returns true and on otherwise.
     */
    public final void toggleAds() {
        if (AdSettings.isAdFree()) {
            LogUtils.i("关闭广告");
            AdsUtils.disableAds(InitApp.getContext());
        } else {
            LogUtils.i("开启广告");
            AdsUtils.enableAds(InitApp.getContext());
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(UpdateUserInfoEvent event) {
        LogUtils.dTag( TAG, "收到更新用户数据事件");
        UserInfoRT userInfo = event.getUserInfoRT();
        // The info is saved to preferences before it replaces the cache, and ads are switched
        // last.
        saveUserInfo(userInfo);
        setUserInfo(userInfo);
        toggleAds();
    }
}
