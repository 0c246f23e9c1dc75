package jd.wjlogin_sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "jd.wjlogin_sdk";
  public static final String BUILD_TYPE = "release";
}
