package app.core.common.net;

import c.b.a.c.q;
import c.e.a.a.ApiUrls;
import app.promo.AdsUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dorvitix.jiakao.cms.InitApp;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.UpdateUserInfoEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoResult;

import e.f0;
import e.g0;

import g.a.a.m;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the current user in a static field; the event handler keeps it in step with storage.
 */
public class UserManager {
    public static final String TAG = "g";

    public static UserInfoRT userInfo;

    public static UserInfoRT getUserInfo() {
        return userInfo;
    }

    /**
     * Falls back to the locally stored copy when nothing is cached in memory yet.
     */
    public static synchronized UserInfoRT getOrLoadUserInfo() {
        if (userInfo == null) {
            loadUserInfo();
        }
        return userInfo;
    }

    /**
     * Loads stored info before subscribing, so the first event finds state in place.
     */
    public static void registerEventBus() {
        UserManager userManager = new UserManager();
        loadUserInfo();
        g.a.a.c_2.c().o(userManager);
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

        HttpClient.getInstance().requestWithParams(ApiUrls.getUserInfoUrl(), paramPairs, new e.f_2() {
            @Override
            public void onFailure(e.e_2 call, IOException e) {
            }

            @Override
            public void onResponse(e.e_2 call, f0 response) throws IOException {
                g0 body = response.b();
                if (body == null) {
                    AdsUtils.enableAds(InitApp.getContext());
                    ToastUtils.w("网络异常");
                    return;
                }

                String result = body.I();
                UserInfoResult restResult = JsonUtils.getGson().i(result, UserInfoResult.class);

                if (restResult.isSuccessful()) {

                    UserInfoRT userInfoRT = new UserInfoRT(restResult);
                    // Saving and caching happen in the event handler, not here.
                    g.a.a.c_2.c().k(new UpdateUserInfoEvent(userInfoRT));
                    if (callback != null) {
                        callback.onSuccess(userInfoRT);
                    }

                } else if (restResult.getStatusCode() == 410) {

                    // Status 410 marks the cached user as logged out and broadcasts the change;
                    // the KEY_USER_ID preference is read only and is not cleared.
                    getOrLoadUserInfo().setLogin(false);
                    g.a.a.c_2.c().k(new UpdateUserInfoEvent(getUserInfo()));

                    PrefUtils.getPrefs().g("KEY_USER_ID", 0L);

                    if (callback != null) {
                        callback.onLoggedOut();
                    }


                } else {
                    // On other errors ads are switched back on.
                    AdsUtils.enableAds(InitApp.getContext());
                    restResult.handleStatusCode("网络异常");
                }

            }
        });

    }

    public final void toggleAds() {
        if (AdSettings.isAdFree()) {
            q.v("关闭广告");
            AdsUtils.disableAds(InitApp.getContext());
        } else {
            q.v("开启广告");
            AdsUtils.enableAds(InitApp.getContext());
        }
    }


    /**
     * Runs on the posting thread, which here is the main thread.
     */
    @m(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(UpdateUserInfoEvent event) {
        q.j( TAG, "收到更新用户数据事件");
        UserInfoRT userInfo = event.getUserInfoRT();
        saveUserInfo(userInfo);
        // Storage is written before the in-memory copy is replaced.
        setUserInfo(userInfo);
        toggleAds();
    }
}
