/*
 * Adapts the TTAdSdk ad SDK to the app's AdProvider contract. It loads a per-position ad config,
 * initializes the SDK, and loads and shows splash, banner, interstitial, full-screen video and
 * reward video ads. Config comes first from the remote "ads_config" value's "ttad_config" field
 * and falls back to a bundled asset; it is reloaded in init, initialize, setActivity and showAdAt.
 * The splash, banner, interstitial and reward load paths require AdManager.isEnabled(), the static
 * initialized flag and a config entry for the position, and otherwise report false or do nothing.
 * Loaded ads sit in holder lists; show methods take the first ready holder for a position and
 * clear its flag, an ads-removed local broadcast marks every holder not ready and hides banners,
 * and destroy tears everything down.
 */
package ad.core.model;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ad.core.AdProvider;
import ad.core.AdView;
import ad.core.ExitCallback;
import ad.core.AdManager;
import ad.core.InitCallback;
import ad.core.InterstitialCallback;
import ad.core.RewardCallback;
import ad.core.RewardVideoCallback;

import remote.config.RemoteConfigManager;
import com.smartapp.module.util.AssetReader;
import com.app.lib.util.DensityUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.draveto.module.smartad.ttad.SplashActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TtAdAdapter extends AdProvider {
    /**
     * Static, so the flag is shared by every adapter instance. Only initialize's success callback
     * sets it true and nothing here sets it back, so a later failed init leaves an earlier success
     * in place. showSplashAd, showBanner, loadInterstitialAd and loadRewardAd refuse to run while
     * it is false.
     */
    public static boolean initialized = false;
    /**
     * Filled by showBanner once a banner loads. resetAllAds hides their containers, and destroy
     * destroys the ads and empties the list.
     */
    public final ArrayList<BannerAdHolder> bannerAds = new ArrayList<>();
    /**
     * Holds both express interstitials and full-screen videos, and showRewardVideoAd picks from
     * it. A shown holder is only marked not ready, never removed, so entries accumulate with each
     * load until destroy.
     */
    public final ArrayList<InteractionAdHolder> interactionAds = new ArrayList<>();
    /**
     * Filled when a reward video finishes caching; showExitAd picks from here.
     */
    public final ArrayList<RewardAdHolder> rewardAds = new ArrayList<>();
    /**
     * resetAllAds clears and destroy destroys the ExpressAdView members of each group in this
     * list.
     */
    public final ArrayList<ContainerGroup> containerGroups = new ArrayList<>();
    /**
     * Null until loadConfig runs, and every find call and the appId and downloadNeedConfirm reads
     * dereference it. That means init, initialize or setActivity must have run before any load or
     * show.
     */
    public AdListConfig adListConfig = null;

    /* ---------- callbacks ---------- */
    public interface SplashCallback { void onResult(boolean shown); }

    /* ---------- holders ---------- */
    public static class BannerAdHolder {
        /**
         * Set by showBanner to the container the banner renders into; destroy nulls it.
         */
        public ViewGroup container;
        public TTNativeExpressAd ad;

        /**
         * Drops the container reference before destroying the SDK ad, and the banner view is not
         * removed from the container here.
         */
        public void destroy() {
            container = null;
            ad.destroy();
        }

        /**
         * Hides the slot without destroying the ad; a later successful banner render makes the
         * container visible again.
         */
        public void clearContainer() {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Wraps one loaded interstitial-style ad with its popup config; showRewardVideoAd only takes
     * holders whose ready flag is set.
     */
    public static class InteractionAdHolder {
        public AdListConfig.PopupEntry config;
        public Object ad;  // TTNativeExpressAd 或 TTFullScreenVideoAd
        /**
         * Set at render success for express ads and at cache time for full-screen videos;
         * showRewardVideoAd and resetAllAds clear it.
         */
        public boolean ready = false;
        public void markNotReady() { ready = false; }

        /**
         * Express ads are destroyed through the SDK, while a full-screen video has no destroy call
         * and is only dropped. Any other value, including null, is left as it is.
         */
        public void destroy() {
            if (ad instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) ad).destroy();
                ad = null;
            } else if (ad instanceof TTFullScreenVideoAd) {
                ad = null;
            }
        }
    }
    /**
     * Pairs a cached reward video with its reward config; showExitAd only takes holders whose
     * ready flag is set.
     */
    public static class RewardAdHolder {
        public AdListConfig.RewardEntry config;
        public TTRewardVideoAd rewardAd;
        public boolean ready = false;
        public void markNotReady() { ready = false; }

        /**
         * Only drops the reference; the SDK object gets no destroy call here.
         */
        public void release() {
            rewardAd = null;
        }
    }
    /**
     * Both methods act only on views that are ExpressAdView; other AdView types in a group are
     * skipped.
     */
    public static class ContainerGroup {
        public List<AdView> views = new ArrayList<>();

        public void destroyViews() {
            for (AdView view : views) {
                if (view instanceof ExpressAdView) {
                    ((ExpressAdView) view).destroy();
                }
            }
        }

        public void clearContainers() {
            for (AdView view : views) {
                if (view instanceof ExpressAdView) {
                    ((ExpressAdView) view).clearContainer();
                }
            }
        }
    }

    @Override
    public void init(Application application) {
        // super.init runs first, then the config loads so adListConfig is non-null before any
        // other call reads it.
        super.init(application);
        loadConfig(application.getApplicationContext());
    }

    /**
     * Returns the "ttad_config" member of the remote "ads_config" JSON object. Returns null when
     * the remote value is empty, is not a JSON object or lacks the key, or when parsing throws.
     */
    public final String readRemoteConfig(Context context) {
        String json = RemoteConfigManager.getString(context, "ads_config");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("ttad_config")) {
                return object.getString("ttad_config");
            }
        } catch (Exception e) {
            // 解析失败时按没有远程配置处理
        }
        return null;
    }

    /**
     * A non-empty remote value wins over the asset "smartapp/ttad.config". When both are empty, an
     * error is logged but AdListConfig is still built from that empty or null text. adListConfig
     * is replaced on every call.
     */
    public final void loadConfig(Context context) {
        String json = readRemoteConfig(context);
        if (TextUtils.isEmpty(json)) {
            json = AssetReader.read(context, "smartapp/ttad.config");
        }
        if (TextUtils.isEmpty(json)) {
            Log.e("ttad", "init failed, file ttad.config not found. ");
        }
        adListConfig = new AdListConfig(json);
    }

    /**
     * Built fresh on each call so its data carries the current personalization flag; initialize
     * and setPersonalizedAds both use it. appId comes from the loaded config, so loadConfig must
     * have run.
     */
    public final TTAdConfig buildAdConfig() {
        return new TTAdConfig.Builder()
                .appId(adListConfig.appId)
                .allowShowNotify(true)
                .data(buildPersonalAdsJson())
                .directDownloadNetworkType(4, 3, 5, 6)
                .debug(AdDebugFlags.debug)
                .supportMultiProcess(false)
                .build();
    }

    /**
     * Example: with personalization on this returns [{"name":"personal_ads_type","value":"1"}],
     * and with it off the value is "0". If building the JSON throws, the empty array "[]" is
     * passed instead.
     */
    public final String buildPersonalAdsJson() {
        try {
            String personal = isPersonalizedAds() ? "1" : "0";

            JSONArray jsonArray = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("name", "personal_ads_type");
            item.put("value", personal);
            jsonArray.put(item);

            return jsonArray.toString();
        } catch (Exception e) {
            return "[]";
        }
    }

    /**
     * Every AdSlot here uses this value: a config with downloadNeedConfirm true gives 1, false
     * gives 0.
     */
    public final int getDownloadType() {
        // 设置下载弹窗
        return adListConfig.downloadNeedConfirm ? 1 : 0;
    }

    @Override
    public void initialize(final Context context, InitCallback callback) {
        // Config is reloaded first so the appId handed to TTAdSdk.init reflects the latest remote
        // or asset value.
        loadConfig(context);
        // 初始化 SDK
        TTAdSdk.init(context, buildAdConfig(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // Set before the ACTION_SDK_INITED local broadcast and the callback, so anything
                // reacting to either already sees the SDK as initialized.
                initialized = true;
                // 发送初始化完成广播
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent("com.draveto.module.smartad.ACTION_SDK_INITED"));
                if (callback != null) {
                    callback.onInit(true);
                }
            }

            @Override
            public void fail(int code, String msg) {
                // On failure only the callback hears of it; no broadcast is sent and initialized
                // keeps its previous value.
                if (callback != null) {
                    callback.onInit(false);
                }
            }
        });
    }

    /* ---------- API ---------- */
    @Override
    public boolean isAdLoaded(String openType) {
        // Answers whether a reward entry is configured for openType; it does not look at rewardAds
        // or any cached video.
        if (!AdManager.isEnabled()) return false;
        // 检查是否配置了该激励视频广告位
        return adListConfig.findReward(openType) != null;
    }

    @Override
    public boolean showAdAt(String position, Activity activity) {
        if (!AdManager.isEnabled()) return false;

        // Reloads config from the application context before checking. It returns true when a
        // splash entry exists for position and shows nothing itself.
        loadConfig(activity.getApplicationContext());
        return adListConfig.findSplash(position) != null;
    }

    /* ---------- 启动 ---------- */
    public void showSplash(ViewGroup container, SplashCallback callback) {
        // Uses the fixed position "splash_default", so a config without that splash entry makes
        // the callback report false.
        showSplashAd(container, "splash_default", callback);
    }

    /**
     * Called by loadInterstitialAd for entries whose type is not "video". It requests one express
     * ad of 300x450, and the callback reports false on a load error, an empty result, a null first
     * ad or a render failure.
     */
    public final void loadInteractionAd(AdListConfig.PopupEntry entry, final InterstitialCallback callback) {
        // 插屏广告
        AdSlot interstitialSlot = new AdSlot.Builder()
                .setDownloadType(getDownloadType())
                .setCodeId(entry.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450)//期望模板广告view的size
                .build();

        // The ad native is created from the activity bound through setActivity, so that binding
        // must exist before any load.
        TTAdNative interactionAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        interactionAdNative.loadInteractionExpressAd(interstitialSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("ttad", String
                        .format("loadInteractionExpressAd, onError,code: %d, message: %s", code, message));
                if (callback != null) {
                    callback.onLoaded(false);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list and a null first ad both report false without adding a
                // holder; only the first ad is used because the slot asks for one.
                if (list == null || list.size() == 0) {
                    if (callback != null) {
                        callback.onLoaded(false);
                    }
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                if (ad == null) {
                    if (callback != null) {
                        callback.onLoaded(false);
                    }
                    return;
                }
                InteractionAdHolder holder = new InteractionAdHolder();
                holder.config = entry;
                holder.ad = ad;
                // Listed before rendering starts, so resetAllAds and destroy can reach the holder
                // even if rendering never finishes.
                interactionAds.add(holder);

                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        if (callback != null) {
                            callback.onLoaded(false);
                        }
                    }

                    // Readiness and the success callback wait for rendering, not loading; a render
                    // failure reports false and leaves the holder not ready.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 标记 holder 已经可用（holder.ready = true）
                        holder.ready = true;
                        if (callback != null) {
                            callback.onLoaded(true);
                        }
                    }

                    @Override
                    public void onAdDismiss() {

                    }
                });
                // The interaction listener is attached before render() so the render result
                // reaches the callback.
                ad.render();
            }
        });
    }

    /**
     * 加载并显示开屏广告
     */
    public void showSplashAd(final ViewGroup container, String posId,
                             final SplashCallback callback) {
        // Three gates in order (ads enabled, SDK initialized, a splash entry for posId) each
        // report false and return before any SDK request.
        if (!AdManager.isEnabled()) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (!initialized) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        AdListConfig.SplashEntry entry = adListConfig.findSplash(posId);
        if (entry == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // 开屏广告
        AdSlot splashSlot = new AdSlot.Builder()
                .setDownloadType(getDownloadType())
                .setCodeId(entry.codeId)
                .setImageAcceptedSize(1080, 1920)
                .build();

        TTAdNative splashAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The final argument 3000 is the load timeout in milliseconds; if it elapses, onTimeout
        // reports false.
        splashAdNative.loadSplashAd(splashSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("ttad", String
                        .format("loadSplashAd, onError,code: %d, message: %s", code, message));
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad reports false and no listener is attached.
                if (ad == null) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                if (!activity.isFinishing()) {
                    // Old children are removed first so the splash view is the container's only
                    // child.
                    container.removeAllViews();
                    container.addView(view);
                } else {
                    //activity已经被finish掉了，跳过开屏View的添加
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }

                // Only skip and time-over report true, so the caller can continue once the splash
                // has finished in either way.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                });
            }

            @Override
            public void onTimeout() {
                // A timeout is logged and reported as not shown.
                Log.d("ttad", "onTimeout");
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }, 3000);

    }


    /* ---------- 广播重置 ---------- */
    public BroadcastReceiver adsRemovedReceiver = null;

    /**
     * Requests a full-screen video with the slot values shown. onFullScreenVideoAdLoad does
     * nothing, so the caller hears nothing until onFullScreenVideoCached or onError fires.
     */
    public final void loadFullScreenVideoAd(final AdListConfig.PopupEntry entry,
                                        final InterstitialCallback callback) {
        // 全屏视频广告
        AdSlot videoSlot = new AdSlot.Builder()
                .setDownloadType(getDownloadType())
                .setCodeId(entry.codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();

        TTAdNative fullScreenAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        fullScreenAdNative.loadFullScreenVideoAd(videoSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("ttad", String
                        .format("loadFullScreenVideoAd, onError,code: %d, message: %s", code, message));
                if (callback != null) {
                    callback.onLoaded(false);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // A null cached ad reports false and records nothing.
                if (ad == null) {
                    if (callback != null) {
                        callback.onLoaded(false);
                    }
                    return;
                }
                InteractionAdHolder holder = new InteractionAdHolder();
                holder.config = entry;
                holder.ad = ad;
                // Marked ready at once because a cached video has no render step, unlike the
                // express interstitial path.
                holder.ready = true;
                interactionAds.add(holder);
                if (callback != null) {
                    callback.onLoaded(true);
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Resets without releasing. Banners are emptied and hidden, every interaction and reward
     * holder is marked not ready, and container groups are cleared. Shows then fail until new
     * loads add ready holders, and the holders keep their SDK ads until destroy.
     */
    public void resetAllAds() {
        for (final BannerAdHolder holder : bannerAds) {
            holder.clearContainer();
        }
        for (final InteractionAdHolder holder : interactionAds) {
            holder.markNotReady();
        }
        for (RewardAdHolder holder : rewardAds) {
            holder.markNotReady();
        }

        for (ContainerGroup holder : containerGroups) {
            holder.clearContainers();
        }
    }


    /* ---------- Activity 绑定 ---------- */
    @Override
    public void setActivity(FragmentActivity activity) {
        super.setActivity(activity);

        // Config is reloaded from the new activity's application context before the ads-removed
        // receiver is registered.
        loadConfig(activity.getApplicationContext());

        // A new receiver replaces the field on each call; only the latest one can be unregistered
        // in destroy.
        adsRemovedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each ACTION_ADS_REMOVED local broadcast triggers a full reset of all loaded ads.
                resetAllAds();
            }
        };

        // Registered with the application context's LocalBroadcastManager, the same one destroy
        // unregisters from.
        LocalBroadcastManager.getInstance(this.activity.getApplicationContext())
                .registerReceiver(adsRemovedReceiver, new IntentFilter("com.draveto.module.smartad.ACTION_ADS_REMOVED"));
    }

    /**
     * Every holder is torn down and dropped and the ads-removed receiver is unregistered here, so
     * after destroy no previously loaded ad can be shown until it is loaded again.
     */
    @Override
    public void destroy() {
        for (final BannerAdHolder holder : bannerAds) {
            // destroy calls ad.destroy() without a null check, so a banner holder must always
            // carry a non-null ad; showBanner only adds holders after that check.
            holder.destroy();
        }
        // Each list is cleared only after its loop finishes, so no list is modified while it is
        // being iterated.
        bannerAds.clear();
        for (final InteractionAdHolder holder : interactionAds) {
            holder.destroy();
        }
        interactionAds.clear();
        for (RewardAdHolder holder : rewardAds) {
            holder.release();
        }
        rewardAds.clear();

        // Each group's ExpressAdView members are destroyed.
        for (ContainerGroup holder : containerGroups) {
            holder.destroyViews();
        }

        // Null when setActivity never ran, in which case there is nothing to unregister.
        if (adsRemovedReceiver != null) {
            LocalBroadcastManager.getInstance(activity.getApplicationContext())
                    .unregisterReceiver(adsRemovedReceiver);
        }
        // super.destroy runs last, after the holders and receiver are gone.
        super.destroy();
    }

    /**
     * 个性化广告开关变化后，更新 SDK 配置
     */
    @Override
    public void setPersonalizedAds(boolean can) {
        super.setPersonalizedAds(can);

        // The config is rebuilt after super.setPersonalizedAds, so buildPersonalAdsJson reads
        // isPersonalizedAds at this point and updateAdConfig passes the resulting
        // personal_ads_type to the SDK.
        TTAdSdk.updateAdConfig(buildAdConfig());
    }

    @Override
    public boolean showRewardVideoAd(String posId, final RewardVideoCallback callback) {
        // Takes the first ready holder in interactionAds whose config position equals posId. With
        // none, the callback gets onRewardVideoClosed(false) and false is returned.
        InteractionAdHolder holder = null;
        for (InteractionAdHolder item : interactionAds) {
            if (item.config.position.equals(posId) && item.ready) {
                holder = item;
                break;
            }
        }
        if (holder == null) {
            if (callback != null) {
                callback.onRewardVideoClosed(false);
            }

            return false;
        }

        Object ad = holder.ad;
        // Shows by the stored ad type, an express ad through showInteractionExpressAd and a
        // full-screen video through showFullScreenVideoAd. In both cases the callback reports
        // closed(true) only on dismiss or close.
        if (ad instanceof TTNativeExpressAd) {
            TTNativeExpressAd express = (TTNativeExpressAd) ad;
            express.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    if (callback != null) {
                        callback.onRewardVideoClosed(true);
                    }
                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String message, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {

                }
            });
            express.showInteractionExpressAd(activity);
        } else if (ad instanceof TTFullScreenVideoAd) {
            TTFullScreenVideoAd video = (TTFullScreenVideoAd) ad;
            video.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                    if (callback != null) {
                        callback.onRewardVideoClosed(true);
                    }
                }

                @Override
                public void onVideoComplete() {
                    //视频播放完成回调
                }

                @Override
                public void onSkippedVideo() {
                    //视频播放跳过回调
                }
            });
            video.showFullScreenVideoAd(activity);
        }
        // Cleared right after the show request so the same holder cannot be shown twice; it stays
        // listed, not ready, until destroy.
        holder.ready = false;

        return true;
    }

    @Override
    public boolean showExitAd(String posId, final ExitCallback callback) {
        // Same lookup as showRewardVideoAd but over rewardAds; with no ready holder the callback
        // gets onExit(false) and false is returned.
        RewardAdHolder holder = null;
        for (RewardAdHolder item : rewardAds) {
            if (item.config.position.equals(posId) && item.ready) {
                holder = item;
                break;
            }
        }
        if (holder == null) {
            if (callback != null) {
                callback.onExit(false);
            }
            return false;
        }

        holder.rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            // Example: onRewardVerify then onAdClose gives onExit(true); onAdClose without a
            // verify gives onExit(false); onVideoError gives a single onExit(false) and the later
            // close reports nothing.
            public boolean rewarded = false;
            // Set by onVideoError, which has already reported false, so onAdClose stays silent.
            public boolean failed = false;

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                if (callback != null && !failed) {
                    callback.onExit(rewarded);
                }
            }

            @Override
            public void onVideoComplete() {
            }

            // A playback error reports false without waiting for onAdClose, which then reports
            // nothing.
            @Override
            public void onVideoError() {
                failed = true;
                if (callback != null) {
                    callback.onExit(false);
                }
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
                // Recorded so onAdClose can report whether the reward was granted.
                rewarded = true;
            }

            @Override
            public void onSkippedVideo() {

            }
        });

        //展示已缓存的激励视频
        holder.rewardAd.showRewardVideoAd(activity);
        // Cleared after playback starts so the cached video is not replayed from this holder.
        holder.ready = false;

        return true;
    }

    @Override
    public boolean showAppOpenAd(Activity activity) {
        // Only the enabled check gates this. The launch checks neither initialized nor the config,
        // so true only means the splash activity was started.
        if (!AdManager.isEnabled()) {
            return false;
        }

        Intent intent = new Intent(activity, com.draveto.module.smartad.ttad.SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added to the launch intent, and true is returned without
        // waiting for any ad result.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        return true;
    }

    @Override
    public void showBanner(String posId, final ViewGroup container) {
        // Same gates as showSplashAd but silent. Banners have no callback, so a disabled provider,
        // an uninitialized SDK or a missing entry simply leave the container as it is.
        if (!AdManager.isEnabled()) {
            return;
        }
        if (!initialized) {
            return;
        }
        AdListConfig.BannerEntry entry = adListConfig.findBanner(posId);
        if (entry == null) {
            return;
        }

        // A width of 0 means the container has not been laid out yet, so the screen width is used
        // instead.
        int containerWidth = container.getWidth();
        if (containerWidth == 0) {
            containerWidth = DensityUtil.getScreenWidth(activity);
        }
        // Keeps the configured aspect ratio with integer division. Example: a 1080 px width and an
        // entry of 600 by 90 give 1080 * 90 / 600 = 162 px, and entry.width must not be zero.
        int containerHeight = containerWidth * entry.height / entry.width;
        // The accepted express size is passed in dp, converted by DensityUtil.toDp from the pixel
        // values above.
        AdSlot bannerSlot = new AdSlot.Builder()
                .setDownloadType(getDownloadType())
                .setCodeId(entry.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtil.toDp(containerWidth), DensityUtil.toDp(containerHeight))//期望模板广告view的size
                .build();
        TTAdNative bannerAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        bannerAdNative.loadBannerExpressAd(bannerSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Load errors are only logged; no holder is added and the container is untouched.
                Log.d("ttad", String
                        .format("loadBannerExpressAd, onError,code: %d, message: %s", code, msg));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list and a null first ad both end the load silently.
                if (list == null || list.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                if (ad == null) {
                    return;
                }

                // 30 * 1000 gives 30000 ms, passed as the slide interval.
                ad.setSlideIntervalTime(30 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container is shown and refilled only on render success, so a failed
                        // render leaves its earlier content and visibility in place.
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // 用户选择不喜欢后，移除并隐藏 banner
                        container.removeAllViews();
                        // After a dislike the container is emptied and hidden, but the holder
                        // stays in bannerAds until destroy.
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Rendering is started after both listeners are attached, so neither the render
                // result nor a dislike is missed.
                ad.render();

                // The holder is recorded after render() is requested so destroy and resetAllAds
                // can later reach this container.
                BannerAdHolder holder = new BannerAdHolder();
                holder.ad = ad;
                holder.container = container;
                bannerAds.add(holder);
            }
        });
    }

    @Override
    public void loadInterstitialAd(String adType, final InterstitialCallback callback) {
        // Same three gates as the splash path, each reporting onLoaded(false).
        if (!AdManager.isEnabled()) {
            if (callback != null) {
                callback.onLoaded(false);
            }
            return;
        }
        if (!initialized) {
            if (callback != null) {
                callback.onLoaded(false);
            }
            return;
        }
        AdListConfig.PopupEntry entry = adListConfig.findPopup(adType);
        if (entry == null) {
            if (callback != null) {
                callback.onLoaded(false);
            }
            return;
        }
        // Only the exact type "video" loads a full-screen video; any other value, including null,
        // loads an interaction express ad.
        if ("video".equals(entry.type)) {
            loadFullScreenVideoAd(entry, callback);
        } else {
            loadInteractionAd(entry, callback);
        }
    }

    @Override
    public void loadRewardAd(String adType, final RewardCallback callback) {
        // Same three gates as loadInterstitialAd, each reporting onLoaded(false).
        if (!AdManager.isEnabled()) {
            if (callback != null) {
                callback.onLoaded(false);
            }
            return;
        }
        if (!initialized) {
            if (callback != null) {
                callback.onLoaded(false);
            }
            return;
        }
        AdListConfig.RewardEntry entry = adListConfig.findReward(adType);
        if (entry == null) {
            if (callback != null) {
                callback.onLoaded(false);
            }
            return;
        }

        // The reward slot uses the shown 500x500 size, an empty user id and the media extra
        // "media_extra".
        AdSlot exitSlot = new AdSlot.Builder()
                .setDownloadType(getDownloadType())
                .setCodeId(entry.codeId)//穿山甲-激励视频
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();

        TTAdNative videoAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        videoAdNative.loadRewardVideoAd(exitSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("ttad", String
                        .format("loadRewardVideoAd, onError,code: %d, message: %s", code, message));
                if (callback != null) {
                    callback.onLoaded(false);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                if (ad == null) {
                    if (callback != null) {
                        callback.onLoaded(false);
                    }
                    return;
                }
                // The holder is recorded and marked ready only once the video is cached, so
                // showExitAd never plays an uncached video from this path.
                RewardAdHolder holder = new RewardAdHolder();
                holder.config = entry;
                holder.rewardAd = ad;
                holder.ready = true;
                rewardAds.add(holder);

                if (callback != null) {
                    callback.onLoaded(true);
                }
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    @Override
    public String getProviderName() {
        // Also the tag used by this class's log calls.
        return "ttad";
    }

}
