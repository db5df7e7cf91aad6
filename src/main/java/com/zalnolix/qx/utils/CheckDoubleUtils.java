/*
 * Debounces clicks with one static timestamp shared by both methods, so a click accepted by either
 * one starts the window for the other.
 */
package com.zalnolix.qx.utils;

/**
 * 防止多次点击的工具类
 */
public class CheckDoubleUtils {

	private static long lastClickTime;

	/**
	 * 小于1.6秒快速点击时，视为重复点击
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();

		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1600) {
			return true;
		}
		// Only accepted clicks update the time. For example, with clicks at 0, 1000 and 2000 ms,
		// only 0 and 2000 pass the 1600 ms check.
		lastClickTime = time;

		return false;
	}

	public static boolean isShortDoubleClick(int delaTime) {
		long time = System.currentTimeMillis();

		long timeD = time - lastClickTime;

		if (0 < timeD && timeD < delaTime) {
			return true;
		}
		lastClickTime = time;

		return false;
	}
}
