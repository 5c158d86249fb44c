/*
 * Runs the VIP purchase screen: it loads the paid plans from the server, falling back to a cached
 * copy, shows the account and VIP expiry, and leads the user through login, order, payment and
 * confirmation. A tap on a plan or on the pay button goes to startPay, which opens the SMS login
 * dialog when nobody is logged in and the payment confirmation dialog otherwise. Confirming
 * creates an order, hands its pay string to the Alipay SDK, reports the SDK result to the server,
 * then refreshes the user and polls until VIP shows up. Network callbacks reach views only through
 * HttpClient.postToMain or runOnUiThread.
 */
package com.dorvitix.jiakao.cms.vip.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.base.ApiUrls;
import app.core.common.adapter.VipPayAdapter;
import app.core.common.dialog.PayConfirmDialog;
import app.core.common.dialog.SmsCodeDialog;
import app.core.common.net.AdSettings;
import app.core.common.net.AppHelper;
import app.core.common.net.HttpClient;
import app.core.common.net.JsonUtils;
import app.core.common.net.Md5Util;
import app.core.common.net.PrefUtils;
import app.core.common.net.UserInfoCallback;
import app.core.common.net.UserManager;
import app.promo.PageNavigator;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.AliPayResult;
import com.dorvitix.jiakao.cms.vip.datemodel.LoginEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.LoginResult;
import com.dorvitix.jiakao.cms.vip.datemodel.PayConfig;
import com.dorvitix.jiakao.cms.vip.datemodel.PayConfigClient;
import com.dorvitix.jiakao.cms.vip.datemodel.PayResult;
import com.dorvitix.jiakao.cms.vip.datemodel.PaySuccessEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.TaskResult;
import com.dorvitix.jiakao.cms.vip.datemodel.UpdateUserInfoEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;
import com.dorvitix.jiakao.cms.vip.dialog.LoadingDialog;
import com.dorvitix.jiakao.cms.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * State shared between the steps lives in fields: payList feeds the adapter, payDialog links
 * showPayDialog to finishPayFlow, and loginCheckCount bounds the polling rounds.
 */
