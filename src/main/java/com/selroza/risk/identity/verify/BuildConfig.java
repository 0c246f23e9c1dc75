package com.selroza.risk.identity.verify;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selroza.risk.identity.verify";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20220215;
  public static final String VERSION_NAME = "1.6.02";
  /**
   * 策略配置查询地址
   */
  public static final String host_api = "https://identify.provider.example/f/securityQueryConfig";
  public static final String is_jdjr = "is_jdjr";
}
