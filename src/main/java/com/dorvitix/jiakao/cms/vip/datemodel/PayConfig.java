/*
 * Flattens a PayConfigClient into four maps keyed by pay_id, holding price, name, repeat flag and
 * days. Each getter falls back to 0, "" or false for an unknown id or a null stored value.
 * getPayList gives the same flattening as an ordered list without building the maps. If two
 * benefits list the same pay_id, the later entry overwrites the earlier one in every map.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayConfig {


    public static final String VIP_MONTH_TYPE = "baoyue";
    public static final String VIP_SEASON_TYPE = "baoji";
    public static final String VIP_YEAR_TYPE = "baonian";

    private Map<String, Double> payType2price = new HashMap<>();
    private Map<String, String> payType2name = new HashMap<>();
    private Map<String, Boolean> payType2allowRepeat = new HashMap<>();
    private Map<String, Integer> payType2days = new HashMap<>();

    public PayConfig(PayConfigClient payConfigClient) {
        // Both the benefit list and each pay list must be non-null; iterating a null list throws
        // NullPointerException.
        for (PayConfigClient.VipBenefit vipBenefit : payConfigClient.getVipBenefit()) {
            for (PayConfigClient.VipBenefit.PayList payList : vipBenefit.getPayList()) {
                String payType = payList.getPayId();
                // Only the value 1 counts as allowed. The comparison unboxes the Integer, so a
                // missing allow_repeat throws here.
                payType2allowRepeat.put(payType, payList.getAllowRepeat() == 1);
                payType2price.put(payType, payList.getPayPrice());
                payType2name.put(payType, payList.getName());
                payType2days.put(payType, payList.getDays());
            }

        }
    }

    /**
     * Static, so callers can list the options without building the maps; the order is benefit by
     * benefit, then each benefit's pay list order.
     */
    public static List<PayConfigClient.VipBenefit.PayList> getPayList(PayConfigClient payConfigClient) {
        List<PayConfigClient.VipBenefit.PayList> list = new ArrayList<>();
        for (PayConfigClient.VipBenefit vipBenefit : payConfigClient.getVipBenefit()) {
            for (PayConfigClient.VipBenefit.PayList payList : vipBenefit.getPayList()) {
                list.add(payList);
            }
        }
        return list;
    }

    public int getDays(String payType) {
        Integer value = payType2days.get(payType);
        if (value == null) {
            return 0;
        }
        return value;
    }

    public String getName(String payType) {
        String value = payType2name.get(payType);
        if (value == null) {
            return "";
        }
        return value;
    }

    public double getPrice(String payType) {
        Double value = payType2price.get(payType);
        if (value == null) {
            return 0;
        }
        return value;
    }

    public String getPriceDisplay(String payType) {
        // Concatenating the double keeps its decimal form, so 30 shows as "￥30.0" and 29.9 as
        // "￥29.9"; an unknown id shows "￥0.0".
        return "￥" + getPrice(payType);
    }

    public boolean isAllowRepeat(String payType) {
        Boolean value = payType2allowRepeat.get(payType);
        if (value == null) {
            return false;
        }
        return value;
    }

}
