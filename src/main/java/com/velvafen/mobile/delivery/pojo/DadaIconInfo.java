/*
 * Plain holder for a banner icon: an image, a main text, a subscript icon and text, and a url.
 * Each is a string with a getter and setter and no checks.
 */
package com.velvafen.mobile.delivery.pojo;

/**
 * @description banner
 */

public class DadaIconInfo {

    /**
     * icon_text : 再跑{1}单，达成任务拿{2}元
     * subscript_text : 已拿0元
     */

    private String icon_img;
    /**
     * Kept exactly as received, with the {1} and {2} placeholders from the sample above; nothing
     * in this class substitutes them.
     */
    private String icon_text;
    private String subscript_icon;
    private String subscript_text;
    private String url;

    public String getIcon_img() {
        return icon_img;
    }

    public String getIcon_text() {
        return icon_text;
    }

    public String getSubscript_icon() {
        return subscript_icon;
    }

    public String getSubscript_text() {
        return subscript_text;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon_img(String icon_img) {
        this.icon_img = icon_img;
    }

    public void setIcon_text(String icon_text) {
        this.icon_text = icon_text;
    }

    public void setSubscript_icon(String subscript_icon) {
        this.subscript_icon = subscript_icon;
    }

    public void setSubscript_text(String subscript_text) {
        this.subscript_text = subscript_text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
