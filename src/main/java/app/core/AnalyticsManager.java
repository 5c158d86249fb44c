/*
 * Process-wide analytics state: a shared AppConfig decides which adapter class createAdapter
 * builds, and a static flag records whether an adapter has run its full init. init(Application)
 * clears the flag, and BaseFragment checks and sets it.
 */
package app.core;

import android.app.Application;

public class AnalyticsManager {

	public static boolean initialized = false;
	public static AppConfig config = new AppConfig();

	public static void setConfig(AppConfig cfg) {
		config = cfg;
	}

	public static AnalyticsAdapter createAdapter() {
		AnalyticsAdapter adapter;
		try {
			// 根据配置初始化
			adapter = config.adapterClass.newInstance();
		} catch (Exception e) {
			// Reached when the configured class cannot be instantiated, for example when it has no
			// public no-argument constructor, so callers always get a usable adapter.
			adapter = new NoOpAnalyticsAdapter();
		}

		adapter.setConfig(config);
		return adapter;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void preInit(Application application) {
	}

	public static void init(Application application) {
		createAdapter().preInit(application);
		initialized = false;
	}

	public static void markInitialized() {
		initialized = true;
	}
}
