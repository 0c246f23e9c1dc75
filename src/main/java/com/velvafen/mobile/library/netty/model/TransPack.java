/*
 * Envelope for one socket-channel message: a transaction id, a Header, a type and a TransData
 * body, all set through plain setters.
 */
package com.velvafen.mobile.library.netty.model;

import com.velvafen.basic.module.pojo.netty.TransData;

public class TransPack {
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;

    private String transId;
    private Header header;
    /**
     * Expected to be TYPE_REQUEST or TYPE_RESPONSE. It stays 0, which matches neither, until set,
     * and the setter does not check the value.
     */
    private int transType;
    private TransData transData; // 数据体

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public TransData getTransData() {
        return transData;
    }

    public void setTransData(TransData transData) {
        this.transData = transData;
    }

}
