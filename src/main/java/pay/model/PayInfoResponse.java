/*
 * Pay query reply: the server's current time plus the purchase history list that
 * UserRequests.queryPayInfo hands to UserInfoStore.
 */
package pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayInfoResponse extends BaseResponse {
    @Expose
    @SerializedName("now_ts")
    public long nowTs;

    @Expose
    @SerializedName("pay_history")
    public List<PayHistoryItem> payHistory;
}
