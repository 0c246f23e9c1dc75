/*
 * Envelope for one message: a transaction id, the Header with client metadata, a type flag and a
 * TransData payload. It is a plain bean with no checks, so transType stays 0, matching neither
 * TYPE_REQUEST nor TYPE_RESPONSE, until it is set.
 */
package com.velvafen.mobile.android.netty.model;

import com.velvafen.basic.module.pojo.netty.TransData;

import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class TransPack {

    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;

    private String transId;

    private Header header;

    /**
     * Meant to hold TYPE_REQUEST (1) or TYPE_RESPONSE (2); the setter accepts any int.
     */
    private int transType;

    private TransData transData;

    public TransPack() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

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
