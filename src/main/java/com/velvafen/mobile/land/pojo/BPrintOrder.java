/*
 * Holds a list of aggregated print orders together with three int counts and limits. Three of the
 * four fields are public as well as having accessors, so callers can read or write them either
 * way.
 */
package com.velvafen.mobile.land.pojo;

import java.util.List;

public class BPrintOrder {
  public List<AggrePrintOrder> aggreOrderList;
  public int totalCount;
  public int maxQueryDays;
  private int maxDisplayCount;

  public List<AggrePrintOrder> getAggreOrderList() {
    return aggreOrderList;
  }

  public int getMaxDisplayCount() {
    return maxDisplayCount;
  }

  public int getMaxQueryDays() {
    return maxQueryDays;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setAggreOrderList(List<AggrePrintOrder> aggreOrderList) {
    this.aggreOrderList = aggreOrderList;
  }

  public void setMaxDisplayCount(int maxDisplayCount) {
    this.maxDisplayCount = maxDisplayCount;
  }

  public void setMaxQueryDays(int maxQueryDays) {
    this.maxQueryDays = maxQueryDays;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

}
