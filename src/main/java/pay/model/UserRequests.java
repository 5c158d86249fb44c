/*
 * Wraps each UserService endpoint in a static helper that an Activity calls with its arguments and
 * a typed callback. Each helper builds a fresh service through createUserService, whose OkHttp
 * cookie jar reads and rewrites a cookie list kept as JSON in UserInfoStore, so cookies carry over
 * from one client to the next. Every request sends the app's package name first, and replies are
 * judged by BaseResponse.isSuccess. Delete, logout, pay query and login also update UserInfoStore
 * or AdManager on success before the callback runs. Failed replies go through handleError to
 * showErrorDialog, and network failures go through handleNoNetwork to showNetworkSettings.
 */
package pay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import ad.core.AdManager;
import app.promo.StringIds;
import app.ui.AppInfo;
import app.ui.CompanyInfo;
import app.vip.data.UserInfoStore;
import app.vip.data.VipItem;
import app.vip.ui.LoginFragment;
import com.smartapp.module.device.AppInfoProvider;
import com.smartapp.module.device.DeviceInfo;
import com.app.lib.util.DensityUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draveto.module.smartapp.base.SmartFragmentActivity;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each UserService call. Every callback fires exactly once with (true, body) on success, or
 * with (false, null) on failure, on an error status or when building the request throws. After a
 * failed response or a network failure, a dialog is also shown while the activity is still open.
 */
public class UserRequests {
    /**
     * Each callback below gets the body typed to its endpoint; whenever succeeded is false,
     * response is null, so callers must not read it then.
     */
    public interface PreCheckCallback {
        void onResult(boolean succeeded, PreCheckResponse response);
    }

    public interface SendSmsCallback {
        void onResult(boolean succeeded, SendSmsResponse response);
    }

    public interface ResetPasswordCallback {
        void onResult(boolean succeeded, ResetPasswordResponse response);
    }

    /**
     * succeeded is also true for a 422 reply, so callers must check response.isVerifyRequired()
     * before treating the user as logged in.
     */
    public interface LoginCallback {
        void onResult(boolean succeeded, LoginResponse response);
    }

    public interface DeleteUserCallback {
        void onResult(boolean succeeded, DeleteUserResponse response);
    }

    public interface PayInfoCallback {
        void onResult(boolean succeeded, PayInfoResponse response);
    }

    public interface RechargeCallback {
        void onResult(boolean succeeded, PayUrlResponse response);
    }

    /**
     * Gets the order fields parsed straight into WechatPayOrder, which also carries the inherited
     * status and description.
     */
    public interface WechatPayCallback {
        void onResult(boolean succeeded, WechatPayOrder response);
    }

    public interface AlipaySyncCallback {
        void onResult(boolean succeeded, AlipaySyncResponse response);
    }

    public interface LogoutCallback {
        void onResult(boolean succeeded, LogoutResponse response);
    }

