/*
 * Runs the start-up chain from DefaultStyleIndexActivity against a StandInServer, whose base URL
 * is put into CompanyInfo for remote config and feedback. Tests press buttons in the privacy
 * dialog, which is found in the navigation host's primary page. They then wait for the Intent that
 * opens QXMainActivity, a web page or Wi-Fi settings, polling with real sleeps and main-looper
 * idling. They cover first-run consent and decline, an earlier install not being asked again, a
 * channel without config being reported, an unreachable config URL asking for network, and a
 * tampered clock stopping the start.
 */
package com.draveto.module.smartapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.promo.PrivacyDialogFragment;
import app.promo.ViewIds;
import app.ui.CompanyInfo;
import app.ui.WebPageFragment;
import app.vip.SmartVipTest;
import com.draveto.module.smartad.ttad.SplashActivity;
import com.draveto.module.smartapp.app.QXMainActivity;
import com.draveto.module.smartapp.base.SmartFragmentActivity;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleIndexActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import lib.smart.base.prefs.PrefsHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import remote.config.RemoteConfigManager;
import server.ConfigService;
import server.StandInServer;

/** Start-up chain of the smartapp module: privacy consent, remote config, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmartVipTest.MainThreadRetrofit.class, instrumentedPackages = "retrofit2")
public class StartChainTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and CompanyInfo points at it before any activity is
        // built.
        server = StandInServer.start(0);
        CompanyInfo.getInstance().remoteConfigUrl = server.baseUrl() + "ad_conf";
        CompanyInfo.getInstance().feedbackUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times: each round sleeps 25 ms of real time for background threads, then
     * advances the main looper 100 ms. It gives up with an AssertionError after about 5 s of real
     * time, or 20 s of looper time.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("timed out");
    }

    private Activity launch() {
        return Robolectric.buildActivity(DefaultStyleIndexActivity.class).setup().get();
    }

    private PrivacyDialogFragment privacyDialog(Activity activity) {
        // The dialog sits two fragment levels down: the nav host, then its primary navigation
        // page, whose child manager holds the privacyPolicy tag.
        Fragment host = ((DefaultStyleIndexActivity) activity).getSupportFragmentManager().findFragmentById(ViewIds.navHost);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return (PrivacyDialogFragment) page.getChildFragmentManager().findFragmentByTag("privacyPolicy");
    }

    /** Waits until the activity has started an intent for the given class or action. */
    static Intent opened(Activity activity, String classOrAction) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains every Intent started so far. Unmatched ones are dropped, and a
            // later match replaces an earlier one; since && binds tighter than ||, getComponent is
            // checked for null before its class name is read.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void firstRunShowsConsentWithoutSplashThenAgreeStoresConfigAndOpensMain() throws Exception {
        Activity activity = launch();
        // On first run no Intent has been started yet, because the consent dialog comes before any
        // splash ad or main screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(privacyDialog(activity).getDialog().isShowing());
        privacyDialog(activity).requireView().findViewById(ViewIds.positiveButton).performClick();
        opened(activity, QXMainActivity.class.getName());
        assertTrue(PrefsHelper.getBoolean(context, "privacy_policy_approved", false));
        // The stored rate_config came from the server's ad_conf answer, so agreeing also fetched
        // and saved the remote config.
        assertTrue(RemoteConfigManager.getString(context, "rate_config").contains("rate_condition_exit_app"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineClosesAndTermsLinkOpensWebPage() throws Exception {
        Activity activity = launch();
        TextView message = privacyDialog(activity).requireView().findViewById(ViewIds.messageText);
        Spanned text = (Spanned) message.getText();
        // Clicks the first link span in the message; the test expects it to open
        // SmartFragmentActivity hosting WebPageFragment, with the company name in its data.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        Intent page = opened(activity, SmartFragmentActivity.class.getName());
        assertEquals(WebPageFragment.class.getName(), page.getStringExtra("extra_fragment_class_name"));
        assertTrue(page.getStringExtra("extra_data").contains(CompanyInfo.getInstance().companyName));

        privacyDialog(activity).requireView().findViewById(ViewIds.negativeButton).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PrefsHelper.getBoolean(context, "privacy_policy_approved", false));
    }

    @Test
    public void installFromAnEarlierVersionIsNotAskedAgain() throws Exception {
        // Storing first_install_version_code 0 makes this launch an install from an earlier
        // version, so consent is recorded without the dialog and the main screen opens.
        PrefsHelper.putInt(context, "first_install_version_code", 0);
        opened(launch(), QXMainActivity.class.getName());
        assertTrue(PrefsHelper.getBoolean(context, "privacy_policy_approved", false));
    }

    @Test
    public void missingConfigIsReportedAndStartGoesOn() throws Exception {
        // Consent is given beforehand so the chain goes straight to config; the test expects the
        // server to hold no config for channel unknown.
        PrefsHelper.putBoolean(context, "privacy_policy_approved", true);
        CompanyInfo.getInstance().channelName = "unknown";
        Activity activity = launch();
        List<String> started = new ArrayList<>();
        // Every started class is collected until the main screen appears, because opened would
        // drop the splash ad Intent started before it.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName());
            }
            return started.contains(QXMainActivity.class.getName());
        });
        // A later launch still opens the app-open ad.
        assertTrue(started.contains(SplashActivity.class.getName()));
        ConfigService config = server.part(ConfigService.class);
        // waitFor lets the report arrive after the main screen has already opened.
        waitFor(() -> config.missingConfigReports.size() == 1);
        assertEquals("unknown", config.missingConfigReports.get(0).get("channel_name"));
        assertEquals("com.dorvitix.jiakao.cms", config.missingConfigReports.get(0).get("package_name"));
        assertNull(RemoteConfigManager.getString(context, "rate_config"));
    }

    private static AlertDialog networkDialog() throws InterruptedException {
        // Waits until any dialog has been created, then casts it, so a dialog that is not an
        // AlertDialog fails the test here.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void unreachableConfigAsksForNetwork() throws Exception {
        PrefsHelper.putBoolean(context, "privacy_policy_approved", true);
        // The test expects this URL not to answer, so the config fetch fails and the network
        // dialog appears.
        CompanyInfo.getInstance().remoteConfigUrl = "http://127.0.0.1:1/ad_conf";
        ActivityController<DefaultStyleIndexActivity> controller = Robolectric.buildActivity(DefaultStyleIndexActivity.class).setup();
        Activity activity = controller.get();
        networkDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        opened(activity, Settings.ACTION_WIFI_SETTINGS);
        // Back from the settings, the chain runs again.
        ShadowDialog.reset();
        controller.pause().resume();
        networkDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        opened(activity, QXMainActivity.class.getName());
        // Going on without config opens the main screen, and an unreachable server is not reported
        // as missing config.
        assertTrue(server.part(ConfigService.class).missingConfigReports.isEmpty());
    }

    @Test
    public void tamperedClockStopsStartWithoutPayInfo() throws Exception {
        PrefsHelper.putBoolean(context, "privacy_policy_approved", true);
        // These user_info_pref values, which the test name calls a tampered clock, together with
        // an unreachable accountUrl, leave the chain without pay info.
        context.getSharedPreferences("user_info_pref", 0).edit().putLong("key_expire_time", 1L)
                .putLong("key_current_time", 0L).putLong("key_elapsed_realtime", 0L).commit();
        CompanyInfo.getInstance().accountUrl = "http://127.0.0.1:1/";
        Activity activity = launch();
        networkDialog();
        // Every Intent started so far is checked; none may open the main screen, and the activity
        // stays open behind the network dialog.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !QXMainActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        assertFalse(activity.isFinishing());
    }
}
