/*
 * Holds three strings for an origin mark, originMark, originMarkIcon and originMarkNo, stored as
 * given; each stays null until its setter runs.
 */
package com.velvafen.mobile.delivery.pojo.zone;

import java.io.Serializable;

public class OriginMarkInfo implements Serializable {

    private String originMark;
    private String originMarkIcon;
    /**
     * Kept as a String, so leading zeros or letters in it are preserved.
     */
    private String originMarkNo;

    public String getOriginMark() {
        return originMark;
    }

    public String getOriginMarkIcon() {
        return originMarkIcon;
    }

    public String getOriginMarkNo() {
        return originMarkNo;
    }

    public void setOriginMark(String originMark) {
        this.originMark = originMark;
    }

    public void setOriginMarkIcon(String originMarkIcon) {
        this.originMarkIcon = originMarkIcon;
    }

    public void setOriginMarkNo(String originMarkNo) {
        this.originMarkNo = originMarkNo;
    }

    @Override
    public String toString() {
        // Quotes each value, so an unset field prints as 'null' inside the quotes.
        return "OriginMarkInfo{" +
                "originMark='" + originMark + '\'' +
                ", originMarkIcon='" + originMarkIcon + '\'' +
                ", originMarkNo='" + originMarkNo + '\'' +
                '}';
    }
}
