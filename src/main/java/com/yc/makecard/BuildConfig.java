package com.yc.makecard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.yc.makecard";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "24.6.2";
  public static final int VERSION_CODE = 13;
  public static final Integer time = 20211221;
}