    /**
     * Chooses the dialog from the reply. A null reply leads to the Wi-Fi prompt, 410 offers a
     * relogin, and any other code shows the server's desc with an OK button.
     */
    public static void showErrorDialog(final Activity activity, BaseResponse response) {
        // A page closed before the reply arrived has no window to show a dialog on.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Null reaches here when the HTTP status was not 2xx, because Retrofit then leaves body()
        // null; that case gets the same prompt as being offline.
        if (response == null) {
            showNetworkSettings(activity);
            return;
        }

        int errorCode = response.statusCode;
        // Example: a reply with statusCode 403 shows its desc with an OK button that only closes
        // the dialog. Callers in this class only pass bodies whose isSuccess is false.
        if (errorCode != 410) {
            new AlertDialog.Builder(activity)
                    .setMessage(response.desc)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .create()
                    .show();
        } else {
            // Of all codes, only 410 changes local state, and only when the relogin button is
            // pressed. Closing the dialog any other way leaves the login flag as it was.
            new AlertDialog.Builder(activity)
                    .setMessage(response.desc)
                    .setPositiveButton(StringIds.relogin, (dialog, which) -> {
                        // 标记为未登录并打开登录页面
                        UserInfoStore.setLogin(activity.getApplicationContext(), false);
                        // The login fragment's class name and a mode value go as extras to
                        // SmartFragmentActivity, which is started from the calling activity.
                        Intent intent = new Intent(activity, SmartFragmentActivity.class);
                        intent.putExtra("extra_fragment_class_name", LoginFragment.class.getName());
                        intent.putExtra("extra_mode", 3);
                        activity.startActivity(intent);
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Asks the user to fix the connection; OK opens the system Wi-Fi settings screen, and
     * dismissing the dialog does nothing more.
     */
    public static void showNetworkSettings(final Activity activity) {
        // Same guard as in showErrorDialog, since a network failure can arrive after the page that
        // sent the request has closed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(StringIds.networkUnavailable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                })
                .create()
                .show();
    }

    /**
     * Every request's error branch calls this, so a change here affects all ten request methods at
     * once.
     */
    public static void handleError(Activity activity, BaseResponse response) {
        showErrorDialog(activity, response);
    }

    /**
     * Called from every onFailure. Retrofit uses that path when no usable reply came back, which
     * includes network errors and bodies Gson could not parse; all of them are shown as a
     * connection problem.
     */
    public static void handleNoNetwork(Activity activity) {
        showNetworkSettings(activity);
    }

    /**
     * Builds a new OkHttpClient and Retrofit instance on each call, so the only thing shared
     * between requests is the cookie list stored through UserInfoStore. Gson turns each reply into
     * the pay.model type named by the UserService method.
     */
    public static UserService createUserService(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Starts empty, so when nothing is stored yet, such as on first use, the
                        // request carries no cookies.
                        List<Cookie> cookies = new ArrayList<>();
                        String cookiesString = UserInfoStore.getCookie(context);
                        if (!TextUtils.isEmpty(cookiesString)) {
                            // The whole stored list is returned for any URL. saveFromResponse
                            // relies on the list being a modifiable ArrayList, because it removes
                            // entries from it in place.
                            cookies = new Gson().fromJson(cookiesString, new TypeToken<ArrayList<Cookie>>() {
                            }.getType());
                        }

                        return cookies;
                    }

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // The latest response's cookies replace stored ones of the same name,
                        // domain and path; the others, such as the session, are kept.
                        List<Cookie> stored = loadForRequest(url);
                        // Example: with [session=a, token=x] stored and a reply that sets token=y
                        // for the same domain and path, the result is [session=a, token=y]. A
                        // reply cookie with a new name is simply appended.
                        for (Cookie cookie : cookies) {
                            stored.removeIf(old -> old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path()));
                        }
                        stored.addAll(cookies);
                        // The merged list is written back as JSON before the next request, so a
                        // client built later by createUserService sends the same cookies.
                        UserInfoStore.setCookie(context, new Gson().toJson(stored));
                    }
                }).build();

        // Retrofit throws if the base URL does not end in a slash. The caller's catch block then
        // reports failure without showing any dialog.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(CompanyInfo.getInstance().accountUrl)
                .build();

