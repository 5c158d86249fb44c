/*
 * Opens the fixed pages of the app shell. Most entries start SmartFragmentActivity with the fully
 * qualified class name of the fragment to host under "extra_fragment_class_name". The privacy,
 * terms and VIP contract entries open WebPageFragment and also pass their HTML from
 * PrivacyPolicyHelper under "extra_data". gotoMarket leaves the app for a store listing instead.
 */
package app.promo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.ui.PrivacyPolicyHelper;
import app.ui.WebPageFragment;

import com.draveto.module.smartapp.base.SmartFragmentActivity;

/**
 * 关于页、提反馈入口、跳转商店、应用信息等固定壳层页入口。
 */
public class PageNavigator {

    /**
     * Each call starts a new activity instance; nothing here checks for an existing about page on
     * the back stack.
     */
    public static void openAboutPage(Activity activity) {
        final Intent launcherIntent = new Intent(activity, SmartFragmentActivity.class);
        launcherIntent.putExtra("extra_fragment_class_name", AboutFragment.class.getName());
        activity.startActivity(launcherIntent);
    }

    public static void openFeedbackPage(Activity activity) {
        final Intent launcherIntent = new Intent(activity, SmartFragmentActivity.class);
        launcherIntent.putExtra("extra_fragment_class_name", FeedbackFragment.class.getName());
        activity.startActivity(launcherIntent);
    }

    public static void gotoMarket(Activity activity) {
        try {
            final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            final Intent launcherIntent = new Intent(Intent.ACTION_VIEW, uri);
            // The NEW_TASK flag puts the store app in its own task rather than on this app's back
            // stack.
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launcherIntent);
        } catch (Exception ex) {
            Log.e("DefaultStylePageUtils", "gotoMarket failed", ex);
        }
    }

    public static void openAppInfoPage(Activity activity) {
        final Intent launcherIntent = new Intent(activity, SmartFragmentActivity.class);
        launcherIntent.putExtra("extra_fragment_class_name", AppInfoFragment.class.getName());
        activity.startActivity(launcherIntent);
    }

    /**
     * The HTML is loaded with the application context before launch and travels inside the intent,
     * so the whole document goes into the extras.
     */
    public static void openPrivacyPolicyPage(Activity activity) {
        final Intent launcherIntent = new Intent(activity, SmartFragmentActivity.class);
        launcherIntent.putExtra("extra_fragment_class_name", WebPageFragment.class.getName());
        launcherIntent.putExtra("extra_data", PrivacyPolicyHelper.getPrivacyPolicyHtml(activity.getApplicationContext()));
        activity.startActivity(launcherIntent);
    }

    public static void openTermsOfServicePage(Activity activity) {
        final Intent launcherIntent = new Intent(activity, SmartFragmentActivity.class);
        launcherIntent.putExtra("extra_fragment_class_name", WebPageFragment.class.getName());
        launcherIntent.putExtra("extra_data", PrivacyPolicyHelper.getTermsServiceHtml(activity.getApplicationContext()));
        activity.startActivity(launcherIntent);
    }

    /**
     * This follows the same pattern as the privacy and terms pages; only the PrivacyPolicyHelper
     * source differs.
     */
    public static void openVipContractPage(Activity activity) {
        final Intent launcherIntent = new Intent(activity, SmartFragmentActivity.class);
        launcherIntent.putExtra("extra_fragment_class_name", WebPageFragment.class.getName());
        launcherIntent.putExtra("extra_data", PrivacyPolicyHelper.getVipContractHtml(activity.getApplicationContext()));
        activity.startActivity(launcherIntent);
    }
}
