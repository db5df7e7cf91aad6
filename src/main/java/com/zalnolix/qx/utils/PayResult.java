package com.zalnolix.qx.utils;

import java.util.Map;

/**
 * Alipay payment result, from the map PayTask.payV2 returns (keys resultStatus, result, memo).
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null. result is kept as the raw string.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
