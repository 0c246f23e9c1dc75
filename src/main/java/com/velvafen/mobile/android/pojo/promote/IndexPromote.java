package com.velvafen.mobile.android.pojo.promote;

/**
 * Home-page promotion data parsed from JSON: switch flag, QR code with its small image, title, content and invite code.
 */
public class IndexPromote {
    private int promoteSwitch;
    private String qcode;
    private String smallImg;
    private String title;
    private String content;
    private String inviteCode;

    public int getPromoteSwitch() {
        return promoteSwitch;
    }

    public String getQcode() {
        return qcode;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
