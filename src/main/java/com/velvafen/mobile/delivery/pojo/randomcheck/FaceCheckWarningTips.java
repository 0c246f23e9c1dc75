package com.velvafen.mobile.delivery.pojo.randomcheck;

/**
 * Plain holder for the texts and countdown of a face-check warning. The getters return fields
 * exactly as set, so the strings may be null and remainSecond is 0 until set. Nothing here starts
 * or runs a timer.
 */
public class FaceCheckWarningTips {

    //失败提示
    private String failTips;
    //告警时间
    private int remainSecond;
    //告警文案
    private String tips;
    //是否有失败告警
    private boolean enableExpire;

    public String getFailTips() {
        return failTips;
    }

    public int getRemainSecond() {
        return remainSecond;
    }

    public String getTips() {
        return tips;
    }

    public boolean isEnableExpire() {
        return enableExpire;
    }

    public void setEnableExpire(boolean enableExpire) {
        this.enableExpire = enableExpire;
    }

    public void setFailTips(String failTips) {
        this.failTips = failTips;
    }

    public void setRemainSecond(int remainSecond) {
        this.remainSecond = remainSecond;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
