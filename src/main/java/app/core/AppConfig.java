/*
 * Settings shared by every adapter: the distribution channel, the debug logging switch and the
 * adapter class that AnalyticsManager builds.
 */
package app.core;

public class AppConfig {
	public String channel; // 分发渠道
	public Boolean debugEnabled = false;
	public Class<? extends AnalyticsAdapter> adapterClass = NoOpAnalyticsAdapter.class;
}
