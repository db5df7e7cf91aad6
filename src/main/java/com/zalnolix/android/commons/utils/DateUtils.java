package com.zalnolix.android.commons.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Formats an epoch-milliseconds timestamp with the pattern, in the device's time zone. */
    public static String getFormatTimeFromTimestamp(long timestamp, String pattern) {
        // A new formatter per call, so concurrent callers share no SimpleDateFormat state; an
        // invalid pattern throws.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }
}