        // The returned proxy turns each UserService method into a form POST against the account
        // base URL.
        return retrofit.create(UserService.class);
    }

    /**
     * Deletes the account on the server. Only on success does it wipe local user info and call
     * AdManager.restoreAds, and both happen before the caller is told.
     */
    public static void deleteUser(final Activity activity, final DeleteUserCallback callback) {
        try {
            UserService userService = createUserService(activity.getApplicationContext());
            // enqueue returns at once. On Android, Retrofit by default delivers onResponse and
            // onFailure on the main thread, which is what lets them open dialogs.
            userService.delete(activity.getApplicationContext().getPackageName()).enqueue(new Callback<DeleteUserResponse>() {
                @Override
                public void onResponse(Call<DeleteUserResponse> call, Response<DeleteUserResponse> response) {
                    DeleteUserResponse body = response.body();
                    // A reply fails here when the body is null, as it is after a non-2xx HTTP
                    // status, and also when a parsed body carries a statusCode other than 200.
                    if (body != null && body.isSuccess()) {
                        // Local state is cleared before the callback, so the caller already sees a
                        // logged-out store when it runs.
                        UserInfoStore.clearUserInfo(activity.getApplicationContext());
                        AdManager.restoreAds(activity.getApplicationContext());
                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        // The callback runs before the dialog and does not depend on it, so the
                        // caller hears about the failure even if the activity has closed and no
                        // dialog appears.
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<DeleteUserResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Follows the same flow as deleteUser against the logout endpoint. Success clears local user
     * info and restores ads, so both paths leave the device logged out in the same way.
     */
    public static void logout(final Activity activity, final LogoutCallback callback) {
        try {
            UserService userService = createUserService(activity.getApplicationContext());
            userService.logout(activity.getApplicationContext().getPackageName()).enqueue(new Callback<LogoutResponse>() {
                @Override
                public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                    LogoutResponse body = response.body();
                    if (body != null && body.isSuccess()) {
                        UserInfoStore.clearUserInfo(activity.getApplicationContext());
                        AdManager.restoreAds(activity.getApplicationContext());

                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<LogoutResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Fetches the purchase history and the server's current time. On success the reply is saved
     * first, and ads are removed only when UserInfoStore then reports valid VIP status and
     * AdManager reports ads enabled.
     */
    public static void queryPayInfo(final Activity activity, final PayInfoCallback callback) {
        try {
            UserService userService = createUserService(activity.getApplicationContext());
            userService.queryPayInfo(activity.getApplicationContext().getPackageName()).enqueue(new Callback<PayInfoResponse>() {
                @Override
                public void onResponse(Call<PayInfoResponse> call, Response<PayInfoResponse> response) {
                    PayInfoResponse body = response.body();
                    if (body != null && body.isSuccess()) {
                        // This is saved before isVipValid is called, so the check runs after the
                        // new pay info is stored.
                        UserInfoStore.savePayInfo(activity.getApplicationContext(), body);

                        // If the VIP check fails, ads are left as they are; this method never
                        // calls restoreAds.
                        if (UserInfoStore.isVipValid(activity.getApplicationContext())) {
                            if (AdManager.isEnabled()) {
                                AdManager.removeAds(activity.getApplicationContext());
                            }
                        }

                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<PayInfoResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Resets the password using an SMS verify code. Success changes nothing locally and logs no
     * one in; the caller decides the next step.
     */
    public static void resetPassword(final Activity activity,
                                     String phoneNum,
                                     String password,
                                     String verifyCode,
                                     final ResetPasswordCallback callback) {
        try {
            UserService userService = createUserService(activity.getApplicationContext());
            userService.resetPassword(activity.getApplicationContext().getPackageName(),
                    phoneNum,
                    DensityUtil.digest(password).toLowerCase(),
                    verifyCode).enqueue(new Callback<ResetPasswordResponse>() {
                @Override
                public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                    ResetPasswordResponse body = response.body();
                    if (body != null && body.isSuccess()) {
                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Checks a phone number with the server. The caller reads isRegistered and isPassed from the
     * body, which it gets only when statusCode is 200.
     */
    public static void preCheck(final Activity activity,
                                String phoneNum,
                                final PreCheckCallback callback) {
        try {
            UserService userService = createUserService(activity.getApplicationContext());
            userService.preCheck(activity.getApplicationContext().getPackageName(), phoneNum).enqueue(new Callback<PreCheckResponse>() {
                @Override
                public void onResponse(Call<PreCheckResponse> call, Response<PreCheckResponse> response) {
                    PreCheckResponse body = response.body();
                    if (body != null && body.isSuccess()) {
                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<PreCheckResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Sends the phone number, transformed password, verify code and device details. There are
     * three outcomes: 200 stores the login and reports true, 422 reports true with the body but
     * stores nothing, and anything else reports false and shows a dialog.
     */
    public static void login(final Activity activity,
                             String phoneNum,
                             String password,
                             String verifyCode,
                             final LoginCallback callback) {
        try {
            // This is read inside the try, so if it throws, the catch below reports failure before
            // any request is sent.
            AppInfoProvider.SystemInfo appInfo = AppInfoProvider.getSystemInfo();
            UserService userService = createUserService(activity.getApplicationContext());
            userService.login(activity.getApplicationContext().getPackageName(),
                    phoneNum,
                    DensityUtil.digest(password).toLowerCase(),
                    UserInfoStore.getDeviceId(activity.getApplicationContext()),
                    appInfo.getPlatform(),
                    DeviceInfo.getDeviceModel(),
                    verifyCode).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse body = response.body();
                    if (body != null && body.isSuccess()) {
                        // The login flag and the reply's user data are both stored before the
                        // callback runs, so the caller can read them right away.
                        UserInfoStore.setLogin(activity.getApplicationContext(), true);
                        UserInfoStore.saveLoginInfo(activity.getApplicationContext(), body);

                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else if (body != null && body.isVerifyRequired()) {
                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Asks the server to send a verify code to phoneNum. Nothing local changes, and success only
     * means the server answered with status 200.
     */
    public static void sendSmsCode(final Activity activity,
                                   String phoneNum,
                                   final SendSmsCallback callback) {
        try {
            UserService userService = createUserService(activity.getApplicationContext());
            userService.sendSmsCode(activity.getApplicationContext().getPackageName(), phoneNum).enqueue(new Callback<SendSmsResponse>() {
                @Override
                public void onResponse(Call<SendSmsResponse> call, Response<SendSmsResponse> response) {
                    SendSmsResponse body = response.body();
                    if (body != null && body.isSuccess()) {
                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<SendSmsResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Creates an Alipay order for a VIP item and hands back the PayUrlResponse. The order's type,
     * name, days and price are all built as strings from the item and the app name.
     */
    public static void payByAlipay(final Activity activity,
                                   VipItem item,
                                   final RechargeCallback callback) {
        // A null item throws at its first use below and ends in the catch, which reports false
        // without a dialog.
        try {
            // Example: an item with days 30 and name "Month" in an app named "Reader" sends
            // recharge_type "days30", recharge_name "Reader(Month)" and recharge_days "30".
            String rechargeTypeName = "days" + item.days;
            String rechargeName = String.format("%s(%s)", AppInfo.getAppName(activity.getApplicationContext()), item.name);
            String rechargeDays = String.valueOf(item.days);
            String rechargePrice = String.valueOf(item.price);
            UserService userService = createUserService(activity.getApplicationContext());
            userService.chooseRechargeType(activity.getApplicationContext().getPackageName(),
                    rechargeTypeName,
                    rechargeName,
                    rechargeDays,
                    rechargePrice).enqueue(new Callback<PayUrlResponse>() {
                @Override
                public void onResponse(Call<PayUrlResponse> call, Response<PayUrlResponse> response) {
                    PayUrlResponse body = response.body();
                    if (body != null && body.isSuccess()) {
                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<PayUrlResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Sends the same order fields as payByAlipay to the WeChat endpoint. The WechatPayOrder
     * reaches the caller only when its statusCode is 200.
     */
    public static void payByWechat(final Activity activity,
                                   VipItem item,
                                   final WechatPayCallback callback) {
        try {
            String rechargeTypeName = "days" + item.days;
            String rechargeName = String.format("%s(%s)", AppInfo.getAppName(activity.getApplicationContext()), item.name);
            String rechargeDays = String.valueOf(item.days);
            String rechargePrice = String.valueOf(item.price);
            UserService userService = createUserService(activity.getApplicationContext());
            userService.chooseWechatRechargeType(activity.getApplicationContext().getPackageName(),
                    rechargeTypeName,
                    rechargeName,
                    rechargeDays,
                    rechargePrice).enqueue(new Callback<WechatPayOrder>() {
                @Override
                public void onResponse(Call<WechatPayOrder> call, Response<WechatPayOrder> response) {
                    WechatPayOrder body = response.body();
                    if (body != null && body.isSuccess()) {
                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<WechatPayOrder> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Sends the raw Alipay result string, such as AlipayResult.toString(), to the server for
     * confirmation.
     */
    public static void alipaySync(final Activity activity,
                                  String alipayResult,
                                  final AlipaySyncCallback callback) {
        try {
            UserService userService = createUserService(activity.getApplicationContext());
            userService.alipaySyncNotify(activity.getApplicationContext().getPackageName(),
                    alipayResult).enqueue(new Callback<AlipaySyncResponse>() {
                @Override
                public void onResponse(Call<AlipaySyncResponse> call, Response<AlipaySyncResponse> response) {
                    AlipaySyncResponse body = response.body();
                    // Success only means the server accepted the result; this method stores
                    // nothing, and queryPayInfo is the call in this class that saves pay state.
                    if (body != null && body.isSuccess()) {
                        if (callback != null) {
                            callback.onResult(true, response.body());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }

                        handleError(activity, body);
                    }
                }

                @Override
                public void onFailure(Call<AlipaySyncResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }

                    handleNoNetwork(activity);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }
}
