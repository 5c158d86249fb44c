/*
 * One purchase record: the recharge type and the buy time, stored in seconds from buy_ts and
 * returned in milliseconds.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import com.google.gson.annotations.SerializedName;

/**
 * 充值历史
 */
public class PayHistory {

    @SerializedName("buy_ts")
    private Integer buySecond;
    @SerializedName("recharge_type")
    private String rechargeType;

    public long getBuyTs() {
        // 1000L widens the product to long, so 1,600,000,000 s becomes 1,600,000,000,000 ms
        // without int overflow; a null buySecond throws on unboxing.
        return buySecond * 1000L;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setBuySecond(Integer buyTs) {
        buySecond = buyTs;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

}
