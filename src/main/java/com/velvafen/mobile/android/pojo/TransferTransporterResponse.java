/*
 * Response holder that pairs a transfer count with a list of TransferTransporter entries.
 * transferNum is stored on its own and is not derived from the list's size. The getter returns the
 * stored list itself.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.resident.pojo.TransferTransporter;

import java.util.List;

public class TransferTransporterResponse {

  private int transferNum;
  private List<TransferTransporter> transporterList;

  public int getTransferNum() {
    return transferNum;
  }

  public void setTransferNum(int transferNum) {
    this.transferNum = transferNum;
  }

  public List<TransferTransporter> getTransporterList() {
    return transporterList;
  }

  public void setTransporterList(List<TransferTransporter> transporterList) {
    this.transporterList = transporterList;
  }
}
