/*
 * Holds a transfer count and a list of transporters as plain fields. The count is stored apart
 * from the list and is not taken from its size, and the list can be null until set.
 */
package com.velvafen.mobile.resident.pojo;

import java.util.List;

public class TransferTransporterResponse {
    private int transferNum;
    private List<TransferTransporter> transporterList;

    public int getTransferNum() {
        return transferNum;
    }

    public List<TransferTransporter> getTransporterList() {
        return transporterList;
    }

    public void setTransferNum(int transferNum) {
        this.transferNum = transferNum;
    }

    public void setTransporterList(List<TransferTransporter> transporterList) {
        this.transporterList = transporterList;
    }
}
