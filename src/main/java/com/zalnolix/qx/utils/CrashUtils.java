/*
 * Reports exceptions only as LogUtils debug lines, and nothing is rethrown.
 */
package com.zalnolix.qx.utils;

import com.apkfuns.logutils.LogUtils;

public class CrashUtils {

	public static void crash(Exception e) {
		LogUtils.d(e.toString());
	}

	public static void crash(Exception e, String msg) {
		LogUtils.d(msg);
	}
}
