/*
 * Plain data holder for a side promotion's image, link and integer switch. It has no logic and no
 * defaults besides null and 0.
 */
package com.velvafen.mobile.android.pojo.promote;

public class SidePromote {
    private String promoteImg;
    private String promoteLink;
    private int promoteSwitch;

    public String getPromoteImg() {
        return promoteImg;
    }

    public void setPromoteImg(String promoteImg) {
        this.promoteImg = promoteImg;
    }

    public String getPromoteLink() {
        return promoteLink;
    }

    public void setPromoteLink(String promoteLink) {
        this.promoteLink = promoteLink;
    }

    public int getPromoteSwitch() {
        return promoteSwitch;
    }

    public void setPromoteSwitch(int promoteSwitch) {
        this.promoteSwitch = promoteSwitch;
    }
}
