/*
 * Drives the account, VIP and remove-ads screens end to end under Robolectric against a local HTTP
 * server (StandInServer) whose MemberStore holds users, SMS codes, devices and orders. Each test
 * builds a SmartFragmentActivity or a plain host, types into views and taps them, then pumps the
 * main looper with await until a view, a flag or a store entry appears. setUp clears the store,
 * starts a server on a free port and points CompanyInfo.accountUrl at it, so every account request
 * in a test reaches that server. The helpers chain: signUp types PHONE, waits for the register
 * page, gets the SMS code from code(), then submits. The MainThreadRetrofit shadow posts Retrofit
 * callbacks to the main looper, which is why the tests drive the looper instead of only sleeping.
 */
package app.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import ad.core.AdManager;
import app.promo.AdsUtils;
import app.ui.CompanyInfo;
import app.vip.contract.VipResultContract;
import app.vip.data.UserInfoStore;
import app.vip.ui.LoginFragment;
import app.vip.ui.VipCenterFragment;
import pay.model.UserRequests;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;
import com.app.lib.util.DensityUtil;
import com.dorvitix.jiakao.cms.R;
import com.draveto.module.smartapp.app.QXWXPayEntryActivity;
import com.draveto.module.smartapp.base.SmartFragmentActivity;
import com.draveto.module.smartapp.style.defaultstyle.user.ui.UserCenterLoginFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import server.MemberStore;
import server.StandInServer;

