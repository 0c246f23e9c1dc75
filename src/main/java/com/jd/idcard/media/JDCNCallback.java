/*
 * Host-side contract that gives IDUtil a save path and receives the OCR result as JSON text.
 */
package com.jd.idcard.media;

import common.annotation.ClassMarker;

@ClassMarker
public abstract interface JDCNCallback {
  @ClassMarker
  public abstract void ocrCallback(String callback);
  
  @ClassMarker
  public abstract String getSaveFilePath();
}
