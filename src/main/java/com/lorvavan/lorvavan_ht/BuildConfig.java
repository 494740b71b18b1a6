package com.lorvavan.lorvavan_ht;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lorvavan.lorvavan_ht";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "1.4.3";
  public static final String OFFICIAL_HOST = "https://console.vendor.example";
}
