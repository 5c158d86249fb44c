/*
 * Checks analytics start-up in two stages. App start only pre-initialises Umeng with key and
 * channel; the adapter from AnalyticsManager finishes init once it is given a context. The tests
 * read and reset static fields on the Umeng classes directly to see what the adapter passed on. A
 * JSON config saved under remote_config takes precedence over the bundled asset config.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.core.analytics.UmengAnalyticsAdapter;
import app.ui.CompanyInfo;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Analytics as the app sets it up at start (UmengAnalyticsAdapter over the Umeng stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startPreInitsThenTheAdapterInitsAndTracks() {
        assertFalse(AnalyticsManager.isInitialized()); // the start only pre-inits
        assertEquals("local-umeng-app", UMConfigure.appKey);
        assertEquals(CompanyInfo.getInstance().channelName, UMConfigure.channel);

        // Clearing the flag first proves that adapter.init set it, not the app start.
        UMConfigure.initDone = false;
        AnalyticsAdapter adapter = AnalyticsManager.createAdapter();
        adapter.attachContext(app);
        adapter.init();
        assertTrue(UMConfigure.initDone);
        // init also registers a crash callback whose text carries the configured svn_version.
        assertEquals("svn_version: 1", UMCrash.callback.onCallback());

        // Clearing the recorded events makes index 1 the exam_done event logged below, after
        // practice_start at index 0.
        MobclickAgent.events.clear();
        adapter.onEvent("practice_start");
        adapter.onEventObject("exam_done", Map.of("score", 90));
        assertEquals(1, MobclickAgent.count("practice_start"));
        assertEquals(90, MobclickAgent.events.get(1).params.get("score"));
    }

    @Test
    public void remoteAnalyticsConfigWinsOverTheAsset() {
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
                .putString("analytics_config", "{\"appId\":\"remote-key\"}").commit();
        UmengAnalyticsAdapter adapter = (UmengAnalyticsAdapter) AnalyticsManager.createAdapter();
        adapter.attachContext(app);
        assertEquals("remote-key", adapter.umengConfig.appId);
        // The remote JSON sets only appId, and svnVersion comes out as unknown, so no field is
        // merged in from the asset.
        assertEquals("unknown", adapter.umengConfig.svnVersion);
    }
}
