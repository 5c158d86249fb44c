/*
 * Gson model of the payment configuration reply: a list of named VIP benefits, each holding
 * payment options with an id, name, price, validity days and an allow_repeat flag. PayConfig reads
 * it to build its per-id lookups.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayConfigClient {

    @SerializedName("vip_benefit")
    private List<VipBenefit> vipBenefit;

    public List<VipBenefit> getVipBenefit() {
        return vipBenefit;
    }

    public void setVipBenefit(List<VipBenefit> vipBenefit) {
        this.vipBenefit = vipBenefit;
    }

    /**
     * Groups payment options under one benefit name.
     */
    public static class VipBenefit {
        @SerializedName("name")
        private String name;
        @SerializedName("pay_list")
        private List<PayList> payList;

        public String getName() {
            return name;
        }

        public List<PayList> getPayList() {
            return payList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayList(List<PayList> payList) {
            this.payList = payList;
        }

        public static class PayList implements Comparable {

            /**
             * Integer flag; PayConfig treats only 1 as allowing a repeat purchase.
             */
            @SerializedName("allow_repeat")
            private Integer allowRepeat;
            /**
             * Stored as given; PayConfig.getDays returns 0 when it is null.
             */
            @SerializedName("days")
            private Integer days;
            @SerializedName("name")
            private String name;
            @SerializedName("pay_id")
            private String payId;
            /**
             * Boxed and possibly null; PayConfig.getPrice turns a null into 0.
             */
            @SerializedName("pay_price")
            private Double payPrice;

            public Integer getAllowRepeat() {
                return allowRepeat;
            }

            public Integer getDays() {
                return days;
            }

            public String getName() {
                return name;
            }

            public String getPayId() {
                return payId;
            }

            public Double getPayPrice() {
                return payPrice;
            }

            public void setAllowRepeat(Integer allowRepeat) {
                this.allowRepeat = allowRepeat;
            }

            public void setDays(Integer days) {
                this.days = days;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPayId(String payId) {
                this.payId = payId;
            }

            public void setPayPrice(Double payPrice) {
                this.payPrice = payPrice;
            }

            /**
             * Returns 0 when the pay ids match under TextUtils.equals (so two null ids match) or
             * when the argument is not a PayList, and 1 for any other pair, in either direction.
             */
            @Override
            public int compareTo(Object o) {
                if (o instanceof PayList) {
                    PayList payList = (PayList) o;
                    if (TextUtils.equals(payId, payList.payId)) {
                        return 0;
                    }
                    return 1;
                }
                return 0;
            }
        }
    }
}
