/*
 * Drives QXMainActivity under Robolectric, with the ad SDK initialized before each test and ads
 * released after it. The first test walks the home popup shown on resume. Back then shows the rate
 * dialog, whose rate button opens the market link and marks the app rated. A later Back shows an
 * exit dialog, and one more Back finishes the activity. The other tests cover the rate dialog's
 * feedback and later buttons, and how RatePromptManager weighs rate conditions saved through
 * RemoteConfigManager. Idling the main looper between steps lets posted work run before each
 * check.
 */
package com.draveto.module.smartapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import ad.core.AdManager;
import ad.core.model.TtAdAdapter;
import app.promo.FeedbackFragment;
import app.promo.RateUsDialog;
import app.promo.ViewIds;
import app.ui.RatePromptManager;
import app.vip.SmartVipTest;
import com.draveto.module.smartapp.app.QXMainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import remote.config.RemoteConfigManager;

/** QXMainActivity: home popup, and Back through the rate dialog, the exit ad and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmartVipTest.MainThreadRetrofit.class, instrumentedPackages = "retrofit2")
public class MainBackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // As after the start-up chain: the ad SDK is started.
        TtAdAdapter.initialized = false;
        AdManager.createProvider().initialize(app, ok -> { });
        // Runs any work that initialize posted to the main looper before the test starts.
        idle();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed test, so ads taken during the test are always
        // released.
        AdManager.releaseAds(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void rateConfig(QXMainActivity activity, String conditions) {
        // The conditions are pasted into the list as they are, so several objects must already be
        // comma-joined, as in rateConditions.
        new RemoteConfigManager(activity).saveConfig("{\"rate_config\": {\"rate_condition_list\": [" + conditions + "]}}");
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dialog after it is dismissed, so only one that is still
        // showing counts; otherwise this gives null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void popupWhenResumedThenBackRatesShowsExitAdAndExits() {
        ActivityController<QXMainActivity> controller = Robolectric.buildActivity(QXMainActivity.class).create().start();
        QXMainActivity activity = controller.get();
        idle();
        // After create, start and idle the home ad is loaded, but the popup waits for resume.
        assertTrue(activity.homeAdLoaded);
        assertNull(shownDialog());
        controller.resume();
        idle();
        // If resume showed no popup, shownDialog is null here and the test fails on dismiss.
        shownDialog().dismiss();

        // A single final condition with count 1 and interval 0 is met by the first exit Back, so
        // that Back shows the rate dialog.
        rateConfig(activity, "{\"position\": \"rate_condition_exit_app\", \"count\": 1, \"interval\": 0, \"is_final_condition\": true}");
        activity.onBackPressed();
        idle();
        RateUsDialog rate = (RateUsDialog) activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog");
        rate.requireView().findViewById(ViewIds.rateButton).performClick();
        assertEquals("market://details?id=com.dorvitix.jiakao.cms", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(RatePromptManager.hasRated(activity));
        idle();

        // Once the app is rated, Back shows a dialog instead of finishing; dismissing it and
        // pressing Back again finishes the activity.
        activity.onBackPressed();
        assertNotNull(shownDialog());
        assertFalse(activity.isFinishing());
        shownDialog().dismiss();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogFeedbackAndLater() {
        QXMainActivity activity = Robolectric.buildActivity(QXMainActivity.class).setup().get();
        rateConfig(activity, "{\"position\": \"rate_condition_exit_app\", \"count\": 1, \"interval\": 0, \"is_final_condition\": true}");
        // showRateUsDialog returns true when it shows the dialog for that position; the test idles
        // before looking up the fragment by its tag.
        assertTrue(activity.showRateUsDialog("rate_condition_exit_app"));
        idle();
        RateUsDialog rate = (RateUsDialog) activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog");
        rate.requireView().findViewById(ViewIds.feedbackButton).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        // Feedback opens a page that hosts FeedbackFragment, named by the
        // extra_fragment_class_name extra, and it still records the user as rated.
        assertEquals(FeedbackFragment.class.getName(), feedback.getStringExtra("extra_fragment_class_name"));
        assertTrue(RatePromptManager.hasRated(activity));

        // Clearing the flag lets the same condition show the dialog again; Later then leaves the
        // user unrated.
        RatePromptManager.clearRated(activity);
        assertTrue(activity.showRateUsDialog("rate_condition_exit_app"));
        idle();
        rate = (RateUsDialog) activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog");
        rate.requireView().findViewById(ViewIds.laterButton).performClick();
        assertFalse(RatePromptManager.hasRated(activity));
    }

    @Test
    public void rateConditions() {
        QXMainActivity activity = Robolectric.buildActivity(QXMainActivity.class).setup().get();
        // exit is final and needs 2 triggers, exam needs 1 trigger and a 60-minute interval but is
        // not final, and off has enable false.
        rateConfig(activity, "{\"position\": \"exit\", \"count\": 2, \"interval\": 0, \"is_final_condition\": true},"
                + "{\"position\": \"exam\", \"count\": 1, \"interval\": 60, \"is_final_condition\": false},"
                + "{\"position\": \"off\", \"count\": 0, \"interval\": 0, \"is_final_condition\": false, \"enable\": false}");
        // The checks share counts and times kept in rate_pref, so their order matters: exit is at
        // its count on the third call but still waits on exam's interval.
        assertFalse(RatePromptManager.shouldShowRate(activity, "exit"));   // 1 of 2
        assertFalse(RatePromptManager.shouldShowRate(activity, "exam"));   // not final
        assertFalse(RatePromptManager.shouldShowRate(activity, "exit"));   // exam's hour has not passed
        SharedPreferences prefs = activity.getSharedPreferences("rate_pref", 0);
        // Backdating exam's first trigger by 61 minutes puts it past its 60-minute interval, so
        // the next exit check passes.
        prefs.edit().putLong("first_trigger_time_exam", new java.util.Date().getTime() - 61 * 60 * 1000L).commit();
        assertFalse(RatePromptManager.shouldShowRate(activity, "off"));    // disabled: unknown
        assertTrue(RatePromptManager.shouldShowRate(activity, "exit"));
        // After markRated the same exit check gives false again.
        RatePromptManager.markRated(activity);
        assertFalse(RatePromptManager.shouldShowRate(activity, "exit"));
    }
}
