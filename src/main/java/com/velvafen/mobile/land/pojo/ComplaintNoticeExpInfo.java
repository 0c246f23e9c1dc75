package com.velvafen.mobile.land.pojo;

/**
 * The complaint reminder shown on the land home page: its title, message and time, and where a
 * tap leads (the ticket with bizId when it is positive, else the link).
 */
public class ComplaintNoticeExpInfo {
    private String title;
    private String msg;
    private String noticeTime;
    private String link;
    private long bizId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getBizId() {
        return bizId;
    }

    public void setBizId(long bizId) {
        this.bizId = bizId;
    }
}
