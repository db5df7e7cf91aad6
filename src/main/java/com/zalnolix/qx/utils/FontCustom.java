/*
 * setFont returns null for any context, so callers get no Typeface.
 */
package com.zalnolix.qx.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontCustom {

	public static Typeface setFont(Context context) {
		return null;
	}
}
