package com.jd.location;

import java.io.Serializable;

/**
 * One cell tower as CellManager reads it: mcc, mnc, lac (TAC for LTE/NR, network id for CDMA),
 * cid (base station id for CDMA), network type (CellManager.NETWORK_TYPE_*), signal in dBm.
 */
public class JDCellInfo implements Serializable {
    private int mcc;
    private int mnc;
    private int lac;
    private int cid;
    private int networkType;
    private boolean cdma;
    private int strength;
    private long scanTimestamp;

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /** CDMA base station id: CellManager stores it as the cid. */
    public int getBid() {
        return cid;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getNetworkTypeName() {
        switch (networkType) {
            case CellManager.NETWORK_TYPE_GSM:
                return "GSM";
            case CellManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case CellManager.NETWORK_TYPE_WCDMA:
                return "WCDMA";
            case CellManager.NETWORK_TYPE_LTE:
                return "LTE";
            case CellManager.NETWORK_TYPE_NR:
                return "NR";
            default:
                return "UNKNOWN";
        }
    }

    public boolean isCdma() {
        return cdma;
    }

    public void setCdma(boolean cdma) {
        this.cdma = cdma;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public long getScanTimestamp() {
        return scanTimestamp;
    }

    public void setScanTimestamp(long scanTimestamp) {
        this.scanTimestamp = scanTimestamp;
    }

    /** "mcc,mnc,lac,cid,strength". */
    public String toBaiduBtsString() {
        return mcc + "," + mnc + "," + lac + "," + cid + "," + strength;
    }

    /** CDMA: "mcc,sid,nid,bid,strength" (the mnc field holds the system id). */
    public String toBaiduCdmaString() {
        return mcc + "," + mnc + "," + lac + "," + getBid() + "," + strength;
    }

    @Override
    public String toString() {
        return getNetworkTypeName() + "[" + toBaiduBtsString() + "," + scanTimestamp + "]";
    }
}
