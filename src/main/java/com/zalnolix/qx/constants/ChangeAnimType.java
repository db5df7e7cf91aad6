/*
 * Distinct integer codes from 100 to 104, one for each kind of change animation.
 */
package com.zalnolix.qx.constants;

public class ChangeAnimType {
	public static int LEFT_RIGHT = 100;
	public static int SCALE = 101;
	public static int TOP_TO_LOW = 102;
	public static int LOW_TO_TOP = 104;
	public static int ROTE = 103;
}
