/*
 * Reads this app's version, label and icon from the package manager for the given context,
 * fetching package info again on each call with nothing cached. The privacy line is the
 * privacy_screen_text resource formatted with the app label.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dorvitix.jiakao.cms.R;

/**
 * This app's own package facts: version, label and icon, read from the package manager.
 */
public final class AppInfo {

    private AppInfo() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while it runs, so the checked lookup failure is
            // turned into an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        // Reads the int versionCode field, which holds only the lower part of a long version code.
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The line the privacy screen shows under the app's icon. */
    public static String getPrivacyText(Context context) {
        return context.getString(R.string.privacy_screen_text, getAppName(context));
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
