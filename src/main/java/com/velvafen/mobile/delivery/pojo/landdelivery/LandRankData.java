package com.velvafen.mobile.delivery.pojo.landdelivery;

/**
 * The land courier's rank notice (direct push types 2 and 3), shown once as a dialog on the land home.
 * expireTime (epoch millis) is how long the home keeps reporting the notice as already shown.
 */
public class LandRankData {
    private int type;
    private String title;
    private String content;
    private long expireTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
