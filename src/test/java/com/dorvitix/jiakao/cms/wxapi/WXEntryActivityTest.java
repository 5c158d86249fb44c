/*
 * Builds a cancelled share reply (errCode -2) through the WeChat SDK's MMessageActV2 channel and
 * catches the Intent it starts. It then launches WXEntryActivity from that Intent. The test
 * expects one weixin_share_canceled analytics event, no weixin_share_succeed event, and the
 * activity finishing.
 */
package com.dorvitix.jiakao.cms.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void shareResultBecomesAnalyticsEventAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // events is reached through the class, so it is static and shared by every test in the
        // JVM; clearing it first keeps earlier events out of the expected count of 1.
        MobclickAgent.events.clear();
        // The reply as WeChat sends it, through the SDK's own message channel.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric records the Intent that send starts instead of delivering it, so the test
        // takes that Intent from the application shadow and builds the activity from it.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        fromWeChat.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertEquals(1, MobclickAgent.count("weixin_share_canceled"));
        assertEquals(0, MobclickAgent.count("weixin_share_succeed"));
        assertTrue(entry.isFinishing());
    }
}
