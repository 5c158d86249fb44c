/*
 * Drives the home screen, its exit dialog, the more menu and classic feedback under Robolectric,
 * checking views, started intents, dialogs, toasts and the MobclickAgent recording lists. Each
 * test launches MainActivity through AppStartTest.launchHome or builds activities directly, then
 * reads results from the shadow application's started-activity queue. Remote configuration is
 * injected by writing the "remote_config" shared preferences before a launch, so a later launch in
 * the same test sees the new values. setUp clears the recorded analytics lists so each test sees
 * only its own calls.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.AppStartTest;
import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.service.DownloadService;
import com.dorvitix.jiakao.cms.settings.SettingsStore;
import com.dorvitix.jiakao.cms.ui.dialog.ConfirmDialog;
import com.dorvitix.jiakao.cms.ui.fragment.AppInfoFragment;
import com.dorvitix.jiakao.cms.ui.fragment.MoreFragment;
import com.dorvitix.jiakao.cms.ui.fragment.PlaceholderFragment;
import com.dorvitix.jiakao.cms.util.CommonUtils;
import com.dorvitix.jiakao.cms.vip.ui.UserInfoActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The Robolectric application, fetched again in setUp and used for preferences, the shadow
     * package manager and started-activity checks.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The MobclickAgent lists are static and would carry entries from earlier tests, which
        // matters for the openPages check in the install test.
        MobclickAgent.events.clear();
        MobclickAgent.openPages.clear();
    }

    /** Stores a value as the remote config fetch would. */
    private void remoteConfig(String key, String value) {
        // commit() writes before returning, so the value is in place when the next launch reads
        // these preferences.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Builds one app entry with size 4 and empty image and APK URLs. The install test relies on
     * pkg to mark an entry as installed or not.
     */
    private static String appJson(String name, String pkg) {
        return "{\"name\":\"" + name + "\",\"pkg\":\"" + pkg + "\",\"size\":4,\"image_url\":\"\",\"apk_url\":\"\"}";
    }

    /**
     * With no remote config the pager has two pages and the recommended row is visible. A config
     * listing one uninstalled and one installed package then gives a single AppInfoFragment page
     * and records the uninstalled package as an opened page. A config holding only the installed
     * package leaves a PlaceholderFragment.
     */
    @Test
    public void freshInstallShowsShippedAppsAndRemoteConfigOnlyUninstalledOnes() {
        MainActivity home = AppStartTest.launchHome();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        View page = ((MainActivity.FragmentsAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("科目一题库", ((TextView) page.findViewById(R.id.app_name)).getText().toString());
        assertEquals("48B", ((TextView) page.findViewById(R.id.app_size)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_item_kmx).getVisibility());
        assertEquals("科目四题库", ((TextView) home.findViewById(R.id.menu_item_kmx_text)).getText().toString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registering the package with the shadow package manager makes it count as installed on
        // the next launch.
        shadowOf(app.getPackageManager()).installPackage(installed);
        remoteConfig("cpa_json", "[" + appJson("A", "com.example.a") + ","
            + appJson("B", "com.example.installed") + "]");
        // The config was written after the first launch, so a fresh launch is needed for it to be
        // read.
        pager = AppStartTest.launchHome().findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(((MainActivity.FragmentsAdapter) pager.getAdapter()).getItem(0) instanceof AppInfoFragment);
        assertTrue(MobclickAgent.openPages.contains("com.example.a"));

        remoteConfig("cpa_json", "[" + appJson("B", "com.example.installed") + "]");
        pager = AppStartTest.launchHome().findViewById(R.id.pager);
        assertTrue(((MainActivity.FragmentsAdapter) pager.getAdapter()).getItem(0) instanceof PlaceholderFragment);
    }

    /**
     * The recommended app's config comes from the kmx.txt asset with its fixed host rewritten to
     * the server. The DownloadService is bound by hand, and tapping the row starts a download. The
     * download is judged by the saved file's length and by an install intent.
     */
    @Test
    public void recommendedAppDownloadsFromTheDownloadHostThenOffersInstall() throws Exception {
        // The server is started with port 0 and its address is read from baseUrl(), which is why
        // the asset's fixed host is replaced rather than used.
        StandInServer server = StandInServer.start(0);
        try {
            // The shipped recommended app, its download host moved to the test's server.
            remoteConfig("examine_recommend_kmx_json", CommonUtils.readAsset(app, "kmx.txt")
                .replace("http://127.0.0.1:18080/", server.baseUrl()));
            // The service is created with setupService and its binder registered for the
            // DownloadService component, so the activity's bindService receives this instance.
            DownloadService service = Robolectric.setupService(DownloadService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
            MainActivity home = AppStartTest.launchHome();
            View row = home.findViewById(R.id.menu_item_kmx);
            assertEquals(View.VISIBLE, row.getVisibility());
            // Runs the work queued during launch, such as the bind callback, before the row is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            row.performClick();
            // The download runs on the service's thread; its completion broadcast reaches CpaReceiver.
            Intent install = null;
            // Polls up to 200 times at 25 ms, about five seconds. The download thread runs in real
            // time, while the main looper only advances when idled here.
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                // Drains every activity started since the last poll and keeps the first one whose
                // MIME type is the APK type. Other started activities are discarded.
                for (Intent started = shadowOf(app).getNextStartedActivity(); started != null && install == null;
                     started = shadowOf(app).getNextStartedActivity()) {
                    if ("application/vnd.android.package-archive".equals(started.getType())) {
                        install = started;
                    }
                }
            }
            // The saved file must match the served file in length. The message carries the entry
            // status so a failure shows how far the download got.
            assertEquals("status " + home.downloadEntry.status,
                new File("stubs/server/download/app.apk").length(), new File(home.downloadEntry.path).length());
            assertNotNull(install);
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }

    /**
     * The first back press shows the ConfirmDialog. With the default type, its message is the
     * support text. Checking the box stores type 3. The positive button opens the market page for
     * this package and stores type 2. The dialog does not finish the activity; the second back
     * press does.
     */
    @Test
    public void exitDialogFollowsStoredTypeAndSecondBackExits() {
        MainActivity home = AppStartTest.launchHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.app_exit_dialog_type_support), dialog.messageView.getText().toString());
        dialog.checkBox.setChecked(true);
        // The default of 1 passed to getInt differs from the expected 3, so this proves the
        // checkbox wrote the value.
        assertEquals(3, SettingsStore.getInt(app, "app_exit_dialog_type", 1));
        dialog.getPositiveButton().performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
            shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(2, SettingsStore.getInt(app, "app_exit_dialog_type", 1));
        assertFalse(home.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareFallsBackToChooserWithoutWeChat() {
        // Type 2 is stored before launch, so the exit dialog's positive button shares. The shadow
        // package manager has nothing installed, so the share is sent as an ACTION_CHOOSER
        // wrapping a send intent.
        SettingsStore.putInt(app, "app_exit_dialog_type", 2);
        MainActivity home = AppStartTest.launchHome();
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.app_name)));
    }

    /**
     * The more button starts SmartFragmentActivity carrying MoreFragment's class name. Building
     * that activity from the captured intent shows the menu, whose feedback and user-centre rows
     * start FeedBackActivity and UserInfoActivity. MoreMenuActivity, built with an empty intent,
     * shows the same menu.
     */
    @Test
    public void moreMenuLeadsToFeedbackAndUserCentre() {
        MainActivity home = AppStartTest.launchHome();
        home.findViewById(R.id.more_menu).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreFragment.class.getName(), more.getStringExtra("extra_fragment_class_name"));
        SmartFragmentActivity page = Robolectric.buildActivity(SmartFragmentActivity.class, more).setup().get();
        page.findViewById(R.id.more_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.more_user_center).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class, new Intent()).setup().get();
        assertNotNull(menu.findViewById(R.id.more_feedback));
    }

    /**
     * recreate() destroys and rebuilds each activity as a rotation would. A child count of one in
     * the container shows the restored fragment is not joined by a second copy.
     */
    @Test
    public void moreScreensKeepOneMenuAfterRotation() {
        Intent more = new Intent().putExtra("extra_fragment_class_name", MoreFragment.class.getName());
        SmartFragmentActivity page = Robolectric.buildActivity(SmartFragmentActivity.class, more).setup().recreate().get();
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fragment_container)).getChildCount());
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class, new Intent()).setup().recreate().get();
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void classicFeedbackNeedsTextThenSendsAndCloses() {
        // An empty send shows the please-input toast and leaves the screen open. With description
        // and contact filled, the send is recorded once in com.umeng.fb.a_2.sent, then the
        // complete toast shows and the activity finishes.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_right).performClick();
        assertEquals(feedback.getString(R.string.feedback_toast_please_input), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.description)).setText("题目有错");
        ((EditText) feedback.findViewById(R.id.contact)).setText("13800000000");
        feedback.findViewById(R.id.btn_right).performClick();
        // The send completes through the main looper, so it must be idled before the recorded send
        // and the toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, com.umeng.fb.a_2.sent.size());
        assertEquals(feedback.getString(R.string.feedback_toast_send_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
