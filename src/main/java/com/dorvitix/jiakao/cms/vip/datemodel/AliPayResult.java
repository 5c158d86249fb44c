/*
 * Copies the resultStatus, result and memo entries of an Alipay result map into fields and
 * rebuilds them as a JSON string in toString.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果
 */

public class AliPayResult {
    private String resultStatus = "";
    private String result = "{}";
    private String memo = "";

    public AliPayResult(Map<String, String> rawResult) {

        // A null map keeps the defaults: empty status and memo, and "{}" as the result.
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            switch (key) {
                case "resultStatus":
                    resultStatus = rawResult.get(key);
                    break;
                case "result":
                    result = rawResult.get(key);
                    // An empty result becomes "{}", because toString inserts it unquoted as a
                    // nested object.
                    if (TextUtils.isEmpty(result)) {
                        result = "{}";
                    }
                    break;
                case "memo":
                    memo = rawResult.get(key);
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // memo and resultStatus are wrapped in quotes, while result is inserted as it is.
        return String.format("{\"memo\":\"%s\",\"result\":%s,\"resultStatus\":\"%s\"}", memo, result, resultStatus);
    }
}
