package com.privobex.fawjf.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.privobex.fawjf.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qdfaw";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.2.6-rc51-SNAPSHOT";
  public static final String CUSTOME = "qdfaw";
}
