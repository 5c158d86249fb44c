/*
 * Sends the missing-remote-config report. For each call it builds a Retrofit client on the
 * feedback URL from CompanyInfo and fills the form from CompanyInfo, the package name, the app
 * version code and the device id. It then enqueues the request and turns every outcome into a
 * single boolean for the optional callback.
 */
package app.ui;

import android.content.Context;

import com.smartapp.module.device.DeviceInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigReporter {

	public interface ReportCallback {
		void onResult(boolean success);
	}

	/**
	 * 上报配置拉取失败。
	 *
	 * @param context 当前上下文
	 */
	public static void report(Context context) {
		reportConfigMissing(context, null);
	}

	/**
	 * 上报配置拉取失败。
	 *
	 * @param context  当前上下文
	 * @param callback 发送成功与否的回调，可为 null
	 */
	public static void reportConfigMissing(Context context, ReportCallback callback) {
		// This is built outside the try, so an exception thrown while building the client, such as
		// one from baseUrl for the configured feedbackUrl, reaches the caller and the callback is
		// not called.
		ConfigReportApi api = new Retrofit
				.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.baseUrl(CompanyInfo.getInstance().feedbackUrl)
				.build()
				.create(ConfigReportApi.class);
		try {
			api.reportConfigNotExists(
							CompanyInfo.getInstance().companyName,
							CompanyInfo.getInstance().remoteConfigUrl,
							context.getPackageName(),
							CompanyInfo.getInstance().channelName,
							String.valueOf(AppInfo.getVersionCode(context)),
							DeviceInfo.getDeviceId(context)
					)
					.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if (callback != null) {
						// True only for an HTTP 2xx status; any other status reports false, the
						// same as a network failure.
						callback.onResult(response.isSuccessful());
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					if (callback != null) {
						callback.onResult(false);
					}
				}
			});
		} catch (Exception e) {
			if (callback != null) {
				callback.onResult(false);
			}
		}
	}
}
