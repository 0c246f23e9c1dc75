package com.jd.idcard.media;

import f.b.a;

@a
public abstract interface JDCNCallback {
  @a
  public abstract void ocrCallback(String callback);
  
  @a
  public abstract String getSaveFilePath();
}
