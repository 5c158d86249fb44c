/*
 * The app's main screen. onCreate fills a ViewPager with one fragment for each promoted app in the
 * cpa_json config (or the cpa.txt asset) that is not installed, and falls back to a placeholder
 * page when none qualify. It also wires the practice menu items to onClick, which opens
 * QuestionActivity or SmartFragmentActivity with extras, and sets up an optional recommended-app
 * entry. The download state of that entry is kept up to date through a DownloadService bound in
 * onCreate and released in onDestroy. Page visibility goes through setCurrentPage and
 * currentPosition, which onStart, onStop and onActivityResult also use to reach the visible
 * fragment. The back key leads to an exit dialog whose variant is stored in SettingsStore.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.ads.AdsManager;
import com.dorvitix.jiakao.cms.config.AppConfig;
import com.dorvitix.jiakao.cms.model.AppInfo;
import com.dorvitix.jiakao.cms.service.DownloadEntry;
import com.dorvitix.jiakao.cms.service.DownloadService;
import com.dorvitix.jiakao.cms.service.IDownloadCallback;
import com.dorvitix.jiakao.cms.service.IDownloadService;
import com.dorvitix.jiakao.cms.settings.SettingsStore;
import com.dorvitix.jiakao.cms.ui.dialog.ConfirmDialog;
import com.dorvitix.jiakao.cms.ui.fragment.AppInfoFragment;
import com.dorvitix.jiakao.cms.ui.fragment.BaseFragment;
import com.dorvitix.jiakao.cms.ui.fragment.MoreFragment;
import com.dorvitix.jiakao.cms.ui.fragment.PlaceholderFragment;
import com.dorvitix.jiakao.cms.ui.fragment.PracticeListFragment;
import com.dorvitix.jiakao.cms.ui.fragment.QuestionListFragment;
import com.dorvitix.jiakao.cms.util.AnalyticsTracker;
import com.dorvitix.jiakao.cms.util.CommonUtils;
import com.dorvitix.jiakao.cms.utils.IntegrityChecker;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the seven practice menu items and more_menu, which onCreate
 * registers. onClick tells them apart by view id.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    private FragmentsAdapter pagerAdapter;
    private ViewPager pager;
    /**
     * Shared with FragmentsAdapter, so a list index is the pager position. It is filled only in
     * onCreate, before notifyDataSetChanged, and always ends up with at least one entry.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    /**
     * Starts at -1 so the first setCurrentPage(0) is seen as a change and selects page 0, which
     * onStart then shows. Until then, the lifecycle methods that index fragments with it throw,
     * and their catch blocks swallow that.
     */
    private int currentPosition = -1;

    /**
     * Passes user swipes to setCurrentPage, so the page that leaves gets onHide and the page that
     * arrives gets onShow.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            setCurrentPage(position);
        }
    };

    /**
     * Set first thing in onCreate. The config, settings, analytics and service calls in every
     * other method read it, so none of them can run before onCreate.
     */
    Context appContext;

    /**
     * Calls onShow only on the newly selected page and onHide only on the page that was current,
     * so other pages get no callbacks. A repeat of the same position does nothing. That also stops
     * the loop when pager.setCurrentItem triggers onPageSelected for the position being set. The
     * first call, from onCreate, leaves onShow to onStart.
     */
    private void setCurrentPage(int position) {
        if (currentPosition != position) {
            // Example with three pages, moving from page 0 to page 2: i=0 gets onHide, i=2 gets
            // onShow, and i=1 gets neither.
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment fragment = fragments.get(i);
                if (i == position && currentPosition != -1) {
                    fragment.onShow();
                } else if (i == currentPosition) {
                    fragment.onHide();
                }
            }
            pager.setCurrentItem(position);
            // Stored only after the loop, so while it runs the loop still treats the old page as
            // current.
            currentPosition = position;
        }
    }

    // DownloadService
    AppInfo kmxAppInfo;
    DownloadEntry downloadEntry;
    /**
     * Null until the connection is made and again after a disconnect. onDestroy checks it before
     * it unregisters.
     */
    IDownloadService downloadService = null;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the IDownloadService interface, which the calls below and
            // onDestroy use.
            downloadService = IDownloadService.Stub.asInterface(service);

            try {
                // Registers with whatever entry is current, which may be null. The service may
                // answer with its own entry, and that one replaces the seeded entry. A null answer
                // keeps the seeded entry. Any exception is swallowed, which leaves downloadService
                // set.
                DownloadEntry entry = downloadService.registerCallback(downloadEntry, downloadCallback);
                if (entry != null) {
                    downloadEntry = entry;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears only the service reference. downloadEntry keeps its last value.
            downloadService = null;
        }
    };
    /**
     * The service calls back through this Stub. Each callback only stores the latest entry. The
     * progress percent is not used, and no view is updated here.
     */
    IDownloadCallback downloadCallback = new IDownloadCallback.Stub() {
        @Override
        public void onStart(DownloadEntry entry) throws RemoteException {
            downloadEntry = entry;
        }

        @Override
        public void onProgress(DownloadEntry entry, int percent) throws RemoteException {
            downloadEntry = entry;
        }

        @Override
        public void onFinish(DownloadEntry entry) throws RemoteException {
            downloadEntry = entry;
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        // Paired with trackPageEnd at the end of onDestroy.
        AnalyticsTracker.getInstance(appContext).trackPageStart(TAG);

        if (!IntegrityChecker.check(appContext)) {
            finish();
        }

        setContentView(R.layout.activity_main);

        // Any exception in this block is swallowed, so the pager and menu setup below still runs.
        // An exception skips every step after the one that threw, including AdsManager.init.
        try {
            com.umeng.a.a_2.b();
            com.umeng.a.a_2.a();
            com.umeng.b.b.a();

            // 检查当前渠道是否需要进行自动更新
            String channel = CommonUtils.getMetaData(appContext, "UMENG_CHANNEL");
            // An empty channel skips the channel check and the call inside it. When
            // close_auto_update_channels is empty, "googleplay" is used instead. The test is a
            // substring match, so channel "googleplay" skips the call, and so would "play". A
            // channel such as "xiaomi" makes the call.
            if (!TextUtils.isEmpty(channel)) {
                String updateUnsupportedChannels = AppConfig.getString(appContext,
                    "close_auto_update_channels");
                if (TextUtils.isEmpty(updateUnsupportedChannels)) {
                    updateUnsupportedChannels = "googleplay";
                }

                if (!updateUnsupportedChannels.contains(channel)) {
                    com.umeng.b.b.a(this);
                }
            }

            com.umeng.a.a_2.c(this);

            // AdsManager
            AdsManager.init(this);
        } catch (Exception e) {

        }

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager());
        // The adapter reads the fragments list directly, which is still empty at this point.
        // notifyDataSetChanged further down tells the pager that the list has been filled.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);

        // CPA
        String cpaString = AppConfig.getString(appContext, "cpa_json",
            CommonUtils.readAsset(appContext, "cpa.txt"));
        // A JSON array of objects. Each needs name, pkg, size, image_url and apk_url. A missing
        // key or malformed JSON throws out of the loop, so items before the bad one keep their
        // pages and later ones are dropped. Apps that are already installed get no page.
        if (!TextUtils.isEmpty(cpaString)) {
            try {
                JSONArray json = new JSONArray(cpaString);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject item = json.getJSONObject(i);
                    AppInfo app = new AppInfo();
                    app.name = item.getString("name");
                    app.pkg = item.getString("pkg");
                    app.size = item.getLong("size");
                    app.imageUrl = item.getString("image_url");
                    app.apkUrl = item.getString("apk_url");
                    if (!CommonUtils.isAppInstalled(appContext, app.pkg)) {
                        AppInfoFragment appFragment = new AppInfoFragment();
                        appFragment.setAppInfo(app);
                        fragments.add(appFragment);
                    }
                }
            } catch (Exception e) {
            }
        }

        // Keeps the pager from being empty, so index 0 always refers to a real fragment when
        // setCurrentPage and onStart use it.
        if (fragments.size() == 0) {
            PlaceholderFragment placeholder = new PlaceholderFragment();
            placeholder.setup();
            fragments.add(placeholder);
        }
        setCurrentPage(0);
        // Called once the list is complete, so getCount and the pager agree. Changing fragments
        // later without another notifyDataSetChanged would break that agreement.
        pagerAdapter.notifyDataSetChanged();

        // event bindings.
        findViewById(R.id.menu_item_practice_order).setOnClickListener(this);
        // Each of these, together with more_menu, ends up in onClick, which switches on the view
        // id.
        findViewById(R.id.menu_item_practice_chapter).setOnClickListener(this);
        findViewById(R.id.menu_item_practice_random).setOnClickListener(this);
        findViewById(R.id.menu_item_practice_smart).setOnClickListener(this);
        findViewById(R.id.menu_item_practice_simulate).setOnClickListener(this);
        findViewById(R.id.menu_item_practice_wrong_list).setOnClickListener(this);
        findViewById(R.id.menu_item_practice_favorite_list).setOnClickListener(this);

        findViewById(R.id.more_menu).setOnClickListener(this);

        // kmx.
        String kmxString = AppConfig.getString(appContext, "examine_recommend_kmx_json",
            CommonUtils.readAsset(appContext, "kmx.txt"));
        // A single JSON object with the same five keys as a cpa item. If any key is missing,
        // kmxAppInfo, downloadEntry and the menu item's text, visibility and listener all stay
        // unset, because they are assigned only after parsing succeeds. The service is bound below
        // either way.
        if (!TextUtils.isEmpty(kmxString)) {
            try {
                JSONObject json = new JSONObject(kmxString);
                AppInfo app = new AppInfo();
                app.name = json.getString("name");
                app.pkg = json.getString("pkg");
                app.size = json.getLong("size");
                app.imageUrl = json.getString("image_url");
                app.apkUrl = json.getString("apk_url");
                kmxAppInfo = app;

                // Gives the service connection an entry to register with, whether or not a
                // download has ever started.
                downloadEntry = kmxAppInfo.toDownloadEntry();

                ((TextView) findViewById(R.id.menu_item_kmx_text)).setText(kmxAppInfo.name);
                findViewById(R.id.menu_item_kmx).setVisibility(View.VISIBLE);
                findViewById(R.id.menu_item_kmx).setOnClickListener(new RecommendedAppClickListener(this));
            } catch (Exception e) {
            }
        }

        // Bind the download service.
        DownloadService.bind(appContext, serviceConnection);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Runs each time the activity becomes visible. Together with setCurrentPage, this
            // means a page gets onShow both when it is selected and when the user returns to the
            // activity.
            fragments.get(currentPosition).onShow();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        try {
            // Called before super.onStop, so the visible page is told it is hidden while the
            // activity is still in its stopping callback.
            fragments.get(currentPosition).onHide();
        } catch (Exception e) {
        }

        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only the fragment of the visible page gets the result through this call. super then
            // runs the normal FragmentActivity dispatch.
            fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves the pre-built fragments from the activity's list instead of creating new ones in
     * getItem. FragmentPagerAdapter calls getItem only for positions that have no fragment in the
     * FragmentManager yet.
     */
    public final class FragmentsAdapter extends FragmentPagerAdapter {
        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Unregistering needs both a live connection and an entry. Either one is null when the
            // service never connected or the kmx config was absent. Unbinding then happens in
            // every case.
            if (downloadService != null && downloadEntry != null) {
                downloadService.unregisterCallback(downloadEntry, downloadCallback);
            }
        } catch (Exception e) {

        }
        DownloadService.unbind(appContext, serviceConnection);

        // AdsManager
        AdsManager.release(this);

        // Reports whether ads are enabled as an event value of "true" or "false", checked after
        // AdsManager.release.
        com.umeng.analytics.MobclickAgent
            .onEvent(
                appContext,
                "property_ads_enabled",
                AdsManager.isAdsEnabled(this) ? "true"
                    : "false");

        AnalyticsTracker.getInstance(appContext).trackPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for session tracking.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * True until the first back press that reaches the dialog-type switch, even when no dialog is
     * shown. After that, any back press finishes the activity, so the exit dialog appears at most
     * once for each activity instance.
     */
    private boolean canShowExitDialog = true;
    /**
     * Cleared by each dialog's dismiss listener, so a non-null value means a dialog was built and
     * has not been dismissed.
     */
    ConfirmDialog exitDialog;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A non-UP action skips the switch and is consumed by the final return true.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    if (canShowExitDialog) {
                        if (exitDialog != null && exitDialog.isShowing()) {
                            exitDialog.dismiss();
                        } else {
                            // Stored dialog type: 1 asks for support in the market, 2 offers
                            // sharing, 4 shows an ads recommendation, and 3 exits with no dialog.
                            // The default is 1. Any other value shows nothing, but
                            // canShowExitDialog still turns false, so the next back press exits.
                            int exitDialogType = SettingsStore.getInt(appContext,
                                "app_exit_dialog_type", 1);
                            switch (exitDialogType) {
                                case 1: {
                                    // Only the support dialog reports to AdsManager that it was
                                    // shown.
                                    AdsManager.onExitDialogShown(this);

                                    exitDialog = new ConfirmDialog(this,
                                        R.string.app_exit_dialog_type_support);
                                    exitDialog.checkBox.setVisibility(View.VISIBLE);
                                    exitDialog.checkBox.setText(R.string.app_exit_dialog_no_remind_text);
                                    exitDialog.checkBox
                                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton button,
                                                                         boolean isChecked) {
                                                // Example: checking the box stores 3, so later
                                                // launches exit on the first back press. Unchecking
                                                // it again before dismissal stores 1 back.
                                                SettingsStore.putInt(appContext,
                                                    "app_exit_dialog_type",
                                                    isChecked ? 3 : 1);
                                            }
                                        });
                                    exitDialog.titleView.setText(R.string.app_exit_dialog_title);
                                    exitDialog.getPositiveButton()
                                        .setText(R.string.app_exit_dialog_button_support);
                                    exitDialog.getPositiveButton().setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The positive button does not dismiss the dialog.
                                                // openMarket switches the stored type to 2 only when
                                                // the market intent starts.
                                                openMarket();
                                            }
                                        });
                                    exitDialog.getNegativeButton().setText(
                                        R.string.app_exit_dialog_button_exit);
                                    exitDialog.getNegativeButton().setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The guard makes a click that arrives after
                                                // dismissal do nothing. Dismissing before finish()
                                                // also clears exitDialog through the dismiss
                                                // listener.
                                                if (exitDialog != null && exitDialog.isShowing()) {
                                                    exitDialog.dismiss();
                                                    finish();
                                                }
                                            }
                                        });
                                    exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            exitDialog = null;
                                        }
                                    });
                                    exitDialog.show();
                                    break;
                                }
                                case 4: {
                                    exitDialog = new ConfirmDialog(this,
                                        R.string.ads_recommend_dialog_content);
                                    exitDialog.checkBox.setVisibility(View.VISIBLE);
                                    exitDialog.checkBox.setText(R.string.app_exit_dialog_no_remind_text);
                                    exitDialog.checkBox
                                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton button,
                                                                         boolean isChecked) {
                                                // Unchecking restores 4, this dialog's own type, and
                                                // checking stores 3, the same as in the other
                                                // variants.
                                                SettingsStore.putInt(appContext,
                                                    "app_exit_dialog_type",
                                                    isChecked ? 3 : 4);
                                            }
                                        });
                                    exitDialog.titleView.setText(R.string.app_exit_dialog_title);
                                    exitDialog.getPositiveButton()
                                        .setText(R.string.ads_recommend_btn_show);
                                    exitDialog.getPositiveButton().setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Notifies AdsManager and then closes the dialog.
                                                // The activity stays open, and because
                                                // canShowExitDialog is false, the next back press
                                                // exits.
                                                AdsManager.onSupportClicked(MainActivity.this);

                                                if (exitDialog != null && exitDialog.isShowing()) {
                                                    exitDialog.dismiss();
                                                }
                                            }
                                        });
                                    exitDialog.getNegativeButton().setText(
                                        R.string.app_exit_dialog_button_exit);
                                    exitDialog.getNegativeButton().setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (exitDialog != null && exitDialog.isShowing()) {
                                                    exitDialog.dismiss();
                                                    finish();
                                                }
                                            }
                                        });
                                    exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            exitDialog = null;
                                        }
                                    });
                                    exitDialog.show();
                                    break;
                                }
                                case 2: {
                                    exitDialog = new ConfirmDialog(this,
                                        R.string.app_exit_dialog_type_share);
                                    exitDialog.checkBox.setVisibility(View.VISIBLE);
                                    exitDialog.checkBox.setText(R.string.app_exit_dialog_no_remind_text);
                                    exitDialog.checkBox
                                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton button,
                                                                         boolean isChecked) {
                                                // Unchecking restores 2, so the share dialog stays
                                                // selected. Checking stores 3.
                                                SettingsStore.putInt(appContext,
                                                    "app_exit_dialog_type",
                                                    isChecked ? 3 : 2);
                                            }
                                        });
                                    exitDialog.titleView.setText(R.string.app_exit_dialog_title);
                                    exitDialog.getPositiveButton()
                                        .setText(R.string.app_exit_dialog_button_share);
                                    exitDialog.getPositiveButton().setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Like the support button, sharing leaves the dialog
                                                // open.
                                                shareApp();
                                            }
                                        });
                                    exitDialog.getNegativeButton().setText(
                                        R.string.app_exit_dialog_button_exit);
                                    exitDialog.getNegativeButton().setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (exitDialog != null && exitDialog.isShowing()) {
                                                    exitDialog.dismiss();
                                                    finish();
                                                }
                                            }
                                        });
                                    exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            exitDialog = null;
                                        }
                                    });
                                    exitDialog.show();
                                    break;
                                }
                                case 3: {
                                    // Type 3 is stored only by a checked "no remind" box, and with
                                    // it the first back press exits.
                                    finish();
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // Set after every type, including 3 and the default, so the non-dialog
                            // branch handles later presses.
                            canShowExitDialog = false;
                        }
                    } else {
                        finish();
                    }
                    // Back is always consumed here, whether a dialog was shown or the activity
                    // finished. Menu is consumed with no action, and other keys go to super.
                    return true;
                }
                case KeyEvent.KEYCODE_MENU: {
                    return true;
                }
                default: {
                    return super.onKeyUp(keyCode, event);
                }
            }
        }

        return true;
    }

    public final void shareApp() {
        try {
            // Uses the configured text when there is one. Otherwise the text is built from a
            // string resource that combines the app name and a URL.
            String shareText = AppConfig.getString(appContext, "share_app_text");
            if (TextUtils.isEmpty(shareText)) {
                String appUrl = "http://home.example";
                if (TextUtils.isEmpty(appUrl)) {
                    appUrl = String
                        .format("https://play.google.com/store/apps/details?id=%s", getPackageName());
                }
                shareText = getString(R.string.share_app_default_text, getString(R.string.app_name),
                    appUrl);
            }

            // WeixinSupport
            boolean weixinShareSuccess = false;
            // WeChat sharing is on unless the config sets weixin_support to false.
            if (AppConfig.getBoolean(appContext, "weixin_support", true)) {
                String weixinAppId = AppConfig.getString(getApplicationContext(), "weixin_appid");
                if (TextUtils.isEmpty(weixinAppId)) {
                    weixinAppId = "YOUR_WEIXIN_APP_ID";
                }
                // The IWXAPI is created and registered with the same app id before the API level
                // check, which needs it.
                IWXAPI wxSupport = WXAPIFactory.createWXAPI(this, weixinAppId);
                wxSupport.registerApp(weixinAppId);
                // Minimum Weixin API level required for this share
                if (wxSupport.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = shareText;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description = shareText;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction id that labels
                    // this request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Targets the timeline scene rather than a chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    // sendReq reports whether the request was handed off. false leads to the
                    // fallback below, while the event on the next line is logged either way.
                    weixinShareSuccess = wxSupport.sendReq(req);
                    com.umeng.analytics.MobclickAgent.onEvent(appContext, "weixin_share_started");
                }
            }

            // Generic plain-text share through the system chooser. An exception anywhere above is
            // caught by the outer catch and also skips this fallback.
            if (!weixinShareSuccess) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent,
                    getString(R.string.share_app_default_title)));
            }
        } catch (Exception e) {
        }
    }

    public final void openMarket() {
        try {
            // Uses the market: scheme with this package id. When no app handles it, startActivity
            // throws, the exception is caught, and the putInt below is skipped.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + getPackageName()));
            startActivity(i);
            // After a successful market launch, later exit dialogs offer sharing (type 2) instead
            // of asking for support again.
            SettingsStore.putInt(appContext, "app_exit_dialog_type", 2);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Practice items open QuestionActivity with a mode (order 1, random 2, simulate 5) or
        // SmartFragmentActivity with the class name of the fragment to host. Chapter and smart
        // both host PracticeListFragment and differ only in extra_is_chapter. Wrong and favorite
        // lists host QuestionListFragment with a table name.
        if (v != null) {
            switch (v.getId()) {
                case R.id.menu_item_practice_order: {
                    Intent intent = new Intent(this, QuestionActivity.class);
                    intent.putExtra("extra_question_title",
                        getString(R.string.examine_practice_order));
                    intent.putExtra("extra_question_mode", 1);
                    startActivity(intent);
                    // overridePendingTransition takes effect for the transition just started, so
                    // each case calls it right after startActivity.
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                case R.id.menu_item_practice_chapter: {
                    Intent intent = new Intent(this, SmartFragmentActivity.class);
                    intent.putExtra("extra_fragment_class_name",
                        PracticeListFragment.class.getName());
                    intent.putExtra("extra_title",
                        getString(R.string.examine_practice_chapter));
                    intent.putExtra("extra_is_chapter", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                case R.id.menu_item_practice_random: {
                    Intent intent = new Intent(this, QuestionActivity.class);
                    intent.putExtra("extra_question_title",
                        getString(R.string.examine_practice_random));
                    intent.putExtra("extra_question_mode", 2);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                case R.id.menu_item_practice_smart: {
                    Intent intent = new Intent(this, SmartFragmentActivity.class);
                    intent.putExtra("extra_fragment_class_name",
                        PracticeListFragment.class.getName());
                    intent.putExtra("extra_title",
                        getString(R.string.examine_practice_smart));
                    intent.putExtra("extra_is_chapter", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                case R.id.menu_item_practice_simulate: {
                    Intent intent = new Intent(this, QuestionActivity.class);
                    intent.putExtra("extra_question_title",
                        getString(R.string.examine_simulate_title));
                    intent.putExtra("extra_question_mode", 5);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                case R.id.menu_item_practice_wrong_list: {
                    Intent intent = new Intent(this, SmartFragmentActivity.class);
                    intent.putExtra("extra_fragment_class_name",
                        QuestionListFragment.class.getName());
                    intent.putExtra("extra_title",
                        getString(R.string.examine_practice_wrong_list));
                    intent.putExtra("extra_is_chapter", true);
                    // Selects the table this list reads. The favorite case passes favorite_list
                    // instead.
                    intent.putExtra("extra_table_name", "wrong_list");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                case R.id.menu_item_practice_favorite_list: {
                    Intent intent = new Intent(this, SmartFragmentActivity.class);
                    intent.putExtra("extra_fragment_class_name",
                        QuestionListFragment.class.getName());
                    intent.putExtra("extra_title",
                        getString(R.string.examine_practice_favorite_list));
                    intent.putExtra("extra_is_chapter", true);
                    intent.putExtra("extra_table_name", "favorite_list");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                case R.id.more_menu: {
                    // Unlike the other SmartFragmentActivity cases, this one passes no title or
                    // chapter flag.
                    Intent intent = new Intent(this, SmartFragmentActivity.class);
                    intent.putExtra("extra_fragment_class_name",
                        MoreFragment.class.getName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
