/*
 * Keeps process-wide ad state in static fields: the current AdConfig, the app-open manager, the
 * pause and enable flags, and the provider class to restore. initAds starts the app-open manager,
 * then builds a provider from the current config and initializes it. removeAds switches the
 * config's class to NoAdProvider and broadcasts the change, while restoreAds puts back the class
 * last saved by setConfig. Call setConfig before restoreAds, because defaultProviderClass starts
 * as NoAdProvider.
 */
package ad.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draveto.module.smartad.AppOpenManager;

public class AdManager {

    public static AdConfig config = new AdConfig();
    public static final AppOpenManager appOpenManager = new AppOpenManager();
    public static boolean paused = false;
    //是否启用广告功能的开关
    public static boolean enabled = true;
    public static Class<? extends AdProvider> defaultProviderClass = NoAdProvider.class;

    public static void initAds(Application app) {
        appOpenManager.init(app);

        AdProvider adProvider = createProvider();
        adProvider.init(app);
    }

    public static void releaseAds(Application app) {
        appOpenManager.release(app);
        paused = false;
    }

    /**
     * The class is also kept in defaultProviderClass, because removeAds later overwrites
     * config.adapterClass and restoreAds needs the original.
     */
    public static void setConfig(AdConfig adConfig) {
        config = adConfig;

        defaultProviderClass = adConfig.adapterClass;
    }

    /**
     * Any reflection failure falls back to NoAdProvider, including a null class, an abstract class
     * or one with no public no-arg constructor, so the result is never null and always carries the
     * shared config.
     */
    public static AdProvider createProvider() {
        AdProvider adProvider;
        try {
            adProvider = config.adapterClass.newInstance();
        } catch (Exception e) {
            adProvider = new NoAdProvider();
        }
        adProvider.setConfig(config);
        return adProvider;
    }

    /**
     * Reads the static flag that removeAds and restoreAds toggle, not config.enabled.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void pause() {
        paused = true;
    }

    public static void showAppOpen() {
        appOpenManager.show();
    }

    public static void hideAppOpen() {
        appOpenManager.hide();
    }


    /**
     * Only the shared config changes, so providers created earlier keep working until they are
     * rebuilt through createProvider.
     */
    public static void removeAds(Context context){
        config.adapterClass = NoAdProvider.class;

        enabled = false;
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("com.draveto.module.smartad.ACTION_ADS_REMOVED"));
    }

    public static void restoreAds(Context context){
        config.adapterClass = defaultProviderClass;
        enabled = true;
    }
}
