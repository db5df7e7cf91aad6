package com.zalnolix.android.commons.utils;

import java.util.regex.Pattern;

public class CheckParamsUtils {
    /** 6-16 letters, digits or common ASCII symbols; no spaces, no other characters. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9!-/:-@\\[-`{-~]{6,16}$");
    /** A mainland China mobile number. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * With letters and digits, the four ranges cover all printable ASCII except space. Null fails.
     */
    public static boolean checkPass(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * Eleven digits: a 1, then 3-9, then nine more. Null fails.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
