package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/**
 * One promotion shown under an order's addresses: its logo, text, the extra earning it brings and
 * the page that explains it. Comes inside the order from the server.
 */
public class PromoteTagInfo implements Serializable {

    private String logo;
    private String desc;
    private String earning;
    private String url;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The banner form (older order detail): its name, extra cash, background and text colours, and image. */
    private String name;
    private String cash;
    private String cash_color;
    private String content_color;
    private String image;

    public String getName() {
        return name;
    }

    public String getCash() {
        return cash;
    }

    public String getCash_color() {
        return cash_color;
    }

    public String getContent_color() {
        return content_color;
    }

    public String getImage() {
        return image;
    }
}
