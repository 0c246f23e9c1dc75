/*
 * Holds one list of receipt image strings, public and also exposed through accessors; unset, it is
 * null.
 */
package com.velvafen.mobile.freight.pojo;

import java.util.List;

public class FreightReceipts {

    public List<String> receiptImgList;

    public List<String> getReceiptImgList() {
        return receiptImgList;
    }

    public void setReceiptImgList(List<String> receiptImgList) {
        this.receiptImgList = receiptImgList;
    }
}
