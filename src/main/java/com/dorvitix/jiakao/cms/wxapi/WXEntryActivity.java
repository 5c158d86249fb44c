/*
 * Invisible activity that receives WeChat SDK callbacks. On creation it registers the configured
 * app id, falling back to a fixed string when the config value is empty, and passes its launching
 * intent to the SDK, which then calls onReq or onResp. Either callback finishes the activity;
 * onResp first logs an Umeng event for success, user cancel or denied auth.
 */
package com.dorvitix.jiakao.cms.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvitix.jiakao.cms.config.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXEntryActivity extends Activity
    implements IWXAPIEventHandler
{

    private IWXAPI api;
    private Context context;

    public WXEntryActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setVisible(false);
        context = getApplicationContext();
        try
        {
            String appId = AppConfig.getString(getApplicationContext(), "weixin_appid");
            if(TextUtils.isEmpty(appId))
                appId = "YOUR_WEIXIN_APP_ID";
            api = WXAPIFactory.createWXAPI(this, appId);
            api.registerApp(appId);
            // Only the intent that launched this activity is handed to the SDK.
            api.handleIntent(getIntent(), this);
        }catch(Exception exception) { }
    }

    @Override
    public void onReq(BaseReq req)
    {
        finish();
    }

    @Override
    public final void onResp(BaseResp resp)
    {
        // Error codes other than these three log nothing but still reach finish().
        switch(resp.errCode)
        {
        case BaseResp.ErrCode.ERR_OK:
            MobclickAgent.onEvent(context, "weixin_share_succeed");
            break;

        case BaseResp.ErrCode.ERR_USER_CANCEL:
            MobclickAgent.onEvent(context, "weixin_share_canceled");
            break;

        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	MobclickAgent.onEvent(context, "weixin_share_denied");
            break;
        }
        finish();
    }
}
