/*
 * Retrofit definition of a form-encoded POST that reports missing remote config. The relative path
 * is resolved against the base URL chosen by ConfigReporter, and each argument becomes the form
 * field named beside it.
 */
package app.ui;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** API：远程配置拉取失败上报。 */
public interface ConfigReportApi {

	@POST("monitor/api/report_config_not_exists/")
	@FormUrlEncoded
	Call<ResponseBody> reportConfigNotExists(
			@Field("company_name") String companyName,
			@Field("remote_config_url") String remoteConfigUrl,
			@Field("package_name") String packageName,
			@Field("channel_name") String channelName,
			@Field("version_code") String versionCode,
			@Field("device_id")    String deviceId
	);
}
