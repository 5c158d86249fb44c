/*
 * Parses the adapter's JSON settings: appId is required and svnVersion is optional. Any parse
 * failure, including a missing appId, leaves appId null and svnVersion "unknown", while
 * channelName is filled in by the caller.
 */
package app.core.analytics;

import org.json.JSONObject;

public class UmengConfig {

	public String appId;
	public String channelName;
	public String svnVersion = "unknown";

	public UmengConfig(String configJson) {
		try {
			JSONObject configObject = new JSONObject(configJson);
			this.appId = configObject.getString("appId");
			if(configObject.has("svnVersion")) {
				this.svnVersion = configObject.getString("svnVersion");
			}
		} catch (Exception ignored) {
		}
	}
}
