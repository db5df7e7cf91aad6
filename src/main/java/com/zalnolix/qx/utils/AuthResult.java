/*
 * Pulls the status, result code and auth code out of an Alipay authorisation result map,
 * optionally stripping surrounding double quotes from the two codes.
 */
package com.zalnolix.qx.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay authorisation result: the map from the SDK holds resultStatus, result and memo; result is
 * an "&"-joined list of key=value pairs with auth_code and result_code.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three fields null, and an empty result leaves only resultStatus
        // set.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs are matched by prefix, so unknown keys are skipped and a repeated key keeps its
        // last value; with quote removal, auth_code="abc" gives abc.
        for (String pair : result.split("&")) {
            if (pair.startsWith("auth_code=")) {
                authCode = removeBrackets(pair.substring("auth_code=".length()), removeBrackets);
            } else if (pair.startsWith("result_code=")) {
                resultCode = removeBrackets(pair.substring("result_code=".length()), removeBrackets);
            }
        }
    }

    private static String removeBrackets(String value, boolean remove) {
        // Each end is stripped on its own, so a lone quote becomes an empty string.
        if (remove && !TextUtils.isEmpty(value)) {
            if (value.startsWith("\"")) {
                value = value.substring(1);
            }
            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
