package com.zalnolix.android.commons.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: lowercase hex MD5 (UTF-8) of the params sorted by key as "k=v&k=v" (the keys
 * "sign" and "time" and null values left out), then "&time=" + time, then "&key=" + the secret.
 */
public class GenerateSignDemo {
    private static final String SIGN_KEY = "qx-sign-secret";

    /**
     * Keys sort in natural String order, uppercase first, and a null key throws from the TreeMap.
     * Example: {b=2, a=1} with time 5 hashes "a=1&b=2&time=5&key=" plus the secret.
     */
    public static String generateCommonSign(long time, HashMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (entry.getValue() == null || "sign".equals(entry.getKey()) || "time".equals(entry.getKey())) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        // When no params remain, the text starts with "&time=".
        text.append("&time=").append(time).append("&key=").append(SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte, so the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
