/*
 * Groups three strings, a mark, its icon and its number, into a serializable bean with plain
 * accessors.
 */
package com.velvafen.mobile.android.pojo.zone;

import java.io.Serializable;

public class OriginMarkInfo implements Serializable {

    /**
     * All three fields stay null until set, and no setter validates its input.
     */
    private String originMark;
    private String originMarkIcon;
    private String originMarkNo;

    public String getOriginMark() {
        return originMark;
    }

    public void setOriginMark(String originMark) {
        this.originMark = originMark;
    }

    public String getOriginMarkIcon() {
        return originMarkIcon;
    }

    public void setOriginMarkIcon(String originMarkIcon) {
        this.originMarkIcon = originMarkIcon;
    }

    public String getOriginMarkNo() {
        return originMarkNo;
    }

    public void setOriginMarkNo(String originMarkNo) {
        this.originMarkNo = originMarkNo;
    }

    /**
     * Wraps each value in single quotes, printing null as null when a field was never set.
     */
    @Override
    public String toString() {
        return "OriginMarkInfo{" +
                "originMark='" + originMark + '\'' +
                ", originMarkIcon='" + originMarkIcon + '\'' +
                ", originMarkNo='" + originMarkNo + '\'' +
                '}';
    }
}
