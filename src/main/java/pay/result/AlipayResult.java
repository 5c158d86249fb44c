/*
 * Copies the resultStatus, result and memo entries of an Alipay result map into strings, and
 * renders them back as one JSON-like text that can be sent to the server.
 */
package pay.result;

import android.text.TextUtils;

import java.util.Map;

public class AlipayResult {
    /**
     * These defaults stay in place when the map is null or lacks a key; other keys are ignored.
     */
    public String resultStatus = "";
    public String result = "{}";
    public String memo = "";

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            switch (key) {
                case "resultStatus":
                    // A null value here replaces the default, and toString then prints null
                    // between the quotes.
                    this.resultStatus = rawResult.get(key);
                    break;
                case "result":
                    this.result = rawResult.get(key);
                    // toString inserts result unquoted, so an empty or null value falls back to
                    // "{}" to keep the output parseable.
                    this.result = TextUtils.isEmpty(this.result) ? "{}" : this.result;
                    break;
                case "memo":
                    this.memo = rawResult.get(key);
                    break;
                default:
                    break;
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // Example: with the defaults this yields {"memo":"","result":{},"resultStatus":""}.
        return String.format("{\"memo\":\"%s\",\"result\":%s,\"resultStatus\":\"%s\"}", memo, result, resultStatus);
    }
}
