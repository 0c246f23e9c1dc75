package com.weltetia.sdk.oklog;

public final class R {

  private R() {
  }

  public static final class string {

    public static final int app_name = 0x7f12008a;
    public static final int jdsdk_name = 0x7f1204d8;

    private string() {
    }
  }
}
