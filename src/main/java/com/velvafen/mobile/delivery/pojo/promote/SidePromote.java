/*
 * Bean for a promotion image, the address it opens and a switch value, with plain getters and
 * setters and no defaults.
 */
package com.velvafen.mobile.delivery.pojo.promote;

public class SidePromote {

    /**
     * 推广图片的url
     */
    private String promoteImg;
    /**
     * 推广图片跳转的url
     */
    private String promoteLink;
    /**
     * 是否开启推广
     */
    private int promoteSwitch;

    public String getPromoteImg() {
        return promoteImg;
    }

    public String getPromoteLink() {
        return promoteLink;
    }

    /**
     * Given back as a raw int; this class does not decide which values mean on.
     */
    public int getPromoteSwitch() {
        return promoteSwitch;
    }

    public void setPromoteImg(String promoteImg) {
        this.promoteImg = promoteImg;
    }

    public void setPromoteLink(String promoteLink) {
        this.promoteLink = promoteLink;
    }

    public void setPromoteSwitch(int promoteSwitch) {
        this.promoteSwitch = promoteSwitch;
    }
}