/** User centre, VIP centre and remove-ads offer against the member stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmartVipTest.MainThreadRetrofit.class, instrumentedPackages = "retrofit2")
public class SmartVipTest {
    /**
     * Eleven digits starting with 1, so it passes the phone check that
     * phoneEntryTakesElevenDigitsStartingWithOne tests; every sign-up and MemberStore lookup keys
     * on it.
     */
    private static final String PHONE = "13800000001";
    private Application app;
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // MemberStore is reached through static calls, so its users, codes and orders outlive a
        // test; it is cleared before the server starts serving.
        MemberStore.clear();
        // Port 0 lets the OS pick a free port; baseUrl() reports the port actually bound.
        server = StandInServer.start(0);
        // anotherCookieKeepsTheSession points this field at a second server and then sets it back
        // to this value.
        CompanyInfo.getInstance().accountUrl = server.baseUrl();
        // Several VIP tests end with AdManager.isEnabled() false, and
        // vipCentreWechatPayEndsOnlyWhenPaid asserts it is still true mid-test, so ads are
        // restored first.
        AdManager.restoreAds(app);
        // vipCentreAlipayPaidEndsAsVip sets this flag to true; resetting it keeps that state from
        // reaching later tests.
        PayTask.setPaid(false);
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port and threads before the next test's setUp starts
        // another.
        server.stop();
    }

    /** Job 1: a new number signs up with code and password, sees its info, logs out. */
    @Test
    public void newNumberSignsUpAndLogsOut() throws Exception {
        // signUp returns once the login flag is set; the user info page with the phone number may
        // be shown only after more looper turns.
        Activity a = signUp(openLogin());
        await(() -> a.findViewById(R.id.phone_number_text) != null);
        assertEquals(PHONE, text(a.findViewById(R.id.phone_number_text)));
        assertTrue(UserInfoStore.isLogin(a));
        a.findViewById(R.id.logout_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the logout dialog finishes the host activity, and the login flag is checked
        // only after that.
        await(a::isFinishing);
        assertFalse(UserInfoStore.isLogin(a));
    }

    @Test
    public void phoneEntryTakesElevenDigitsStartingWithOne() throws Exception {
        Activity a = openLogin();
        // Empty input must give the "required" message; "1380000000" has ten digits and
        // "23800000000" has eleven but starts with 2, so both must give the "invalid" message.
        for (String bad : new String[]{"", "1380000000", "23800000000"}) {
            ((TextView) a.findViewById(R.id.phone_input)).setText(bad);
            a.findViewById(R.id.next_button).performClick();
            // Each tap shows a new dialog, so the latest dialog is the one from this round.
            String shown = text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
            assertEquals(a.getString(bad.isEmpty() ? R.string.phone_required_message : R.string.phone_invalid_message), shown);
        }
        // After three refusals the page is still on phone entry.
        assertNotNull(a.findViewById(R.id.next_button));
    }

    /** A code sign-in from an unknown device gets 422; the password field appears and completes it. */
    @Test
    public void codeLoginOnNewDeviceAsksForPassword() throws Exception {
        // The user exists with a lowercase digest of "secret1" and no device added, so this device
        // is unknown to the server.
        MemberStore.addUser(PHONE, DensityUtil.digest("secret1").toLowerCase());
        Activity a = openLogin();
        type(a, R.id.phone_input, PHONE);
        a.findViewById(R.id.next_button).performClick();
        // Because the number exists, Next leads to code entry rather than the register page.
        await(() -> a.findViewById(R.id.verify_code_input) != null);
        // The password field stays hidden until the server refuses the code-only sign-in.
        assertEquals(View.GONE, a.findViewById(R.id.password_container).getVisibility());
        type(a, R.id.verify_code_input, code(a, R.id.send_code_button));
        a.findViewById(R.id.login_button).performClick();
        // The refused sign-in reveals the password field while keeping the code field and leaving
        // the user signed out.
        await(() -> a.findViewById(R.id.password_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.verify_code_input).getVisibility());
        assertFalse(UserInfoStore.isLogin(a));
        type(a, R.id.password_input, "secret1");
        a.findViewById(R.id.login_button).performClick();
        await(() -> a.findViewById(R.id.phone_number_text) != null);
        // Completing the sign-in with the password makes the server record this device's id for
        // the user.
        assertTrue(MemberStore.user(PHONE).devices.contains(UserInfoStore.getDeviceId(a)));
    }

    /** The login page opened in password mode asks for the code with the password and signs in. */
    @Test
    public void passwordModeLoginTakesCodeAndPassword() throws Exception {
        MemberStore.addUser(PHONE, DensityUtil.digest("secret1").toLowerCase());
        // The phone number arrives through the intent, so there is no phone entry step and the
        // page opens directly on the code and password fields.
        Activity a = Robolectric.buildActivity(SmartFragmentActivity.class, new Intent(app, SmartFragmentActivity.class)
                .putExtra("extra_fragment_class_name", UserCenterLoginFragment.class.getName())
                .putExtra("phone_number", PHONE).putExtra("is_check_pass", false).putExtra("extra_mode", 3)).setup().get();
        // Lets the fragment finish its first layout before its views are read.
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.verify_code_input).getVisibility());
        type(a, R.id.verify_code_input, code(a, R.id.send_code_button));
        type(a, R.id.password_input, "secret1");
        a.findViewById(R.id.login_button).performClick();
        // This page ends a successful sign-in by finishing its activity, unlike LoginFragment,
        // which moves on to the user page.
        await(a::isFinishing);
        assertTrue(UserInfoStore.isLogin(a));
    }

    /** A host started without extras: a code login on a known device ends on the user's page. */
    @Test
    public void codeLoginInHostWithoutExtrasShowsUserPage() throws Exception {
        // Here the user gets a device entry, so, unlike codeLoginOnNewDeviceAsksForPassword, the
        // code alone completes the sign-in; the stored "x" password is never checked.
        MemberStore.addUser(PHONE, "x").devices.add("");
        Activity a = hostWithoutExtras();
        type(a, R.id.phone_input, PHONE);
        a.findViewById(R.id.next_button).performClick();
        await(() -> a.findViewById(R.id.verify_code_input) != null);
        type(a, R.id.verify_code_input, code(a, R.id.send_code_button));
        a.findViewById(R.id.login_button).performClick();
        // The user page appears inside the plain host even though its intent carries none of the
        // extras that SmartFragmentActivity gets.
        await(() -> a.findViewById(R.id.phone_number_text) != null);
    }

    /** A host started without extras: sign-up ends on the user's page. */
    @Test
    public void signUpInHostWithoutExtrasShowsUserPage() throws Exception {
        Activity a = signUp(hostWithoutExtras());
        await(() -> a.findViewById(R.id.phone_number_text) != null);
    }

    /** A logout the server refuses (its session is gone) closes the spinner; the page stays. */
    @Test
    public void refusedLogoutClosesTheSpinner() throws Exception {
        Activity a = signUp(openLogin());
        await(() -> a.findViewById(R.id.logout_button) != null);
        // Clearing the store removes the session the sign-up created, so the server refuses the
        // logout that follows.
        MemberStore.clear();
        a.findViewById(R.id.logout_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog is already the latest one, so the wait is for a different
        // AlertDialog: the error shown for the refused logout.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Runs any pending dismissals before the loading dialog is looked for.
        idle();
        // FragmentManager.findFragment walks up from the button's view to the fragment that owns
        // it, whose child manager hosts the loading dialog.
        Fragment page = FragmentManager.findFragment(a.findViewById(R.id.logout_button));
        assertNull(page.getChildFragmentManager().findFragmentByTag("DefaultStyleLoadingDialog"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void resetPasswordSetsTheNewPassword() throws Exception {
        // The stored password is the raw string "old", so the final digest comparison passes only
        // if the reset replaced it.
        MemberStore.addUser(PHONE, "old");
        Activity a = openLogin();
        Bundle args = new Bundle();
        args.putString("phone_number", PHONE);
        // Navigates straight to the reset page with the phone argument, skipping the taps that
        // would lead there.
        Navigation.findNavController(a, R.id.nav_host_fragment).navigate(R.id.userCenterResetPasswordFragment, args);
        idle();
        type(a, R.id.user_center_register_code_text, code(a, R.id.user_center_register_send_code_button));
        type(a, R.id.user_center_login_password_text, "secret2");
        a.findViewById(R.id.user_center_reset_password_submit_button).performClick();
        // The submit button disappears once the reset page has left the screen after a successful
        // reset.
        await(() -> a.findViewById(R.id.user_center_reset_password_submit_button) == null);
        // The server must store the new password as the lowercase digest of "secret2".
        assertEquals(DensityUtil.digest("secret2").toLowerCase(), MemberStore.user(PHONE).password);
    }

    /** Job 2 and the VIP rule: an unpaid WeChat order leaves the page open; once paid it ends as VIP. */
    @Test
    public void vipCentreWechatPayEndsOnlyWhenPaid() throws Exception {
        // Opens the VIP centre with no user signed in.
        Activity vip = Robolectric.buildActivity(SmartFragmentActivity.class, new VipResultContract().createIntent(app, null)).setup().get();
        idle();
        ((RecyclerView) vip.findViewById(R.id.vip_list)).getChildAt(0).performClick();
        // Tapping a plan while signed out starts login for a result; peek leaves that intent
        // queued, so getNextStartedActivityForResult below still returns it.
        Activity login = Robolectric.buildActivity(SmartFragmentActivity.class, shadowOf(vip).peekNextStartedActivityForResult().intent).setup().get();
        signUp(login);
        await(login::isFinishing);
        // Hands the login's result code and data back to the VIP activity, as the system would
        // when the login activity finishes.
        shadowOf(vip).receiveResult(shadowOf(vip).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The VIP page is the first and only fragment in the host's manager.
        VipCenterFragment page = (VipCenterFragment) ((FragmentActivity) vip).getSupportFragmentManager().getFragments().get(0);
        // The pay confirm dialog opens only after the login result has been delivered.
        await(() -> page.getChildFragmentManager().findFragmentByTag("payConfirmDialog") != null);
        // Confirms without choosing a pay option, unlike the Alipay test, which taps alipay_option
        // first.
        page.getChildFragmentManager().findFragmentByTag("payConfirmDialog").requireView().findViewById(R.id.confirm_button).performClick();
        // Confirming creates an order on the server for the signed-in user.
        await(() -> !MemberStore.orders(MemberStore.user(PHONE)).isEmpty());
        MemberStore.Order order = MemberStore.orders(MemberStore.user(PHONE)).get(0);

        // The success response is delivered while the server still has the order unpaid.
        wechatPayResult();
        // The unpaid outcome is judged once pollCount is back to 0: the page has neither closed
        // nor granted VIP nor turned ads off.
        await(() -> page.pollCount == 0);
        assertFalse(vip.isFinishing());
        assertFalse(UserInfoStore.isVipValid(vip));
        assertTrue(AdManager.isEnabled());

        // Once the server marks the order paid, the same success response now closes the page with
        // RESULT_OK, extra_is_vip set and ads disabled.
        MemberStore.markPaid(order.id);
        wechatPayResult();
        await(vip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(shadowOf(vip).getResultIntent().getBooleanExtra("extra_is_vip", false));
        assertFalse(AdManager.isEnabled());
    }

    /** Job 2, Alipay: the stand-in set paid, the server marks the order paid and the page ends as VIP. */
    @Test
    public void vipCentreAlipayPaidEndsAsVip() throws Exception {
        // Signing in first, in a separate activity, means tapping a plan opens the pay dialog
        // directly instead of the login page.
        signUp(openLogin());
        Activity vip = Robolectric.buildActivity(SmartFragmentActivity.class, new VipResultContract().createIntent(app, null)).setup().get();
        idle();
        ((RecyclerView) vip.findViewById(R.id.vip_list)).getChildAt(0).performClick();
        VipCenterFragment page = (VipCenterFragment) ((FragmentActivity) vip).getSupportFragmentManager().getFragments().get(0);
        await(() -> page.getChildFragmentManager().findFragmentByTag("payConfirmDialog") != null);
        View confirm = page.getChildFragmentManager().findFragmentByTag("payConfirmDialog").requireView();
        confirm.findViewById(R.id.alipay_option).performClick();
        // The flag is set before confirm, because the Alipay call is made when confirm is tapped.
        PayTask.setPaid(true);
        confirm.findViewById(R.id.confirm_button).performClick();
        await(vip::isFinishing);
        // Ending as VIP requires that the server itself marked the first order paid.
        assertTrue(MemberStore.orders(MemberStore.user(PHONE)).get(0).paid);
        assertTrue(shadowOf(vip).getResultIntent().getBooleanExtra("extra_is_vip", false));
    }

    /** The pay dialog comes back after a rotation with its plan, and its confirm still places the order. */
    @Test
    public void payDialogSurvivesRotation() throws Exception {
        signUp(openLogin());
        ActivityController<SmartFragmentActivity> vip = Robolectric.buildActivity(SmartFragmentActivity.class, new VipResultContract().createIntent(app, null)).setup();
        // Waits for the loading dialog to go, so the plan list is filled before its first row is
        // tapped.
        await(() -> vipPage(vip).getChildFragmentManager().findFragmentByTag("DefaultStyleLoadingDialog") == null);
        ((RecyclerView) vip.get().findViewById(R.id.vip_list)).getChildAt(0).performClick();
        idle();
        // recreate() destroys the activity and builds a new one from saved state, as a rotation
        // does; vipPage is read again afterwards because the old fragment instance is gone.
        vip.recreate();
        idle();
        // The restored dialog must still have its plan, since confirming it has to create an
        // order.
        vipPage(vip).getChildFragmentManager().findFragmentByTag("payConfirmDialog").requireView().findViewById(R.id.confirm_button).performClick();
        await(() -> !MemberStore.orders(MemberStore.user(PHONE)).isEmpty());
    }

    /** Leaving the VIP centre while a pay-info retry waits cancels the retry. */
    @Test
    public void leavingVipCentreCancelsThePendingPoll() throws Exception {
        signUp(openLogin());
        ActivityController<SmartFragmentActivity> vip = Robolectric.buildActivity(SmartFragmentActivity.class, new VipResultContract().createIntent(app, null)).setup();
        // The fragment is kept before the activity is destroyed so its pollCount can still be read
        // afterwards.
        VipCenterFragment page = vipPage(vip);
        // This broadcast starts the page's pay-info queries without any order or pay response.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.draveto.module.smartapp.ACTION_WECHAT_PAY_STATUS_CHANGED"));
        // After three queries a retry is waiting on the looper.
        await(() -> page.pollCount == 3);
        vip.pause().stop().destroy();
        // Advances five seconds of virtual time; a retry that was not cancelled would run and
        // raise pollCount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, page.pollCount);
    }

    /** A reply that sets only some other cookie keeps the session for the next request. */
    @Test
    public void anotherCookieKeepsTheSession() throws Exception {
        Activity a = signUp(openLogin());
        // A second server on a free port that answers every path with status 200 and sets only an
        // "lb" cookie.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "lb=1; Path=/");
            StandInServer.reply(exchange, 200, "{\"status_code\":200}");
        });
        other.start();
        // Points the next request at the second server.
        CompanyInfo.getInstance().accountUrl = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        // A one-element array lets the callback lambda store its result; null means the call has
        // not finished.
        Boolean[] ok = new Boolean[1];
        // The reply to this request sets only the unrelated cookie.
        UserRequests.preCheck(a, PHONE, (succeeded, response) -> ok[0] = succeeded);
        await(() -> ok[0] != null);
        other.stop(0);
        // The main server again; queryPayInfo succeeds only if the session cookie from the sign-up
        // is still sent.
        CompanyInfo.getInstance().accountUrl = server.baseUrl();
        // Cleared so the wait below sees this call's result, not the previous one.
        ok[0] = null;
        UserRequests.queryPayInfo(a, (succeeded, response) -> ok[0] = succeeded);
        await(() -> ok[0] != null);
        assertTrue(ok[0]);
    }

    /** An error reply that arrives after its page closed shows no dialog on the closed page. */
    @Test
    public void errorAfterThePageClosedShowsNoDialog() throws Exception {
        // A plain FragmentActivity with no user signed in.
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        boolean[] done = new boolean[1];
        UserRequests.queryPayInfo(page.get(), (succeeded, response) -> done[0] = true);
        // The activity is destroyed before the looper has run the request's reply.
        page.pause().stop().destroy();
        // The callback is still invoked after the page has closed.
        await(() -> done[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Job 3: the offer opens the VIP centre; the button goes once that ends with a valid VIP. */
    @Test
    public void removeAdsOfferEndsWithVip() throws Exception {
        Activity login = signUp(openLogin());
        // Waiting for the stored server time makes sure that query has finished before the paid
        // order is added below.
        await(() -> UserInfoStore.getLong2(login, "key_server_time", 0L) > 0L); // the user info page's pay query
        // The paid order is written straight into MemberStore, so the user is VIP on the server
        // without any pay dialog.
        MemberStore.markPaid(MemberStore.addOrder(MemberStore.user(PHONE), 30, "18", "vip").id);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare View is enough; bindRemoveAdsButton sets its visibility and click handling.
        View button = new View(host);
        AdsUtils.bindRemoveAdsButton(host, button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
        // Tapping the button shows the offer as a dialog fragment tagged "removeAdsDialog" in the
        // host's manager.
        Fragment offer = host.getSupportFragmentManager().findFragmentByTag("removeAdsDialog");
        offer.requireView().findViewById(R.id.positive_button).performClick();
        // The offer's positive button starts the VIP centre for a result.
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(VipCenterFragment.class.getName(), open.getStringExtra("extra_fragment_class_name"));
        Activity vip = Robolectric.buildActivity(SmartFragmentActivity.class, open).setup().get();
        // No taps are made on the VIP page: it finishes by itself with the paid order already on
        // the server.
        await(vip::isFinishing);
        // Delivering the VIP result to the host hides the button and turns ads off.
        shadowOf(host).receiveResult(open, shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
        idle();
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(AdsUtils.shouldShowAds(host));
    }

    private Activity openLogin() {
        // SmartFragmentActivity shows the fragment named by extra_fragment_class_name.
        Activity a = Robolectric.buildActivity(SmartFragmentActivity.class, new Intent(app, SmartFragmentActivity.class)
                .putExtra("extra_fragment_class_name", LoginFragment.class.getName())).setup().get();
        idle();
        return a;
    }

    /** The user centre in a plain host whose intent has no extras. */
    private Activity hostWithoutExtras() {
        // A plain AppCompatActivity whose intent has no extras; commitNow adds LoginFragment at
        // once, so its views exist when the method returns.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment()).commitNow();
        idle();
        return a;
    }

    /** Phone entry, then the new-number page with code, password and agreement. */
    private Activity signUp(Activity a) throws Exception {
        type(a, R.id.phone_input, PHONE);
        a.findViewById(R.id.next_button).performClick();
        // An unknown number leads from Next to the register page.
        await(() -> a.findViewById(R.id.user_center_register_submit_button) != null);
        type(a, R.id.user_center_register_code_text, code(a, R.id.user_center_register_send_code_button));
        type(a, R.id.user_center_login_password_text, "secret1");
        ((CheckBox) a.findViewById(R.id.user_center_register_agreement_checkbox)).setChecked(true);
        a.findViewById(R.id.user_center_register_submit_button).performClick();
        // Returns as soon as the client stores the login; callers wait for the page they expect
        // afterwards.
        await(() -> UserInfoStore.isLogin(a));
        return a;
    }

    /** Taps "send code" and reads the code from the stand-in's SMS inbox. */
    private String code(Activity a, int sendButton) throws Exception {
        a.findViewById(sendButton).performClick();
        // The code is read only after the button turns disabled, so the send request has been
        // handled before MemberStore is asked for the last code.
        await(() -> !a.findViewById(sendButton).isEnabled());
        return MemberStore.lastCode(PHONE);
    }

    /** WeChat hands a successful PayResp to the app's pay entry activity, by its wxapi name. */
    private void wechatPayResult() {
        // Builds the message the WeChat SDK sends to the app's pay entry activity, holding a
        // default PayResp.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        new PayResp().toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // MMessageActV2.send starts the activity through the application context, so the started
        // intent is taken from the application's shadow.
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The wxapi name must resolve through the manifest to QXWXPayEntryActivity as its target
        // activity.
        assertEquals(QXWXPayEntryActivity.class.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.targetActivity);
        // Building the resolved activity with that intent delivers the pay response to the app.
        Robolectric.buildActivity(QXWXPayEntryActivity.class, sent).setup();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Retrofit picks its Android platform (callbacks on the main thread) by VM name, which the JVM lacks. */
    @Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
    public static class MainThreadRetrofit {
        @Implementation
        protected Executor defaultCallbackExecutor() {
            // A method reference to Handler.post on the main looper, so each callback runs only
            // when a test idles that looper.
            return new Handler(Looper.getMainLooper())::post;
        }
    }

    private static VipCenterFragment vipPage(ActivityController<SmartFragmentActivity> vip) {
        // Reads the fragment from the controller's current activity, so after recreate() it
        // returns the new instance.
        return (VipCenterFragment) vip.get().getSupportFragmentManager().getFragments().get(0);
    }

    private static void idle() {
        // Runs every task due now without moving the virtual clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (100 ms of virtual time per step) until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds: the 10 ms real sleep gives the HTTP threads time to reply and the
        // 100 ms of virtual time runs delayed posts; the worst case is about 10 seconds real and
        // 100 seconds virtual.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If the condition never held, the test fails here instead of going on with missing state.
        assertTrue(done.getAsBoolean());
    }
}
