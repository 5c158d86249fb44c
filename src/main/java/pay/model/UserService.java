/*
 * Declares the account and payment endpoints as Retrofit calls, each a form-encoded POST relative
 * to the base URL set in UserRequests.createUserService. Every method takes the app's package name
 * first, then the fields its endpoint needs. Each returns a Call that UserRequests enqueues, and
 * its generic type decides which reply model Gson fills.
 */
package pay.model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserService {

    @FormUrlEncoded
    @POST("api/user/delete/")
    Call<DeleteUserResponse> delete(
            @Field("package_name") String packageName);

    @FormUrlEncoded
    @POST("api/user/logout/")
    Call<LogoutResponse> logout(
            @Field("package_name") String packageName);

    @FormUrlEncoded
    @POST("api/user/query_user_bl_pay_info/")
    Call<PayInfoResponse> queryPayInfo(
            @Field("package_name") String packageName);

    /**
     * password is sent as given; UserRequests passes the digest form, never the typed text.
     */
    @FormUrlEncoded
    @POST("api/user/reset_password/")
    Call<ResetPasswordResponse> resetPassword(
            @Field("package_name") String packageName,
            @Field("phone_num") String phoneNum,
            @Field("password") String password,
            @Field("verify_code") String verifyCode);

    @FormUrlEncoded
    @POST("api/user/pre_check/")
    Call<PreCheckResponse> preCheck(
            @Field("package_name") String packageName,
            @Field("phone_num") String phoneNum);

    @FormUrlEncoded
    @POST("api/user/send_sms_verify_code/")
    Call<SendSmsResponse> sendSmsCode(
            @Field("package_name") String packageName,
            @Field("phone_num") String phoneNum);

    /**
     * Of all the endpoints, only login sends device fields: the stored device id, the platform and
     * the model.
     */
    @FormUrlEncoded
    @POST("api/user/login/")
    Call<LoginResponse> login(
            @Field("package_name") String packageName,
            @Field("phone_num") String phoneNum,
            @Field("password") String password,
            @Field("device_uuid") String deviceUuid,
            @Field("device_platform") String devicePlatform,
            @Field("device_model") String deviceModel,
            @Field("verify_code") String verifyCode);

    /**
     * recharge_days and recharge_price travel as text; callers format them with String.valueOf.
     */
    @FormUrlEncoded
    @POST("api/pay/app_bl_choose_recharge_type/")
    Call<PayUrlResponse> chooseRechargeType(
            @Field("package_name") String packageName,
            @Field("recharge_type") String rechargeType,
            @Field("recharge_name") String rechargeName,
            @Field("recharge_days") String rechargeDays,
            @Field("recharge_price") String rechargePrice);

    /**
     * Takes the whole payment result as one text field, for example AlipayResult's JSON form of
     * memo, result and resultStatus.
     */
    @FormUrlEncoded
    @POST("api/pay/alipay_sync_notify/")
    Call<AlipaySyncResponse> alipaySyncNotify(
            @Field("package_name") String packageName,
            @Field("alipay_result") String alipayResult);

    /**
     * Takes the same five fields as chooseRechargeType but returns WechatPayOrder instead of a pay
     * URL.
     */
    @FormUrlEncoded
    @POST("api/pay/app_bl_wechat_choose_recharge_type/")
    Call<WechatPayOrder> chooseWechatRechargeType(
            @Field("package_name") String packageName,
            @Field("recharge_type") String rechargeType,
            @Field("recharge_name") String rechargeName,
            @Field("recharge_days") String rechargeDays,
            @Field("recharge_price") String rechargePrice);
}
