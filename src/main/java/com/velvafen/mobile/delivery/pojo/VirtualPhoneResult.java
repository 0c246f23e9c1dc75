/*
 * Holds the number to dial for a call, an optional extension, a description and whether the number
 * is a virtual one. It is a plain holder whose fields start null or false and are changed only
 * through setters.
 */
package com.velvafen.mobile.delivery.pojo;

public class VirtualPhoneResult {
    private String dialNum;//拨打的号码
    private String virtualNum;// 隐号
    private String numDesc;//  描述
    private boolean isVirtualNum;
    /** 分机号；非空时先拨打 {@link #getDialNum()}，再按相应的分机号码 */
    private String extendNum;

    public String getDialNum() {
        return dialNum;
    }

    public String getExtendNum() {
        return extendNum;
    }

    public String getNumDesc() {
        return numDesc;
    }

    public String getVirtualNum() {
        return virtualNum;
    }

    /**
     * The boolean is read through getIsVirtualNum and written through setIsVirtualNum rather than
     * through an is-prefixed getter.
     */
    public boolean getIsVirtualNum() {
        return isVirtualNum;
    }

    public void setDialNum(String dialNum) {
        this.dialNum = dialNum;
    }

    public void setExtendNum(String extendNum) {
        this.extendNum = extendNum;
    }

    public void setIsVirtualNum(boolean isVirtualNum) {
        this.isVirtualNum = isVirtualNum;
    }

    public void setNumDesc(String numDesc) {
        this.numDesc = numDesc;
    }

    public void setVirtualNum(String virtualNum) {
        this.virtualNum = virtualNum;
    }
}
