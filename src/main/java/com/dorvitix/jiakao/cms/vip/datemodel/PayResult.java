package com.dorvitix.jiakao.cms.vip.datemodel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a recharge order; pay_url is the order string handed to Alipay.
 */
public class PayResult extends AbstractBaseData {

    /**
     * Filled by Gson from the JSON key pay_url; stays null when the reply has no such key.
     */
    @SerializedName("pay_url")
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
