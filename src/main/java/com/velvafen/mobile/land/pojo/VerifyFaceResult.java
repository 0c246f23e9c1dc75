package com.velvafen.mobile.land.pojo;

/**
 * The answer of the face check against a record: status 1 passed, 2 failed, 3 failed (try again),
 * with the title and text to show.
 */
public class VerifyFaceResult {
    private int status;
    private String title;
    private String text;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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
