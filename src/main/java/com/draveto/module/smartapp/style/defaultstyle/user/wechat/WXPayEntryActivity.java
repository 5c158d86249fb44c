/*
 * Hands each intent this activity receives to the WeChat SDK API object, which calls back onReq or
 * onResp. A pay response sends a local broadcast, and both callbacks close the activity. The API
 * object is created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate
 * having run first.
 */
package com.draveto.module.smartapp.style.defaultstyle.user.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.vip.wechat.WechatConfig;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat pay result and tells the VIP centre by local broadcast, which then polls the
 * pay info; the activity closes right after.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatConfig.appId);
        // When the SDK does not take the intent, no callback will follow, so the activity closes
        // itself rather than staying open and empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.draveto.module.smartapp.ACTION_WECHAT_PAY_STATUS_CHANGED"));
        }
        finish();
    }
}
