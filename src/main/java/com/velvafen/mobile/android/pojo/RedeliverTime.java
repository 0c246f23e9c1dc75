/*
 * Serializable holder for a redelivery date, its display text and the time ranges offered for that
 * date.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;
import java.util.List;

public class RedeliverTime implements Serializable {
  private String redeliverDate;
  private String redeliverDateString;
  private List<String> redeliverTimeRanges;

  public String getRedeliverDate() {
    return redeliverDate;
  }

  public void setRedeliverDate(String redeliverDate) {
    this.redeliverDate = redeliverDate;
  }

  public String getRedeliverDateString() {
    return redeliverDateString;
  }

  public void setRedeliverDateString(String redeliverDateString) {
    this.redeliverDateString = redeliverDateString;
  }

  /**
   * Returns the stored list itself, so changes a caller makes show up in this object.
   */
  public List<String> getRedeliverTimeRanges() {
    return redeliverTimeRanges;
  }

  public void setRedeliverTimeRanges(List<String> redeliverTimeRanges) {
    this.redeliverTimeRanges = redeliverTimeRanges;
  }
}
