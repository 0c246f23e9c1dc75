/*
 * One abnormal reason entry: an id, info and notice texts, a code, a countdown value and a tip
 * text. The tip text is never null when read or stored through its accessors.
 */
package com.velvafen.mobile.delivery.pojo;

public class JDAbnormalReason implements ComAbnormalReason {

    private int id;
    private String info;
    private String notice;
    private String jd_code;
    /**
     * The countdown defaults to 0 and is stored as given, without unit conversion.
     */
    private long noFaultCountdown;
    private String tipOverOneMinute;

    public JDAbnormalReason() {
    }

    public int getId() {
        return this.id;
    }

    public String getInfo() {
        return this.info;
    }

    public String getJd_code() {
        return this.jd_code;
    }

    public long getNoFaultCountdown() {
        return this.noFaultCountdown;
    }

    public String getNotice() {
        return this.notice;
    }

    public String getTipOverOneMinute() {
        // Null reads as "", and the setter also stores "" in place of null, so this getter never
        // returns null.
        return this.tipOverOneMinute == null ? "" : this.tipOverOneMinute;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setJd_code(String jd_code) {
        this.jd_code = jd_code;
    }

    public void setNoFaultCountdown(long noFaultCountdown) {
        this.noFaultCountdown = noFaultCountdown;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setTipOverOneMinute(String tipOverOneMinute) {
        // Normalizes null to "" on write, so a later direct read of the field also sees "" after
        // any call to this setter.
        this.tipOverOneMinute = tipOverOneMinute == null ? "" : tipOverOneMinute;
    }
}