public class VipInfoActivity extends BaseActivity implements View.OnClickListener {
    public ImageView avatarView;
    public TextView accountText;
    public TextView vipExpireText;
    public View vipExpireContainer;
    public TextView payButton;
    public TextView helpButton;
    /**
     * Read once from the launching intent; when true, a finished payment posts PaySuccessEvent and
     * closes this screen, and a login by an account that is already VIP posts PaySuccessEvent too.
     */
    public boolean    fromVipResource;
    public RecyclerView  payListView;
    public VipPayAdapter payAdapter;
    /**
     * Stays null until loadPayConfig has a config, either fresh or cached, which is why
     * bindPayList checks it before use.
     */
    public List<PayConfigClient.VipBenefit.PayList> payList;
    /**
     * Counts polling rounds in pollVipStatus. It is reset before each payment's polling starts.
     */
    public int          loginCheckCount = 0;
    /**
     * Replaced on each showPayDialog call; finishPayFlow dismisses whichever dialog was built
     * last.
     */
    public PayConfirmDialog payDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info);
        initTitleBar();
        fromVipResource = getIntent().getBooleanExtra("EXTRA_FROM_VIP_RESOURCE", false);
        initViews();
        // The config request runs asynchronously, so the list and the login header are filled in
        // later on the main thread.
        loadPayConfig();
    }

    public final void initViews() {
        avatarView = findViewById(R.id.iv_user_icon);
        accountText = findViewById(R.id.tv_account);
        vipExpireText = findViewById(R.id.tv_expire_time);
        vipExpireContainer = findViewById(R.id.ll_top_container);

        avatarView.setOnClickListener(this);
        payButton = findViewById(R.id.tv_pay);
        payButton.setOnClickListener(this);
        helpButton = findViewById(R.id.tv_help);
        helpButton.setOnClickListener(this);


        payListView = findViewById(R.id.rv_pay_list);
        // Starts empty; bindPayList fills it once the config has arrived.
        payAdapter = new VipPayAdapter(null);
        payListView.setAdapter(payAdapter);
        payListView.setLayoutManager(new LinearLayoutManager(this));
        payListView.addItemDecoration(new SpaceItemDecoration());
        payAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                // The tapped plan's id is passed on and, in showPayDialog, takes precedence over
                // the selected item's id as recharge_type.
                String payId = payAdapter.getItem(position).getPayId();
                HashMap<String, Object> map = new HashMap<>();
                map.put("pay_id", payId);
                reportEvent("um_ev_click_vip", map);
                startPay(payId);
            }
        });
    }

    /**
     * Fetches the plan config on an OkHttp worker thread. A response is cached only after it
     * parses to a non-null object, so a bad reply never replaces a good cached copy; when parsing
     * fails the cached JSON is used instead, and only when no cache exists is the content hidden.
     * A network failure changes nothing on screen.
     */
    public final void loadPayConfig() {
        Request request = new Request.Builder().url(ApiUrls.getPayConfigUrl()).build();
        HttpClient.getInstance()
                .getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        ResponseBody body = response.body();
                        if (body != null) {
                            PayConfigClient config;
                            try {
                                String content = body.string();
                                config = JsonUtils.getGson()
                                                  .fromJson(content, PayConfigClient.class);
                                // Gson returns null for empty input instead of throwing, so this
                                // turns an empty body into the cache fallback as well.
                                if (config == null) {
                                    throw new Exception();
                                }
                                PrefUtils.putString("KEY_PAY_CONFIG_CLIENT_JSON",
                                                    content);
                            } catch (Exception e) {
                                // Fall back to the last config that was cached
                                String cachedJson = PrefUtils.getPrefs()
                                                    .getString("KEY_PAY_CONFIG_CLIENT_JSON");
                                // With no cache there is nothing to show, so the content area is
                                // hidden and payList stays null.
                                if (TextUtils.isEmpty(cachedJson)) {
                                    ToastUtils.showShort("网络异常");
                                    showContent(false);
                                    return;
                                } else {
                                    config = JsonUtils.getGson()
                                                      .fromJson(cachedJson, PayConfigClient.class);
                                }
                            }
                            // Computed on the worker thread; only the binding and the views below
                            // are touched on the main thread.
                            payList = PayConfig.getPayList(config);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindPayList();
                                    // The list is bound first; the login header is updated only
                                    // when the user refresh succeeds.
                                    UserManager.refreshUserInfo(activity, new UserInfoCallback() {
                                        @Override
                                        public void onSuccess(UserInfoRT rt) {
                                            super.onSuccess(rt);
                                            HttpClient.postToMain(() -> updateLoginState());
                                        }
                                    });
                                }
                            });
                        } else {
                            // With no body only the toast is shown, and payList keeps whatever
                            // value it had.
                            ToastUtils.showShort("网络异常");
                        }
                    }
                });
    }

    /**
     * Each call increments the shared counter before checking it. After checkVipAfterPay resets it
     * to 0, calls with counts 1, 2 and 3 each schedule a refresh after 1000 ms; if the third
     * refresh still shows no VIP, the next call sees 4, dismisses the loading dialog and shows the
     * network toast. A VIP result in any round ends the chain through finishPayFlow.
     */
    public final void pollVipStatus(LoadingDialog loadingDialog) {
        // Re-check the VIP state up to three times, one second apart
        loginCheckCount++;
        if (loginCheckCount < 4) {
            long delay = 1000L;
            // A Handler built with no looper binds to the calling thread's looper; callers reach
            // this method on the main thread through postToMain, so the delayed run happens there
            // too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserManager.refreshUserInfo(activity, new UserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfoRT rt) {
                            super.onSuccess(rt);
                            HttpClient.postToMain(() -> checkLoginResult(loadingDialog));
                        }

                        // A failed check ends the polling; the failure has already been shown.
                        @Override
                        public void onFailure() {
                            loadingDialog.dismiss();
                        }

                        // Runs on the main thread; the retry goes back through pollVipStatus,
                        // which bumps the counter, so the chain stops at the limit.
                        private void checkLoginResult(LoadingDialog loadingDialog) {
                            if (AdSettings.isVip()) {
                                finishPayFlow();
                                loadingDialog.dismiss();
                            } else {
                                pollVipStatus(loadingDialog);
                            }
                        }
                    });
                }
            }, delay);
        } else {
            loadingDialog.dismiss();
            ToastUtils.showShort("网络异常");
        }
    }

    /**
     * Common end of a successful payment, reached from checkVipAfterPay or the polling. payDialog
     * has been set by showPayDialog, the only path that leads to a payment.
     */
    public final void finishPayFlow() {
        refreshUi();
        payDialog.dismiss();
        // LoginEvent is posted on every success, while PaySuccessEvent and finish apply only when
        // the screen was opened from a VIP resource.
        EventBus.getDefault().post(new LoginEvent());
        if (fromVipResource) {
            EventBus.getDefault().post(new PaySuccessEvent());
            finish();
        }
    }

    /**
     * payId is empty when the pay button is used and holds the tapped plan's id when a list item
     * is used. Login comes first when needed; afterLogin then opens the pay dialog with the same
     * payId.
     */
    public final void startPay(String payId) {
        if (!UserManager.getOrLoadUserInfo().isLogin()) {
            showLoginDialog(payId);
        } else {
            showPayDialog(payId);
        }
    }

    /**
     * Returns without showing anything when no plan is selected. The selection is a TreeSet, so
     * first() gives the lowest entry in its ordering, not the one added last. Example: from the
     * pay button payId is "", so rechargeType becomes the selected item's own pay id, while price
     * and name always come from that item.
     */
    public final void showPayDialog(String payId) {
        TreeSet<PayConfigClient.VipBenefit.PayList> set = payAdapter.getSelectedItems();
        if (set.isEmpty()) {
            return;
        }
        PayConfigClient.VipBenefit.PayList payItem = set.first();
        double payPrice = payItem.getPayPrice();
        String name = payItem.getName();
        final String rechargeType = TextUtils.isEmpty(payId) ? payItem.getPayId() : payId;
        payDialog = new PayConfirmDialog(activity, payPrice, new PayConfirmDialog.Listener() {
            @Override
            public void onPay(PayConfirmDialog dialog, double payAmount) {
                reportEvent("um_ev_click_pay");
                // The order name sent to the server is the app name followed by the plan name in
                // parentheses.
                final String rechargeName = getString(R.string.app_name) + "(" + name + ")";

                HashMap<String, String> map = new HashMap<>();
                map.put("package_name", AppHelper.getPackageName());
                map.put("recharge_type", rechargeType);
                map.put("recharge_name", rechargeName);
                // Shown before the order request and dismissed on every outcome below, each time
                // on the main thread through postToMain.
                final LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                HttpClient.getInstance()
                        .requestWithParams(ApiUrls.getRechargeUrl(), map, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                HttpClient.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String content = body.string();
                                    final PayResult result = JsonUtils.getGson()
                                                                      .fromJson(content, PayResult.class);
                                    // HttpClient only hands on a JSON object with a status_code, so
                                    // result is not null.
                                    if (result.isSuccessful()) {
                                        HttpClient.postToMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.dismiss();
                                                // Runs on the main thread; startAliPay moves the
                                                // blocking SDK call onto its own thread.
                                                startAliPay(result.getPayUrl());
                                            }
                                        });

                                    } else {
                                        HttpClient.postToMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.dismiss();
                                                // The server's rejection is reported by PayResult
                                                // itself; the confirm dialog is left open.
                                                result.handleStatusCode();
                                            }
                                        });
                                    }
                                } else {
                                    HttpClient.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                        }
                                    });

                                }
                            }
                        });
            }

            @Override
            public void onCancel(PayConfirmDialog dialog) {
                // Only the confirm dialog closes; no order request has been sent at this point.
                reportEvent("um_ev_cancel_pay");
                dialog.dismiss();
            }
        });
        payDialog.show();
    }

    /**
     * Checks that phone and password are non-empty before any request; the captcha is sent as
     * entered. The password leaves the device as an Md5Util hash, and the device uuid stored by an
     * earlier login is sent back to the server.
     */
    public final void showLoginDialog(String payId) {
        new SmsCodeDialog(activity, new SmsCodeDialog.Listener() {
            @Override
            public void onSubmit(SmsCodeDialog dialog, String mobile, String password,
                    String captcha) {
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("请输入手机号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入密码");
                } else {
                    final RomUtils.RomInfo deviceInfo = RomUtils.getRomInfo();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("package_name", AppHelper.getPackageName());
                    map.put("phone_num", mobile);
                    map.put("device_uuid",
                            PrefUtils.getPrefs().getString("KEY_DEVICE_UUID", ""));
                    map.put("device_platform", deviceInfo.getName());
                    map.put("device_model", DeviceUtils.getModel());
                    map.put("password", Md5Util.md5(password));
                    map.put("verify_code", captcha);
                    final LoadingDialog loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                    HttpClient.getInstance()
                            .requestWithParams(ApiUrls.getLoginUrl(), map, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // HttpClient posts this callback to the main thread, so the
                                    // dismiss is called here directly. Other branches below do the
                                    // same.
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onResponse(Call call, Response response)
                                        throws IOException {
                                    final ResponseBody body = response.body();
                                    if (body != null) {
                                        final LoginResult loginResult = JsonUtils.getGson()
                                                .fromJson(body.string(), LoginResult.class);
                                        if (loginResult.isSuccessful()) {
                                            if (fromVipResource) {
                                            }
                                            // On success the server's device uuid and user id
                                            // replace the stored ones, and the delete and logout
                                            // flags are reset to false.
                                            PrefUtils.putString(
                                                    "KEY_DEVICE_UUID",
                                                    loginResult.getDeviceUuid());
                                            PrefUtils.putLong("KEY_USER_ID",
                                                    loginResult.getUserId());

                                            PrefUtils.putBoolean(
                                                    "KEY_DELETE_USER", false);
                                            PrefUtils.putBoolean(
                                                    "KEY_LOGOUT_USER", false);

                                            // The new user is published as an UpdateUserInfoEvent
                                            // built from the login result, followed by LoginEvent.
                                            EventBus.getDefault()
                                                    .post(new UpdateUserInfoEvent(
                                                            new UserInfoRT(loginResult)));
                                            loadingDialog.dismiss();
                                            EventBus.getDefault().post(new LoginEvent());

                                            dialog.dismiss();
                                            // PaySuccessEvent is posted here only when the
                                            // logged-in account is already VIP and the screen came
                                            // from a VIP resource.
                                            if (AdSettings.isVip() && fromVipResource) {
                                                EventBus.getDefault()
                                                        .post(new PaySuccessEvent());
                                            }
                                            // afterLogin refreshes the header and list, then opens
                                            // the pay dialog with the payId the user started from,
                                            // so login leads straight into payment.
                                            HttpClient.postToMain(() -> afterLogin(payId));
                                        } else if (loginResult.getStatusCode() == 422) {
                                            HttpClient.postToMain(() -> dialog.showProgress());
                                            loginResult.handleStatusCode();
                                            loadingDialog.dismiss();
                                        } else {
                                            loadingDialog.dismiss();
                                            loginResult.handleStatusCode();
                                        }
                                    } else {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                }
            }

            private void afterLogin(String payId) {
                refreshUi();
                showPayDialog(payId);
            }

            @Override
            public void onCancel(SmsCodeDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Used after login and payment: updates the header and rebinds the list, which also adds the
     * first plan to the selection again.
     */
    public final void refreshUi() {
        updateLoginState();
        bindPayList();
    }

    /**
     * Reads the cached user from UserManager and VIP data from AdSettings, so the header is only
     * as current as the last refresh. The expiry in milliseconds is shown as a yyyy/MM/dd date;
     * hidden expiry views are INVISIBLE, not GONE, so they keep their space in the layout.
     */
    public final void updateLoginState() {
        if (UserManager.getOrLoadUserInfo().isLogin()) {
            avatarView.setImageResource(R.drawable.icon_login);
            accountText.setText("账号：" + UserManager.getOrLoadUserInfo().getPhoneNum());
            if (AdSettings.isVip()) {
                vipExpireText.setVisibility(View.VISIBLE);
                vipExpireContainer.setVisibility(View.VISIBLE);
                String expireDate = TimeUtils.millis2String(AdSettings.getVipExpireTime(), "yyyy/MM/dd");
                vipExpireText.setText("VIP 有效期至" + expireDate);
            } else {
                vipExpireText.setVisibility(View.INVISIBLE);
                vipExpireContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            avatarView.setImageResource(R.drawable.icon_not_login);
            accountText.setText("未登录");
        }
    }

    /**
     * Returns early while payList is null, which is the case until a config, fresh or cached, has
     * been loaded.
     */
    public final void bindPayList() {
        if (payAdapter == null || payList == null) {
            return;
        }
        payAdapter.setList(payList);
        // Selects the first plan so that showPayDialog has an item to read its price, name and id
        // from.
        payAdapter.getSelectedItems().add(payList.get(0));
    }

    @Override
    public void onClick(View v) {
        // When AppHelper.isFastClick reports true the tap is dropped before any flow starts.
        if (AppHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.tv_pay:
            reportEvent("um_ev_click_pay");
            // An empty payId makes showPayDialog fall back to the selected plan's own id.
            startPay("");
            break;
        case R.id.tv_help:
            PageNavigator.openVipContractPage(this);
            break;
        default:
        }
    }

    /**
     * PayTask.payV2 waits until the payment UI returns, so it runs on a new thread; the true
     * argument lets the SDK show its own loading indicator. The raw result map is wrapped in
     * AliPayResult and its text is reported on the main thread, and VIP status is then read from
     * the server, not from this result.
     */
    public final void startAliPay(final String payInfo) {
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> payResult = alipay.payV2(payInfo, true);
                final AliPayResult result = new AliPayResult(payResult);
                HttpClient.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        reportAlipayResult(result.toString());
                    }
                });
            }
        });
        payThread.start();
    }

    /**
     * Sends the SDK result text to the server. On a successful reply the user is refreshed; if VIP
     * is already set the flow ends, otherwise polling starts. A rejected reply goes to
     * handleStatusCode with no polling, and a network failure ends with nothing shown.
     */
    public final void reportAlipayResult(String alipayResult) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package_name", AppHelper.getPackageName());
        map.put("alipay_result", alipayResult);
        HttpClient.getInstance()
                .requestWithParams(ApiUrls.getAlipayResultUrl(), map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String content = body.string();
                            final TaskResult taskResult = JsonUtils.getGson()
                                    .fromJson(content, TaskResult.class);
                            if (taskResult.isSuccessful()) {
                                UserManager.refreshUserInfo(activity, new UserInfoCallback() {
                                    @Override
                                    public void onSuccess(UserInfoRT rt) {
                                        super.onSuccess(rt);
                                        HttpClient.postToMain(() -> checkVipAfterPay());
                                    }

                                    private void checkVipAfterPay() {
                                        if (AdSettings.isVip()) {
                                            finishPayFlow();
                                        } else {
                                            // The expiry views are hidden while waiting, and
                                            // loginCheckCount is reset so this payment gets its
                                            // own full set of polling rounds.
                                            vipExpireText.setVisibility(View.INVISIBLE);
                                            vipExpireContainer.setVisibility(View.INVISIBLE);
                                            LoadingDialog dialog = new LoadingDialog(activity);
                                            dialog.show();
                                            loginCheckCount = 0;
                                            pollVipStatus(dialog);
                                        }
                                    }
                                });
                            } else {
                                taskResult.handleStatusCode();
                            }
                        } else {
                            ToastUtils.showShort("网络异常");
                        }

                    }
                });
    }

    /**
     * Puts 18 dp, converted to pixels once when the decoration is created, below every item; the
     * super call sets all sides to zero first, so only the bottom gap remains.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing = SizeUtils.dp2px(18f);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = spacing;
        }
    }
}
