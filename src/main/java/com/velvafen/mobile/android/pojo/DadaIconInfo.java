/*
 * Holds display data for one icon entry: an image, text, a subscript icon and text, and a url.
 * Each is a plain string behind a getter and setter with no checks.
 */
package com.velvafen.mobile.android.pojo;

public class DadaIconInfo {

    private String icon_img;
    private String icon_text;
    private String subscript_icon;
    private String subscript_text;
    /**
     * The url is kept as received, and nothing here validates or opens it.
     */
    private String url;

    public String getIcon_img() {
        return icon_img;
    }

    public void setIcon_img(String icon_img) {
        this.icon_img = icon_img;
    }

    public String getIcon_text() {
        return icon_text;
    }

    public void setIcon_text(String icon_text) {
        this.icon_text = icon_text;
    }

    public String getSubscript_icon() {
        return subscript_icon;
    }

    public void setSubscript_icon(String subscript_icon) {
        this.subscript_icon = subscript_icon;
    }

    public String getSubscript_text() {
        return subscript_text;
    }

    public void setSubscript_text(String subscript_text) {
        this.subscript_text = subscript_text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
