/*
 * Drives the legacy account and VIP screens end to end under Robolectric, against a StandInServer
 * whose member data is held in MemberStore. setUp resets the click-guard time, stored prefs, the
 * loaded user, MemberStore and PayTask's paid flag, then starts a server on port 0 and points
 * CompanyInfo's account URL at it. Tests chain screens by building each one from the shadow
 * application's next started intent. SMS codes are read from MemberStore after tapping send.
 * Because network replies arrive on other threads, tests poll with await while advancing the main
 * looper.
 */
package com.dorvitix.jiakao.cms.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.net.AdSettings;
import app.core.common.net.AppHelper;
import app.core.common.net.HttpClient;
import app.core.common.net.Md5Util;
import app.core.common.net.PrefUtils;
import app.core.common.net.UserManager;
import app.ui.CompanyInfo;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.Utils;
import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.vip.datemodel.PayHistory;
import com.dorvitix.jiakao.cms.vip.dialog.LoadingDialog;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;
import com.dorvitix.jiakao.cms.vip.ui.ForgetPwdActivity;
import com.dorvitix.jiakao.cms.vip.ui.LoginActivity;
import com.dorvitix.jiakao.cms.vip.ui.LoginRegisterActivity;
import com.dorvitix.jiakao.cms.vip.ui.PersonalCenterActivity;
import com.dorvitix.jiakao.cms.vip.ui.RegisterActivity;
import com.dorvitix.jiakao.cms.vip.ui.UserInfoActivity;
import com.dorvitix.jiakao.cms.vip.ui.VipInfoActivity;
import com.dorvitix.jiakao.cms.vip.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import server.LegacyMemberService;
import server.MemberStore;
import server.StandInServer;

