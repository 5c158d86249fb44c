/*
 * Static helpers that wrap Android calls: checking for and launching other apps, opening URLs and
 * the package installer, reading manifest meta-data, assets and files, formatting sizes and
 * messages, and posting toasts and notifications. Each method takes the context it needs, and the
 * class keeps no state apart from the notification channel id.
 */
package com.dorvitix.jiakao.cms.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dorvitix.jiakao.cms.R;
import com.smartapp.module.util.AssetReader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Small helpers of the classic screens: installed apps, files, assets, toasts and notices.
 */
public final class CommonUtils {

    /**
     * Every notification is posted to this one channel, which is named after the app.
     */
    private static final String CHANNEL_ID = "downloads";

    private CommonUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package without a launcher activity gives null, and the call then does nothing.
        if (intent != null) {
            // NEW_TASK allows an activity to be started from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws ActivityNotFoundException when no app can handle the URL; it is not
        // caught here.
        context.startActivity(intent);
    }

    /** Opens the system installer for a downloaded apk, shared through the app's FileProvider. */
    public static void installApk(Context context, String path) {
        // The authority must match the FileProvider declared in the manifest, and the file must
        // lie under a path that provider exposes, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
            new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** A meta-data string of the application from the manifest, or null. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the application has no meta-data at all or the key is missing; a
            // value that is not a string also reads as null.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String readAsset(Context context, String name) {
        return AssetReader.read(context, name);
    }

    /** A file's whole text, or null when it cannot be read. */
    public static String readText(String path) {
        try {
            // Reads the whole file into memory and decodes it as UTF-8.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Bytes as "512B", "1.5KB", "12.3MB". */
    public static String formatSize(long bytes) {
        // Example: 1023 gives 1023B, 1536 gives 1.5KB and 1048576 gives 1.0MB; Locale.US keeps the
        // decimal separator a dot.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
    }

    /** The simulated exam's "questions left unanswered" message with the given values. */
    public static String formatMessage(Context context, String[] args) {
        // The args fill the string's format placeholders in order.
        return context.getString(R.string.examine_simulate_dialog_submit_message, (Object[]) args);
    }

    public static void showToast(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNotification(Context context, String text) {
        NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists with this id does nothing, so repeated calls keep
        // a single channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
            context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // The id comes from the text's hash, so posting the same text again replaces the earlier
        // notice instead of adding a new one.
        manager.notify(text.hashCode(), new android.app.Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .build());
    }
}
