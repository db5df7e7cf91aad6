package com.zalnolix.qx.utils;

/** The app's name for the commons date helper. */
public class DateUtils extends com.zalnolix.android.commons.utils.DateUtils {
}
