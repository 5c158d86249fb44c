/*
 * Decides whether ads should show and turns them on or off. The decision combines a stored
 * "ads_enabled" preference, the user's VIP status and the pay product config. enableAds and
 * disableAds change both the preference and AdManager together. bindRemoveAdsButton ties a "remove
 * ads" button to that decision and to a PurchaseDialogFragment that reports whether the purchase
 * went through.
 */
package app.promo;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ad.core.AdManager;
import app.vip.data.PayProductConfig;
import app.vip.data.UserInfoStore;
import lib.smart.base.prefs.PrefsHelper;

public class AdsUtils {

    /**
     * Ads show only when three things hold: the preference is true (it counts as true when never
     * set), the user has no valid VIP, and the pay config has a "remove_ads" position. A VIP user
     * or a missing position returns false.
     */
    public static boolean shouldShowAds(FragmentActivity activity) {
        final boolean isAdsEnabled = PrefsHelper.getBoolean(activity, "ads_enabled", true);
        if (!isAdsEnabled) {
            return false;
        }
        if (UserInfoStore.isVipValid(activity)) {
            return false;
        }
        final PayProductConfig payConfig = new PayProductConfig(activity);
        return payConfig.containsPosition("remove_ads");
    }

    /**
     * Writes the preference before calling AdManager, so a later shouldShowAds call sees the new
     * state.
     */
    public static void disableAds(Context context) {
        PrefsHelper.putBoolean(context, "ads_enabled", false);
        AdManager.removeAds(context);
    }

    public static void enableAds(Context context) {
        PrefsHelper.putBoolean(context, "ads_enabled", true);
        AdManager.restoreAds(context);
    }

    public interface RemoveAdsCallback {
        void onResult(boolean removed);
    }

    /**
     * The callback may be null; the result is then dropped. The fragment tag "removeAdsDialog"
     * names this dialog in the activity's fragment manager.
     */
    public static void showRemoveAdsDialog(FragmentActivity activity, RemoveAdsCallback callback) {
        final PurchaseDialogFragment dialog = new PurchaseDialogFragment();
        dialog.setListener(success -> {
            if (callback != null) {
                callback.onResult(success);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "removeAdsDialog");
    }

    /**
     * Visibility is set once at bind time and checked again on each click, because VIP status or
     * the preference may change between binding and tapping.
     */
    public static void bindRemoveAdsButton(FragmentActivity activity, View removeAdsButton) {
        if (!shouldShowAds(activity)) {
            removeAdsButton.setVisibility(View.GONE);
            return;
        } else {
            removeAdsButton.setVisibility(View.VISIBLE);
        }
        removeAdsButton.setOnClickListener(v -> {
            if (!shouldShowAds(activity)) {
                removeAdsButton.setVisibility(View.GONE);
            } else {
                showRemoveAdsDialog(activity, removed -> {
                    // A false result, such as a cancel, leaves the button visible so the user can
                    // try again.
                    if (removed) {
                        removeAdsButton.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
