/*
 * Base for analytics backends: a caller supplies an AppConfig and a Context, then drives the
 * optional preInit, init and release hooks, which do nothing here, while each subclass must supply
 * the event reporting.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

abstract public class AnalyticsAdapter {

	public Context context;
	public AppConfig config;

	public void setConfig(AppConfig config) {
		this.config = config;
	}

	public void attachContext(@NonNull Context context) {
		this.context = context;
	}

	public void preInit(Application application) {

	}

	public void init() {
	}

	// 事件埋点
	abstract public void onEvent(@NonNull String eventId);

	abstract public void onEventObject(@NonNull String eventId, @NonNull Map<String, Object> map);

	public void release() {
	}
}
