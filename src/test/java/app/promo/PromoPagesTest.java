/*
 * Robolectric tests open each information page through PageNavigator from a plain host activity,
 * capture the intent it starts, and then build SmartFragmentActivity from that intent. The
 * fragment class named in the extras is therefore the one under test. A local HTTP server, started
 * before each test and stopped after, receives feedback posts, with the retrofit2 package
 * instrumented and shadowed by SmartVipTest.MainThreadRetrofit. Pages are checked through view
 * ids, string ids, and the HTML or URL handed to the WebView.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.ui.CompanyInfo;
import app.ui.WebPageFragment;
import app.vip.SmartVipTest;
import com.draveto.module.smartapp.base.SmartFragmentActivity;
import java.time.Duration;
import java.util.Map;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.ConfigService;
import server.StandInServer;

/** About, app info, feedback, web and store pages, each opened through PageNavigator. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmartVipTest.MainThreadRetrofit.class, instrumentedPackages = "retrofit2")
public class PromoPagesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, and the feedback URL is pointed at it so that
        // posts from the page reach it.
        server = StandInServer.start(0);
        CompanyInfo.getInstance().feedbackUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Robolectric does not launch the started activity; it only records the intent, which is
     * returned for the test to open itself.
     */
    private static Intent navigate(Consumer<Activity> navigation) {
        Activity host = Robolectric.setupActivity(FragmentActivity.class);
        navigation.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    private static SmartFragmentActivity open(Intent intent) {
        assertEquals(SmartFragmentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SmartFragmentActivity.class, intent).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 200 times, sleeping 25 ms of real time and advancing the looper 100 ms each
     * round, so it waits about five seconds of wall time at most. It returns null if no dialog
     * appeared.
     */
    private static AlertDialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aboutShowsAppAndCompanyAndLongPressOpensAppInfo() {
        SmartFragmentActivity about = open(navigate(PageNavigator::openAboutPage));
        CompanyInfo company = CompanyInfo.getInstance();
        assertEquals(about.getString(com.dorvitix.jiakao.cms.R.string.app_name), text(about, ViewIds.appName));
        assertEquals("1.0", text(about, ViewIds.appVersion));
        assertEquals(company.companyName, text(about, ViewIds.companyName));
        assertEquals(company.contactName + ", " + company.contactPhone, text(about, ViewIds.contactInfo));
        // A long press on the app icon starts the app-info page in the same generic host, named by
        // its fragment class.
        about.findViewById(ViewIds.appIcon).performLongClick();
        Intent appInfo = shadowOf(about).getNextStartedActivity();
        assertEquals(AppInfoFragment.class.getName(), appInfo.getStringExtra("extra_fragment_class_name"));

        SmartFragmentActivity page = open(appInfo);
        assertEquals("com.dorvitix.jiakao.cms", text(page, ViewIds.packageName));
        assertEquals(company.channelName, text(page, ViewIds.channelName));
        assertEquals("1", text(page, ViewIds.versionCode));
        page.findViewById(ViewIds.detailsButton).performClick();
        Intent details = shadowOf(page).getNextStartedActivity();
        // The details button sends a custom action that carries the version code, 1 here, as
        // extra_version_code.
        assertEquals("com.draveto.operation.action.Details", details.getAction());
        assertEquals(1, details.getIntExtra("extra_version_code", 0));
    }

    private SmartFragmentActivity fillFeedback(String contact, String content) {
        SmartFragmentActivity page = open(navigate(PageNavigator::openFeedbackPage));
        ((TextView) page.findViewById(ViewIds.contactInput)).setText(contact);
        ((TextView) page.findViewById(ViewIds.contentInput)).setText(content);
        // Both fields are filled before the positive button is clicked, which submits them.
        page.findViewById(ViewIds.positiveButton).performClick();
        return page;
    }

    @Test
    public void feedbackIsPostedAndSuccessClosesPage() throws Exception {
        SmartFragmentActivity page = fillFeedback("me@mail.example", "more questions please");
        AlertDialog dialog = waitForDialog();
        assertEquals(page.getString(StringIds.successMessage), message(dialog));
        // The server keeps each posted report as a map of form fields; index 0 is the only report
        // sent in this test.
        Map<String, String> report = server.part(ConfigService.class).feedbackReports.get(0);
        assertEquals("more questions please", report.get("report_text"));
        assertEquals("me@mail.example", report.get("user_contact"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackBranches() throws Exception {
        // A contact made only of spaces counts as empty and gives the empty-input message; the
        // final isEmpty check shows nothing was posted.
        SmartFragmentActivity page = fillFeedback("   ", "text");
        assertEquals(page.getString(StringIds.feedbackEmptyMessage), message(waitForDialog()));
        ShadowDialog.reset();

        // Appending down/ sends feedback to a path where the server reports failure, so the
        // failure dialog appears, and confirming it keeps the page open.
        CompanyInfo.getInstance().feedbackUrl = server.baseUrl() + "down/";
        page = fillFeedback("me@mail.example", "text");
        AlertDialog dialog = waitForDialog();
        assertEquals(page.getString(StringIds.failureMessage), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(page.isFinishing());
        assertTrue(server.part(ConfigService.class).feedbackReports.isEmpty());
    }

    @Test
    public void legalPagesAndUrlLoadInWebPage() {
        CompanyInfo company = CompanyInfo.getInstance();
        for (Consumer<Activity> legal : java.util.List.<Consumer<Activity>>of(PageNavigator::openPrivacyPolicyPage,
                PageNavigator::openTermsOfServicePage, PageNavigator::openVipContractPage)) {
            SmartFragmentActivity page = open(navigate(legal));
            // getLastLoadData returns the HTML the page built, which must contain the company
            // details with the @ placeholders replaced.
            String html = shadowOf((WebView) page.findViewById(app.ui.ViewIds.webView)).getLastLoadData().data;
            assertTrue(html.contains(company.companyName) && html.contains(company.contactEmail));
            assertFalse(html.contains("@app_name") || html.contains("@company_name"));
        }
        // A URL passed as extra_url is loaded as-is by WebPageFragment inside the generic host.
        Intent url = new Intent(Robolectric.setupActivity(FragmentActivity.class), SmartFragmentActivity.class)
                .putExtra("extra_fragment_class_name", WebPageFragment.class.getName())
                .putExtra("extra_url", server.baseUrl());
        WebView web = open(url).findViewById(app.ui.ViewIds.webView);
        assertEquals(server.baseUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void gotoMarketOpensStorePage() {
        Intent store = navigate(PageNavigator::gotoMarket);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dorvitix.jiakao.cms", store.getDataString());
        // The store intent uses the market scheme with this app's package id and carries the
        // new-task flag.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
