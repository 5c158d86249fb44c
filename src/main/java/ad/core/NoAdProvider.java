/*
 * Fallback provider used when ads are removed or the configured class cannot be built. Every load
 * or show reports failure. Callbacks, when given, get false at once, show methods return false,
 * and banners leave the parent untouched.
 */
package ad.core;

import android.app.Activity;
import android.view.ViewGroup;

public class NoAdProvider extends AdProvider {

    @Override
    public String getProviderName() {
        return "empty";
    }

    @Override
    public void showBanner(String adCode, ViewGroup parent) {
        // ignore
    }

    @Override
    public void loadInterstitialAd(String adCode, InterstitialCallback callback) {
        if (callback != null) {
            callback.onLoaded(false);
        }
    }

    @Override
    public void loadRewardAd(String adCode, RewardCallback callback) {
        if (callback != null) {
            callback.onLoaded(false);
        }
    }

    /**
     * The closed callback still fires, with shown false, so a caller waiting for the video to
     * close is not left hanging.
     */
    @Override
    public boolean showRewardVideoAd(String adCode, RewardVideoCallback callback) {
        if (callback != null) {
            callback.onRewardVideoClosed(false);
        }
        return false;
    }

    @Override
    public boolean showExitAd(String adCode, ExitCallback callback) {
        if (callback != null) {
            callback.onExit(false);
        }
        return false;
    }

    @Override
    public boolean showAppOpenAd(Activity activity) {
        return false;
    }

    @Override
    public boolean showAdAt(String adPosition, Activity activity) {
        return false;
    }

    @Override
    public boolean isAdLoaded(String position) {
        return false;
    }
}
