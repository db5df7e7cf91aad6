package com.zalnolix.qx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalnolix.qx";
  public static final String BUILD_TYPE = "qxLive";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0";
  // Field from build type: qxLive
  public static final boolean QX_TEST = false;
  // Field from build type: qxLive
  public static final boolean QX_LIVE = true;
  // Field from build type: qxLive
  public static final boolean QX_DEV = false;
  // Field from build type: qxLive
  public static final String QX_TYPE = "39";
  // Field from build type: qxLive
  public static final String USER_AGENT_PREFIX = "QX";
}
