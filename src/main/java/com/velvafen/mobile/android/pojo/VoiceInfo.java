package com.velvafen.mobile.android.pojo;

/**
 * The answer to a two-way call request: the number the courier's phone is rung from first.
 */
public class VoiceInfo {
    private String displayNo;

    public String getDisplayNo() {
        return displayNo;
    }

    public void setDisplayNo(String displayNo) {
        this.displayNo = displayNo;
    }
}
