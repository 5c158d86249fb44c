/*
 * Robolectric tests drive the ad layer end to end. AdManager picks the provider, the provider is
 * bound to a host activity, and the main looper is idled or advanced by hand, so SDK callbacks, ad
 * dialogs and timers run in a controlled order. Every result callback appends to one shared list,
 * so each test checks the exact sequence of successes and failures. Setup resets the initialised
 * flag and stores consent before creating the provider. Teardown releases and then restores ads,
 * so a test that turns ads off does not carry over into the next.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import ad.core.model.TtAdAdapter;

import com.draveto.module.smartad.ttad.SplashActivity;

import lib.smart.base.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Ads as the app sets them up at start (TtAdAdapter over the Pangle stand-in, smartapp/ttad.config). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Application app;
    private FragmentActivity activity;
    private AdProvider provider;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without resetting this static flag, state from an earlier test would stop initSdk from
        // going through real initialisation again.
        TtAdAdapter.initialized = false; // as in a fresh process
        PrefsHelper.putBoolean(app, "privacy_policy_approved", true); // a launch after the consent
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        provider = AdManager.createProvider();
        provider.setActivity(activity);
    }

    @After
    public void tearDown() {
        AdManager.releaseAds(app);
        AdManager.restoreAds(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike idle, which runs only what is due now, this moves the looper clock forward, so
     * delayed tasks such as a video's playback time can elapse.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void initSdk() {
        provider.initialize(app, results::add);
        idle();
    }

    /**
     * Ads show as dialogs, so dismissing the latest dialog stands for the user closing the ad, and
     * idle then delivers the close callback.
     */
    private static void closeAd() {
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    /**
     * The container is made the activity's content so the banner is attached to a window and its
     * visibility can be checked.
     */
    private FrameLayout showBanner() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        provider.showBanner("ad_banner_examine_detail", container);
        idle();
        return container;
    }

    @Test
    public void initThenPopupAndFullScreenVideo() {
        provider.loadInterstitialAd("ad_popup_home_page", results::add); // SDK not started yet
        initSdk();
        assertTrue(provider instanceof TtAdAdapter);
        provider.loadInterstitialAd("ad_popup_home_page", results::add);
        idle();
        assertTrue(provider.showRewardVideoAd("ad_popup_home_page", results::add));
        closeAd();
        assertFalse(provider.showRewardVideoAd("ad_popup_home_page", results::add)); // shown once
        provider.loadInterstitialAd("ad_popup_exit_app", results::add); // type video
        idle();
        assertTrue(provider.showRewardVideoAd("ad_popup_exit_app", results::add));
        wait(6);
        closeAd();
        provider.loadInterstitialAd("no_such_position", results::add);
        // Eight calls give eight results in order: false for the load before init, true from init,
        // true from the load, true when the popup closes, false from the refused second show, true
        // from loading the exit video, true when it closes after six seconds, and false for the
        // unknown position.
        assertEquals(List.of(false, true, true, true, false, true, true, false), results);
    }

    @Test
    public void rewardOnlyForAVideoWatchedToTheEnd() {
        initSdk();
        provider.loadRewardAd("reward_default", results::add);
        idle();
        assertTrue(provider.showExitAd("reward_default", results::add));
        closeAd(); // closed at once
        provider.loadRewardAd("reward_default", results::add);
        idle();
        assertTrue(provider.showExitAd("reward_default", results::add));
        wait(6);
        closeAd();
        // True from init, then load true and false when closed at once, then load true and true
        // after six seconds of playback, so the reward depends on watching long enough.
        assertEquals(List.of(true, true, false, true, true), results);
    }

    @Test
    public void adsCachedBeforeTheViewIsDestroyedAreNotShownAfter() {
        initSdk();
        provider.loadInterstitialAd("ad_popup_home_page", results::add);
        provider.loadRewardAd("reward_default", results::add);
        idle();
        provider.destroy(); // as BaseFragment.onDestroyView does; the fragment may get a new view
        assertFalse(provider.showRewardVideoAd("ad_popup_home_page", results::add));
        assertFalse(provider.showExitAd("reward_default", results::add));
        // Both loads succeed, yet after destroy both shows return false and report false, so ads
        // cached before destroy are dropped.
        assertEquals(List.of(true, true, true, false, false), results);
    }

    @Test
    public void bannerShowsUntilTheUserDislikesIt() {
        initSdk();
        FrameLayout container = showBanner();
        assertEquals(View.VISIBLE, container.getVisibility());
        ArrayList<View> close = new ArrayList<>();
        // The banner's close control is found by its text. Clicking it hides the container and
        // removes all of its children.
        container.findViewsWithText(close, "×", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void appOpenAdWaitsForTheSdkAndEndsAfterItsTime() {
        // showAppOpen is called before the SDK is ready. The splash opens with an empty container,
        // gets its ad only once initSdk completes, and finishes itself after six seconds.
        AdManager.showAppOpen();
        ActivityController<SplashActivity> first = openSplash();
        assertEquals(0, first.get().container.getChildCount());
        initSdk();
        assertEquals(1, first.get().container.getChildCount());
        wait(6);
        assertTrue(first.get().isFinishing());
        first.destroy();

        AdManager.showAppOpen();
        SplashActivity splash = openSplash().get();
        AdManager.hideAppOpen(); // the app's own screen takes over
        assertTrue(splash.isFinishing());
    }

    private ActivityController<SplashActivity> openSplash() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @Test
    public void removeAdsStopsAdsUntilRestored() {
        initSdk();
        FrameLayout container = showBanner();
        AdManager.removeAds(app);
        idle();
        assertEquals(View.GONE, container.getVisibility());
        // While ads are removed, createProvider hands out the no-op provider, the existing
        // provider's load fails, and showAppOpen starts no activity.
        assertTrue(AdManager.createProvider() instanceof NoAdProvider);
        provider.loadInterstitialAd("ad_popup_home_page", results::add);
        AdManager.showAppOpen();
        assertNull(shadowOf(activity).getNextStartedActivity());

        AdManager.restoreAds(app);
        assertTrue(AdManager.createProvider() instanceof TtAdAdapter);
        provider.loadInterstitialAd("ad_popup_home_page", results::add);
        idle();
        // True from init, false from the load while ads were off, and true from the load after
        // restoreAds.
        assertEquals(List.of(true, false, true), results);
    }

    @Test
    public void savedAdsOffRemovesAdsAtStart() {
        PrefsHelper.putBoolean(app, "ads_enabled", false);
        // Calling onCreate again replays the app's start-up, which reads the ads_enabled value
        // saved just before.
        app.onCreate(); // the app starting with the saved setting
        assertFalse(AdManager.isEnabled());
        assertTrue(AdManager.createProvider() instanceof NoAdProvider);
    }
}
