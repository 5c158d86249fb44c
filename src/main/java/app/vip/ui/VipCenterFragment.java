/*
 * Drives the VIP purchase screen: it loads the plan and pay configs, lists plans, and runs login,
 * payment and confirmation. A pay request needs a login, then a selected plan, then a choice in
 * PayConfirmDialog; Alipay goes order, SDK payment on a worker thread, sync, then polling, while
 * WeChat sends a request and polls when its broadcast arrives. Polling compares the stored expiry
 * with the value recorded before paying, making up to four queries a second apart.
 * finishWithVipResult ends the screen with a result in mode 2, otherwise refreshes the phone and
 * expiry texts.
 */
package app.vip.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import app.promo.LayoutIds;
import app.promo.LoadingDialogFragment;
import app.promo.PageNavigator;
import app.promo.StringIds;
import app.promo.ViewIds;
import app.ui.BaseFragment;
import app.vip.contract.LoginResultContract;
import app.vip.data.PayProductConfig;
import app.vip.data.UserInfoStore;
import app.vip.data.VipConfig;
import app.vip.data.VipItem;
import app.vip.wechat.WechatConfig;
import pay.model.AlipaySyncResponse;
import pay.model.PayInfoResponse;
import pay.model.PayUrlResponse;
import pay.model.UserRequests;
import pay.model.WechatPayOrder;
import pay.result.AlipayResult;
import com.app.lib.util.DensityUtil;

