package com.albelor.educationoa.ui;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.albelor.educationoa.ui";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 43;
  public static final String VERSION_NAME = "v4.8";
}
