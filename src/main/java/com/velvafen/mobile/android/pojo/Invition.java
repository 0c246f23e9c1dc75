package com.velvafen.mobile.android.pojo;

/** The invite message that the invite-friends screen shares: a title and the text. */
public class Invition {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