import com.alipay.sdk.app.PayTask;
import com.draveto.module.smartapp.base.SmartFragmentActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class VipCenterFragment extends BaseFragment {
    public final VipConfig vipConfig = new VipConfig();
    public final PayProductConfig payConfig = new PayProductConfig();

    public VipAdapter vipAdapter;

    public TextView phoneText;
    public TextView expireText;

    /**
     * Expiry read just before a payment starts; polling counts the payment as done only once the
     * stored expiry exceeds it.
     */
    public long initialExpireTime = 0L;
    /**
     * Queries left in the current poll run; reset to 4 before each run.
     */
    public long pollCount = 4L;
    @Nullable
    public BroadcastReceiver wechatPayReceiver = null;
    /**
     * Runs the delayed pay-info retries; what is still pending is dropped in onDestroyView.
     */
    private final Handler pollHandler = new Handler();

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created; a successful login resumes the payment request.
     */
    public final ActivityResultLauncher<Void> loginLauncher = registerForActivityResult(new LoginResultContract(), this::onLoginResult);

    public VipCenterFragment() {
        super(LayoutIds.vipCenterLayout);
    }

    /**
     * A failed sync just closes the loading dialog; success starts a fresh poll of four queries.
     */
    private void onAlipaySynced(LoadingDialogFragment dialog, boolean status, AlipaySyncResponse response) {
        if (!status) {
            dialog.dismiss();
        } else {
            pollCount = 4L;
            pollPayInfo(dialog);
        }
    }

    /**
     * On success text is the Alipay result string, passed on to alipaySync; on failure it is the
     * result memo, shown in an alert.
     */
    private void onAlipayOrderReceived(LoadingDialogFragment dialog, boolean status, String text) {
        if (!status) {
            dialog.dismiss();
            new AlertDialog.Builder(requireActivity())
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, (alert, which) -> {
                    })
                    .create()
                    .show();
        } else {
            UserRequests.alipaySync(requireActivity(), text, (synced, response) -> onAlipaySynced(dialog, synced, response));
        }
    }

    private void onPayUrlReceived(LoadingDialogFragment dialog, boolean status, PayUrlResponse response) {
        if (!status) {
            dialog.dismiss();
        } else {
            // The loading dialog stays up until the sync or poll chain closes it.
            payWithAlipay(response.getPayUrl(), (paid, text) -> onAlipayOrderReceived(dialog, paid, text));
        }
    }

    /**
     * Closes the loading dialog in either case; a successful send does not mean the payment is
     * done, that check starts from the broadcast.
     */
    private void onWechatPayFinished(LoadingDialogFragment dialog, boolean status, String text) {
        dialog.dismiss();
        if (!status) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, (alert, which) -> {
                    })
                    .create()
                    .show();
        }
    }

    private void onWechatOrderReceived(LoadingDialogFragment dialog, boolean status, WechatPayOrder order) {
        if (!status) {
            dialog.dismiss();
        } else {
            payWithWechat(order, (sent, message) -> onWechatPayFinished(dialog, sent, message));
        }
    }

    /**
     * Option 1 starts the Alipay chain and 0 the WeChat chain, each behind its own loading dialog;
     * any other value only records the expiry.
     */
    private void onPayOptionSelected(VipItem vipItem, int option) {
        initialExpireTime = UserInfoStore.getExpireTime(requireContext());
        if (option == 1) {
            LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
            loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
            UserRequests.payByAlipay(requireActivity(), vipItem, (status, response) -> onPayUrlReceived(loadingDialog, status, response));
        } else if (option == 0) {
            LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
            loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
            UserRequests.payByWechat(requireActivity(), vipItem, (status, order) -> onWechatOrderReceived(loadingDialog, status, order));
        }
    }

    /**
     * Example: after the reset to 4, failed checks take it to 3, 2 and 1, each scheduling a retry
     * a second later; the fourth failure reaches 0 and closes the dialog, so a run makes at most
     * four queries.
     */
    private void onPayInfoPolled(LoadingDialogFragment dialog, boolean status, PayInfoResponse response) {
        pollCount--;
        if (status && UserInfoStore.getExpireTime(requireContext()) > initialExpireTime) {
            dialog.dismiss();
            finishWithVipResult();
        } else {
            if (pollCount > 0L) {
                pollHandler.postDelayed(() -> pollLater(dialog), 1000L);//一秒后再次查询
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Tapping a plan selects it, redraws the list and goes straight to the payment request.
     */
    private void onVipItemSelected(VipItem vipItem) {
        selectItem(vipItem);
        vipAdapter.notifyDataSetChanged();
        requestPayment();
    }

    /**
     * Started with startActivity in mode 3, so unlike loginLauncher no result comes back and
     * payment does not resume.
     */
    private void onLoginClick(View view) {
        Intent intent = new Intent(requireActivity(), SmartFragmentActivity.class);
        intent.putExtra("extra_fragment_class_name", LoginFragment.class.getName());
        intent.putExtra("extra_mode", 3);
        startActivity(intent);
    }

    private void onHelpClick(View view) {
        PageNavigator.gotoMarket(requireActivity());
    }

    private void onPayClick(View view) {
        requestPayment();
    }

    private void onLoginResult(Boolean loginSucceed) {
        if (loginSucceed) {
            requestPayment();
        }
    }

    /**
     * Ignores status: the dialog closes and finishWithVipResult uses whatever UserInfoStore holds.
     */
    private void onInitialPayInfo(LoadingDialogFragment dialog, boolean status, PayInfoResponse response) {
        dialog.dismiss();
        finishWithVipResult();
    }

    /**
     * Runs on the thread started by payWithAlipay because payV2 blocks until the Alipay flow ends;
     * the callback is posted back to the UI thread. A status of 9000 counts as success and passes
     * the full result text.
     */
    private void runAlipayTask(String info, @Nullable PayCallback callback) {
        PayTask alipay = new PayTask(requireActivity());
        Map<String, String> result = alipay.payV2(info, true);
        final AlipayResult payResult = new AlipayResult(result);
        String resultStatus = payResult.getResultStatus();
        requireActivity().runOnUiThread(() -> {
            if (TextUtils.equals(resultStatus, "9000")) {
                if (callback != null) {
                    callback.onPayFinished(true, payResult.toString());
                }
            } else {
                if (callback != null) {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    callback.onPayFinished(false, payResult.getMemo());
                }
            }

        });
    }

    /**
     * Mode 2 is the value VipResultContract puts in the launch intent, and extra_is_vip is the
     * flag its parseResult reads.
     */
    public final void finishWithVipResult() {
        // 以返回结果方式启动且已是有效会员时，带结果结束页面
        if (requireActivity().getIntent().getExtras().getInt("extra_mode", 1) == 2 &&
                UserInfoStore.isVipValid(requireContext())) {
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("extra_is_vip", true));
            requireActivity().finish();
        } else {
            updateVipTexts();
        }
    }

    /**
     * Without a login it only launches the login screen, and onLoginResult calls back in on
     * success. Otherwise it confirms the first selected plan, doing nothing when none is selected.
     */
    public final void requestPayment() {
        if (!UserInfoStore.isLogin(requireContext())) {
            loginLauncher.launch(null);
        } else {
            for (VipItem vipItem : vipConfig.vipItems) {
                if (vipItem.selected) {
                    showConfirmDialog(vipItem);
                    break;
                }
            }
        }
    }

    /**
     * Returns at once; the outcome reaches callback later on the UI thread.
     */
    public final void payWithAlipay(String info, @Nullable PayCallback callback) {
        Runnable payRunnable = () -> runAlipayTask(info, callback);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public final void payWithWechat(@NonNull WechatPayOrder order, @Nullable PayCallback callback) {
        WechatConfig.appId = order.appId;

        PayReq req = new PayReq();
        req.appId = order.appId;
        req.nonceStr = order.nonceStr;
        req.packageValue = order.packageValue;
        req.partnerId = order.partnerId;
        req.prepayId = order.prepayId;
        req.timeStamp = String.valueOf(order.timestamp);
        req.sign = order.sign;

        // 防止其余参数有缺失
        if (!req.checkArgs()) {
            Log.e("VipCenterFragment", "payWithWechat checkArgs failed, PayReq: " + req);
            if (callback != null) {
                callback.onPayFinished(false, "checkArgs failed");
            }
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(requireContext(), null);
        api.registerApp(order.appId);
        // true only means the request reached the WeChat SDK.
        if (api.sendReq(req)) {
            if (callback != null) {
                callback.onPayFinished(true, "success");
            }
        } else {
            if (callback != null) {
                callback.onPayFinished(false, "sendReq failed");
            }
        }
    }

    public final void showConfirmDialog(VipItem vipItem) {
        // The WeChat flag comes from payConfig, so initData must have run; the tag lets
        // onViewCreated find the dialog after recreation.
        PayConfirmDialog dialog = new PayConfirmDialog(vipItem, payConfig.isWechatPaySupported());
        dialog.setListener(selectionId -> onPayOptionSelected(vipItem, selectionId));
        dialog.show(getChildFragmentManager(), "payConfirmDialog");
    }

    public final void updateVipTexts() {
        if (UserInfoStore.isLogin(requireContext())) {
            phoneText.setText(getString(StringIds.phoneNumberFormat, UserInfoStore.getPhoneNumber(requireContext())));
        } else {
            phoneText.setText(StringIds.notLoggedIn);
        }

        // The expiry text shows only while isVipValid holds, using the server-time estimate rather
        // than the wall clock.
        if (UserInfoStore.isVipValid(requireContext())) {
            expireText.setVisibility(View.VISIBLE);
            expireText.setText(getString(StringIds.vipExpireFormat, UserInfoStore.getExpireDateText(requireContext())));
        } else {
            expireText.setVisibility(View.GONE);
        }
    }

    /**
     * Compares by identity, leaving exactly the given plan selected; a plan not in the list clears
     * them all.
     */
    public final void selectItem(VipItem vipItem) {
        for (VipItem item : vipConfig.vipItems) {
            item.selected = (item == vipItem);
        }
    }

    public final void pollPayInfo(LoadingDialogFragment dialog) {
        UserRequests.queryPayInfo(requireActivity(), (status, response) -> onPayInfoPolled(dialog, status, response));
    }

    /**
     * Run through pollHandler so onDestroyView can drop a pending retry.
     */
    private void pollLater(LoadingDialogFragment dialog) {
        pollPayInfo(dialog);
    }

    /**
     * Fills both configs before initViews hands vipConfig.vipItems to the adapter; the receiver
     * starts a fresh poll with its own loading dialog each time the WeChat status broadcast
     * arrives.
     */
    public final void initData(Context context) {
        vipConfig.loadConfig(context);
        payConfig.loadConfig(context);
        if (payConfig.isWechatPaySupported()) {
            // 初始化BroadcastReceiver对象，并注册到LocalBroadcastManager中
            wechatPayReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
                    loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
                    pollCount = 4L;
                    pollPayInfo(loadingDialog);
                }
            };
            //当发现Intent的Action为“com.draveto.module.smartapp.ACTION_WECHAT_PAY_STATUS_CHANGED”的时候
            //就调用onReceive方法进行处理。
            IntentFilter filter = new IntentFilter("com.draveto.module.smartapp.ACTION_WECHAT_PAY_STATUS_CHANGED");
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(wechatPayReceiver, filter);
        }
    }

    public final void initViews(View parentView) {
        vipAdapter = new VipAdapter(this::onVipItemSelected);
        RecyclerView vipList = parentView.findViewById(ViewIds.vipList);
        vipList.setAdapter(vipAdapter);
        vipList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 15 dp below every plan row.
                outRect.bottom = DensityUtil.dp2px(15f);
            }
        });

        phoneText = parentView.findViewById(ViewIds.phoneText);
        expireText = parentView.findViewById(ViewIds.expireText);

        parentView.findViewById(ViewIds.loginButton).setOnClickListener(this::onLoginClick);
        parentView.findViewById(ViewIds.helpButton).setOnClickListener(this::onHelpClick);
        parentView.findViewById(ViewIds.payButton).setOnClickListener(this::onPayClick);

        vipAdapter.setItems(vipConfig.vipItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending poll retries so none run against a destroyed view.
        pollHandler.removeCallbacksAndMessages(null);
        if (wechatPayReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(wechatPayReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start while logged in refreshes pay info, which may end the screen through
        // finishWithVipResult.
        if (UserInfoStore.isLogin(requireContext())) {
            LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
            loadingDialog.show(getChildFragmentManager(), "DefaultStyleLoadingDialog");
            UserRequests.queryPayInfo(requireActivity(), (status, response) -> onInitialPayInfo(loadingDialog, status, response));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(requireContext());
        initViews(view);
        // A pay dialog the framework recreated, e.g. after a rotation, gets its listener back.
        PayConfirmDialog payDialog = (PayConfirmDialog) getChildFragmentManager().findFragmentByTag("payConfirmDialog");
        if (payDialog != null) {
            payDialog.setListener(selectionId -> onPayOptionSelected(payDialog.vipItem, selectionId));
        }
    }

    public interface PayCallback {
        void onPayFinished(boolean status, String text);
    }
}