/** Legacy account and VIP screens from the user centre, against the legacy member stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyVipTest {
    /**
     * Every account in these tests uses this number, and MemberStore lookups and codes are keyed
     * by it.
     */
    private static final String PHONE = "13912345678";
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Zeroing the last click time keeps the first click of a test from being dropped as too
        // close to an earlier click.
        AppHelper.lastClickTime = 0;
        PrefUtils.getPrefs().clear(true);
        // Reloads the user after the prefs are cleared, so the in-memory user matches the empty
        // store.
        UserManager.loadUserInfo();
        MemberStore.clear();
        PayTask.setPaid(false);
        server = StandInServer.start(0);
        // Overwriting accountUrl routes the screens' account requests to this test's server.
        CompanyInfo.getInstance().accountUrl = server.baseUrl();
    }

    @After
    public void tearDown() throws Exception {
        // Replies still in flight would post their user update into the next test.
        okhttp3.Dispatcher calls = HttpClient.getInstance().getClient().dispatcher();
        // Waits up to about two seconds, 200 rounds of 10 ms, for running calls to end. The looper
        // is then idled so their posted updates land inside this test.
        for (int i = 0; i < 200 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Jobs 1-2: a new number registers with an SMS code; the user centre then shows the account. */
    @Test
    public void registerFromUserCentre() throws Exception {
        // The centre starts signed out. The login area leads to LoginRegisterActivity, and the
        // unknown number moves on to RegisterActivity with the SMS row shown.
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("点击登录", text(centre, R.id.tv_name));
        click(centre, R.id.login_area);
        LoginRegisterActivity entry = next(LoginRegisterActivity.class);
        type(entry, R.id.phone_number_text, PHONE);
        click(entry, R.id.next_step_button);
        RegisterActivity register = next(RegisterActivity.class);
        assertEquals(View.VISIBLE, register.findViewById(R.id.llay_sms_code).getVisibility());
        // code() taps send and waits for the button to disable, so the countdown text checked next
        // is already set.
        type(register, R.id.edit_sms_code, code(register, R.id.btn_send_sms_code));
        assertEquals("90秒后重新获取", text(register, R.id.btn_send_sms_code));
        type(register, R.id.edit_password, "secret1");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        click(register, R.id.btn_register);
        await(register::isFinishing);
        // The server holds the MD5 of the password, so the stored value is compared with
        // Md5Util.md5 of the typed text.
        assertEquals(Md5Util.md5("secret1"), MemberStore.user(PHONE).password);
        // The centre built before registering is updated in place, without being rebuilt.
        assertEquals("账号：" + PHONE, text(centre, R.id.tv_name));
        assertEquals(View.GONE, centre.findViewById(R.id.vip_icon).getVisibility());
    }

    /** Job 2: a password sign-in on a new device gets 422 and switches to the code; the code completes it. */
    @Test
    public void passwordLoginOnNewDeviceSwitchesToCode() throws Exception {
        MemberStore.addUser(PHONE, Md5Util.md5("secret1"));
        LoginActivity login = openLogin();
        // The password attempt alone must not sign in. The code sent afterwards completes the
        // login, after which the server lists this install's device UUID.
        assertEquals(View.GONE, login.findViewById(R.id.code_login_group).getVisibility());
        type(login, R.id.pwd_text, "secret1");
        click(login, R.id.login_btn);
        await(() -> login.findViewById(R.id.code_login_group).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.pwd_text).getVisibility());
        assertFalse(UserManager.getOrLoadUserInfo().isLogin());
        type(login, R.id.sms_code_text, code(login, R.id.send_sms_btn));
        click(login, R.id.login_btn);
        await(login::isFinishing);
        assertTrue(UserManager.getOrLoadUserInfo().isLogin());
        assertEquals(MemberStore.user(PHONE).id, PrefUtils.getPrefs().getLong("KEY_USER_ID"));
        assertTrue(MemberStore.user(PHONE).devices.contains(PrefUtils.getPrefs().getString("KEY_DEVICE_UUID")));
    }

    /** Job 2: the forgotten password is reset with an SMS code. */
    @Test
    public void forgetPasswordResetsIt() throws Exception {
        MemberStore.addUser(PHONE, Md5Util.md5("old"));
        click(openLogin(), R.id.forget_pwd_text);
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        type(forget, R.id.sms_code_text, code(forget, R.id.send_sms_btn));
        type(forget, R.id.new_pwd_text, "new1");
        click(forget, R.id.confirm_btn);
        await(forget::isFinishing);
        assertEquals(Md5Util.md5("new1"), MemberStore.user(PHONE).password);
    }

    /** Job 3: logout, then delete account, each after its confirmation. */
    @Test
    public void personalCentreLogsOutAndDeletes() throws Exception {
        // In each confirmation dialog, tapping the view with id btn_cancel is what carries out the
        // logout or the deletion.
        signIn();
        PersonalCenterActivity personal = openPersonalCentre();
        assertEquals(PHONE, text(personal, R.id.tv_phone));
        click(personal, R.id.logout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        await(personal::isFinishing);
        assertFalse(UserManager.getOrLoadUserInfo().isLogin());

        signIn();
        PersonalCenterActivity again = openPersonalCentre();
        click(again, R.id.delete_account);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        await(again::isFinishing);
        assertNull(MemberStore.user(PHONE));
        assertTrue(PrefUtils.getPrefs().getBoolean("KEY_DELETE_USER"));
    }

    /** Job 4: plans load, sign-in through the SMS dialog, order, Alipay unpaid: no VIP; paid: the server marks the order paid and the user is VIP. */
    @Test
    public void vipPurchaseUnpaidThenPaid() throws Exception {
        // The plan list must reach 3 items. Paying while signed out opens a sign-in dialog whose
        // fields are found by their hint text. The first pay, with PayTask unpaid, reports
        // resultStatus 6001 to the server and leaves order 0 unpaid. The second pay, with PayTask
        // paid, leaves order 1 paid and makes the user VIP.
        MemberStore.addUser(PHONE, Md5Util.md5("secret1"));
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(centre, R.id.vip);
        VipInfoActivity vip = next(VipInfoActivity.class);
        RecyclerView list = vip.findViewById(R.id.rv_pay_list);
        await(() -> list.getAdapter().getItemCount() == 3);
        click(vip, R.id.tv_pay);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "请输入手机号", PHONE);
        type(dialog, "请输入密码", "secret1");
        tap(dialog.findViewById(R.id.btn_send_code));
        await(() -> MemberStore.lastCode(PHONE) != null);
        type(dialog, "请输入验证码", MemberStore.lastCode(PHONE));
        tap(dialog.findViewById(R.id.dialog_submit));
        // The sign-in dialog stays the latest until another opens, so the wait needs both a
        // different dialog and the dialog_pay view.
        await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay) != null);
        assertEquals("账号：" + PHONE, text(vip, R.id.tv_account));
        android.app.Dialog payDialog = ShadowDialog.getLatestDialog();
        tap(payDialog.findViewById(R.id.dialog_pay));
        // The user record is read once, and its orders are looked up again after each payment.
        MemberStore.User user = MemberStore.user(PHONE);
        List<String> reported = server.part(LegacyMemberService.class).alipayResults;
        await(() -> reported.size() == 1);
        assertTrue(reported.get(0), reported.get(0).contains("\"resultStatus\":\"6001\""));
        // Idling lets any refresh started by the failed payment run before the checks that nothing
        // changed.
        idle();
        assertFalse(MemberStore.orders(user).get(0).paid);
        assertFalse(AdSettings.isVip());
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.ll_top_container).getVisibility());

        PayTask.setPaid(true);
        // Each pay tap adds an order, which is why the paid order is index 1.
        tap(payDialog.findViewById(R.id.dialog_pay));
        await(() -> !payDialog.isShowing());
        assertTrue(MemberStore.orders(user).get(1).paid);
        assertTrue(AdSettings.isVip());
        UserInfoActivity shown = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.vip_icon).getVisibility());
        assertTrue(text(shown, R.id.tv_vip_expire_time).startsWith("VIP 有效期至"));
    }

    /** A payer who signs in on a new install is VIP straight away, before any VIP screen is opened. */
    @Test
    public void payerSigningInOnNewInstallIsVip() throws Exception {
        // The paid order exists before the app signs in, so VIP can only come from the server's
        // data at sign-in.
        MemberStore.User user = MemberStore.addUser(PHONE, Md5Util.md5("secret1"));
        MemberStore.markPaid(MemberStore.addOrder(user, 30, "12.0", "VIP月卡").id);
        signIn();
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        await(() -> centre.findViewById(R.id.vip_icon).getVisibility() == View.VISIBLE);
        assertTrue(AdSettings.isVip());
    }

    /** Job 5: the VIP contract page. */
    @Test
    public void webViewShowsVipContract() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Only the path suffix is checked, since the host comes from configuration.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/vip_contract.html"));
    }

    /** 410: a session the server no longer knows signs the user out on the next refresh. */
    @Test
    public void expiredSessionSignsOut() throws Exception {
        // Removing the user on the server after sign-in leaves the local session in place. The
        // centre's refresh then signs out, and the name reverts to the login prompt.
        signIn();
        MemberStore.removeUser(MemberStore.user(PHONE));
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        await(() -> "点击登录".equals(text(centre, R.id.tv_name)));
        assertFalse(UserManager.getOrLoadUserInfo().isLogin());
    }

    /** Cookies go back only to the host that set them; another host's cookies leave them stored. */
    @Test
    public void cookiesStayWithTheirHost() {
        // One cookie is saved for the member host and one for another host. Loading for the member
        // host must return only sessionid=1.
        okhttp3.CookieJar jar = HttpClient.getInstance().getClient().cookieJar();
        HttpUrl member = HttpUrl.get(server.baseUrl()), other = HttpUrl.get("http://other.example/");
        jar.saveFromResponse(member, List.of(Cookie.parse(member, "sessionid=1")));
        jar.saveFromResponse(other, List.of(Cookie.parse(other, "lb=2")));
        assertEquals(List.of(Cookie.parse(member, "sessionid=1")), jar.loadForRequest(member));
    }

    /** The VIP check after paying closes its spinner when the server can't be reached. */
    @Test
    public void vipCheckWithoutServerClosesTheSpinner() throws Exception {
        // Starting and at once stopping a server leaves accountUrl pointing where nothing listens.
        // pollVipStatus must still dismiss the spinner it was given.
        VipInfoActivity vip = Robolectric.buildActivity(VipInfoActivity.class).setup().get();
        StandInServer gone = StandInServer.start(0);
        CompanyInfo.getInstance().accountUrl = gone.baseUrl();
        gone.stop();
        LoadingDialog spinner = new LoadingDialog(vip);
        spinner.show();
        vip.pollVipStatus(spinner);
        await(() -> !spinner.isShowing());
    }

    /** VIP rule: each paid plan adds its days from the later of purchase and current expiry. */
    @Test
    public void vipTimeFollowsPayHistory() throws Exception {
        // Signs in first, so the final step can show that turning login off alone ends VIP.
        signIn();
        VipInfoActivity vip = Robolectric.buildActivity(VipInfoActivity.class).setup().get();
        await(() -> ((RecyclerView) vip.findViewById(R.id.rv_pay_list)).getAdapter().getItemCount() == 3);
        long day = 24L * 3600 * 1000;
        // now is truncated to whole seconds, matching PayHistory's buy time in seconds, so the
        // expiry compares exactly.
        long now = System.currentTimeMillis() / 1000 * 1000;
        UserInfoRT user = UserManager.getOrLoadUserInfo();
        List<PayHistory> history = new ArrayList<>();
        // The list is attached before being filled, and each later add changes what isVip reports.
        user.setPayHistoryList(history);
        assertFalse(AdSettings.isVip());
        // The expected now+50 days implies 30 days per baoyue plan. The purchase 40 days ago ran
        // out 10 days ago, so the user is not VIP. The purchase 10 days ago runs to now+20, and
        // the one 5 days ago starts from that later expiry, giving now+50.
        history.add(paid(now - 40 * day, "baoyue"));
        assertFalse(AdSettings.isVip());
        history.add(paid(now - 10 * day, "baoyue"));
        history.add(paid(now - 5 * day, "baoyue"));
        assertTrue(AdSettings.isVip());
        assertEquals(now + 50 * day, AdSettings.getVipExpireTime());
        user.setLogin(false);
        assertFalse(AdSettings.isVip());
    }

    private static PayHistory paid(long millis, String type) {
        PayHistory item = new PayHistory();
        // Buy time is stored as whole seconds in an int.
        item.setBuySecond((int) (millis / 1000));
        item.setRechargeType(type);
        return item;
    }

    /** Signs an existing user in with an SMS code through the login screen. */
    private void signIn() throws Exception {
        // The user is added only when missing, so a record a test created with orders is kept.
        if (MemberStore.user(PHONE) == null) {
            MemberStore.addUser(PHONE, Md5Util.md5("secret1"));
        }
        // Passing the phone in the intent opens the login screen without the number entry step.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("EXTRA_TEMP_PHONE_NUM", PHONE)).setup().get();
        type(login, R.id.sms_code_text, code(login, R.id.send_sms_btn));
        click(login, R.id.login_btn);
        await(login::isFinishing);
    }

    private LoginActivity openLogin() throws Exception {
        LoginRegisterActivity entry = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        type(entry, R.id.phone_number_text, PHONE);
        click(entry, R.id.next_step_button);
        return next(LoginActivity.class);
    }

    private PersonalCenterActivity openPersonalCentre() throws Exception {
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(centre, R.id.personal_center);
        return next(PersonalCenterActivity.class);
    }

    private <T extends Activity> T next(Class<T> type) throws Exception {
        // Starts may follow a network reply, so this waits for the intent before checking its
        // class and building the activity from it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String code(Activity a, int sendButton) throws Exception {
        click(a, sendButton);
        // Waits for the send button to disable before reading the latest code for PHONE from
        // MemberStore.
        await(() -> !a.findViewById(sendButton).isEnabled());
        return MemberStore.lastCode(PHONE);
    }

    /** Waits past the double-tap guard, then taps. */
    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void tap(View view) {
        // Advancing the looper one second also runs any work posted by the previous step.
        idle();
        view.performClick();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Fills the dialog's field that shows the given hint. */
    private static void type(android.app.Dialog d, String hint, String value) {
        ((TextView) hinted(d.getWindow().getDecorView(), hint)).setText(value);
    }

    private static View hinted(View view, String hint) {
        // Depth-first search that returns the first TextView whose hint equals the given text, or
        // null if none does. String.valueOf turns a missing hint into "null", so views without
        // hints never match a real hint.
        if (view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint()))) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = hinted(((android.view.ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of a 10 ms sleep plus 100 ms of looper time. The final assertTrue
        // fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
