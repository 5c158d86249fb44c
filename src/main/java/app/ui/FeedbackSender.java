/*
 * Sends user feedback: it gathers system info and builds a Retrofit client on CompanyInfo's
 * feedback URL. It fills the app, device and system fields around the caller's message and
 * contact, enqueues the request and reports a single success flag to the optional callback.
 */
package app.ui;

import android.content.Context;

import com.smartapp.module.device.AppInfoProvider;
import com.smartapp.module.device.DeviceInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** SmartApp 反馈上报辅助类：自动填充通用字段并调用 FeedbackApi。 */
public class FeedbackSender {

    public interface FeedbackCallback {
        /** @param success 是否上报成功 */
        void onResult(boolean success);
    }

    /**
     * 发送用户反馈到统一报表平台。
     *
     * @param context     Application/Activity Context（必传）
     * @param message     用户反馈内容（必填）
     * @param contact     联系方式（必填）
     * @param callback    结果回调（可为 null）
     */
    public static void sendFeedback(final Context context,
                                    String message,
                                    String contact,
                                    final FeedbackCallback callback) {

        // Called before the try, so an exception here, or while building the client below, reaches
        // the caller without the callback.
        AppInfoProvider.SystemInfo info = AppInfoProvider.getSystemInfo();

        FeedbackApi api = new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(CompanyInfo.getInstance().feedbackUrl)
                .build()
                .create(FeedbackApi.class);
        try {
            // The package name is sent as app_id and the version name as app_version, while
            // sys_name is always the literal "Android".
            api.submitReport(context.getPackageName(),
                            AppInfo.getVersionName(context),
                            message,
                            contact,
                            DeviceInfo.getDeviceId(context),
                            DeviceInfo.getDeviceModel(),
                            info.getSystemVersion(),
                            info.getPlatform(),
                            "Android")
                    .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (callback != null) {
                        // Success means an HTTP 2xx response; the body is never read.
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
            // Covers exceptions thrown synchronously while creating or enqueueing the call, so the
            // callback still receives false.
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
