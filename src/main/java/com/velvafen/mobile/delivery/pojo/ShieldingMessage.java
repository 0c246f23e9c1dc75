package com.velvafen.mobile.delivery.pojo;

/**
 * Notice that the courier was shielded (blocked from orders), parsed from a notification's content (business type 70).
 */
public class ShieldingMessage {

    private String id;
    private String pushTitle;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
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
}
