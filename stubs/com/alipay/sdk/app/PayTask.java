// Stand-in for the Alipay SDK's PayTask (not served): answers "cancelled" (unpaid) unless a test sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the following payments succeed (true) or stay unpaid (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Runs the stand-in payment for an order string of "key=value&..." pairs. Unpaid gives
     * resultStatus 6001; paid gives 9000 with the order's out_trade_no in the result.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // showLoading is ignored and no payment page opens here, unlike the Alipay SDK.
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
            return result;
        }
        String tradeNo = Uri.parse("pay://order?" + orderInfo).getQueryParameter("out_trade_no");
        try {
            JSONObject response = new JSONObject().put("out_trade_no", tradeNo == null ? "" : tradeNo).put("code", "10000");
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }
}
