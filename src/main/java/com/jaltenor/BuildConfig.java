package com.jaltenor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jaltenor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 162;
  public static final String VERSION_NAME = "1.6.2";
  public static final String EXBL_URL = "http://logs.tracing.example/";
  public static final String REPORT_URL = "http://metric.tracing.example";
  public static final boolean LOG_DEBUG = true;
}
