package com.velvafen.mobile.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvafen.mobile.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "B001";
  public static final int VERSION_CODE = 100424;
  public static final String VERSION_NAME = "8.13.0";
  public static final String buidTime = "2018-04-25 16:49:39";
  public static final String gitSha = "e677c7972a60ddbde4522b971e77";
}
