/*
 * One purchase record from the pay history: the days bought and when the purchase happened.
 */
package pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayHistoryItem {
    @Expose
    @SerializedName("recharge_days")
    public int rechargeDays;

    @Expose
    @SerializedName("buy_ts")
    public long buyTs;
}
