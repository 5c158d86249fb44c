/*
 * Hosts the splash ad in a full-screen FrameLayout and finishes once the ad adapter reports that
 * the ad is done, whether it was shown or not. If the ad SDK is already initialized, the ad is
 * requested at once. Otherwise a local broadcast receiver waits for the SDK's init action and
 * requests the ad then. onDestroy unregisters that receiver and destroys the adapter.
 */
package com.draveto.module.smartad.ttad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ad.core.AdManager;
import ad.core.model.TtAdAdapter;

/**
 * Screen of the app-open (splash) ad; it closes when the ad ends or cannot be shown. Opened before
 * the ad SDK has started, it waits for the SDK's init broadcast.
 */
public class SplashActivity extends FragmentActivity {

    public final TtAdAdapter adapter = new TtAdAdapter();
    public FrameLayout container;
    public BroadcastReceiver sdkInitedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        // Config and activity are set here, before any call to showSplash.
        adapter.setConfig(AdManager.config);
        adapter.setActivity(this);
        if (TtAdAdapter.initialized) {
            showSplash();
            return;
        }
        sdkInitedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showSplash();
            }
        };
        // Registered on the application context's manager and kept until onDestroy, not removed
        // after the first broadcast.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(sdkInitedReceiver, new IntentFilter("com.draveto.module.smartad.ACTION_SDK_INITED"));
    }

    private void showSplash() {
        // The callback's flag is ignored, and the screen finishes either way.
        adapter.showSplash(container, shown -> finish());
    }

    @Override
    protected void onDestroy() {
        if (sdkInitedReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(sdkInitedReceiver);
        }
        adapter.destroy();
        super.onDestroy();
    }
}
