/*
 * Reply to a WeChat recharge request. Besides status and description, it holds the order fields
 * under the server's names: appid, partnerid, prepayid, package, noncestr, timestamp and sign.
 */
package pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WechatPayOrder extends BaseResponse {
    @Expose
    @SerializedName("appid")
    public String appId;

    @Expose
    @SerializedName("partnerid")
    public String partnerId;

    @Expose
    @SerializedName("prepayid")
    public String prepayId;

    @Expose
    @SerializedName("package")
    public String packageValue;

    @Expose
    @SerializedName("noncestr")
    public String nonceStr;

    /**
     * Declared as Integer rather than int, so a missing timestamp stays null instead of becoming
     * 0.
     */
    @Expose
    @SerializedName("timestamp")
    public Integer timestamp;

    @Expose
    @SerializedName("sign")
    public String sign;
}
