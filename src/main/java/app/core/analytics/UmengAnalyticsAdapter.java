/*
 * Umeng-backed adapter: preInit or attachContext loads an UmengConfig from remote config or a
 * bundled asset. init then starts the SDK with that appId and the AppConfig channel, turns on
 * automatic page collection and attaches svnVersion to crash reports. setConfig must run first,
 * because loadConfig reads config.channel and preInit reads config.debugEnabled. attachContext
 * must run before init, which passes context to the SDK.
 */
package app.core.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.core.AnalyticsAdapter;

import remote.config.RemoteConfigManager;
import com.smartapp.module.util.AssetReader;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import java.util.Map;

public class UmengAnalyticsAdapter extends AnalyticsAdapter {

	public UmengConfig umengConfig;

	@Override
	public void preInit(Application application) {
		super.preInit(application);
		loadConfig(application.getApplicationContext());
		UMConfigure.setLogEnabled(config.debugEnabled);
		UMConfigure.preInit(application.getApplicationContext(), umengConfig.appId, umengConfig.channelName);
		if(config.debugEnabled) {
			Log.d("umeng", "preInit, appId: " + umengConfig.appId + ", channelName: " + umengConfig.channelName);
		}
	}

	@Override
	public void init() {
		super.init();
		// Uses the umengConfig loaded by this instance's own attachContext; an adapter that was
		// only preInit elsewhere does not share it.
		UMConfigure.init(context, umengConfig.appId, umengConfig.channelName, UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		// The callback reads umengConfig on each crash, giving for example "svn_version: unknown"
		// when the config had no svnVersion.
		UMCrash.registerUMCrashCallback(()->svnInfo());
		if(config.debugEnabled) {
			Log.d("umeng", "init, appId: " + umengConfig.appId + ", channelName: " + umengConfig.channelName);
		}
	}

	private String svnInfo() {
		return "svn_version: " + umengConfig.svnVersion;
	}

	// 埋点方法
	@Override
	public void onEvent(@NonNull String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	@Override
	public void onEventObject(@NonNull String eventId, @NonNull Map<String, Object> map) {
		MobclickAgent.onEventObject(context, eventId, map);
	}

	@Override
	public void attachContext(@NonNull Context context) {
		super.attachContext(context);
		loadConfig(context);
	}

	public final void loadConfig(Context context) {
		String eventConfig = RemoteConfigManager.getString(context, "analytics_config");
		// Remote config wins; the bundled asset is read only when the remote value is null or
		// empty.
		if(TextUtils.isEmpty(eventConfig)) {
			eventConfig = AssetReader.read(context, "smartapp/umeng.config");
		}
		if (TextUtils.isEmpty(eventConfig)) {
			Log.e("umeng", "init failed, file umeng.config not found. ");
		}
		// Even with no config text the object is still built, with appId left null rather than
		// failing here.
		umengConfig = new UmengConfig(eventConfig);
		umengConfig.channelName = config.channel;
	}
}
