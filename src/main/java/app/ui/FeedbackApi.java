/*
 * Retrofit definition of the form-encoded feedback POST. Its relative path joins the base URL set
 * by FeedbackSender, and each parameter is sent under the field name in its annotation, so
 * deviceModel goes out as device_mode.
 */
package app.ui;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * API: 发送 SmartApp 反馈到统一报表系统。
 */
public interface FeedbackApi {

    @POST("feedback/api/report/")
    @FormUrlEncoded
    Call<ResponseBody> submitReport(
            @Field("app_id") String appId,
            @Field("app_version") String appVersion,
            @Field("report_text") String reportText,
            @Field("user_contact") String userContact,
            // device part
            @Field("device_id") String deviceId,
            @Field("device_mode") String deviceModel,
            // system part
            @Field("sys_version") String systemVersion,
            @Field("sys_platform") String platform,
            @Field("sys_name") String systemName
    );
}
