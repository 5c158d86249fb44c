/*
 * Reply to an Alipay recharge request, carrying the payment URL the server returns.
 */
package pay.model;

import com.google.gson.annotations.SerializedName;

public class PayUrlResponse extends BaseResponse {
    @SerializedName("pay_url")
    public String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
