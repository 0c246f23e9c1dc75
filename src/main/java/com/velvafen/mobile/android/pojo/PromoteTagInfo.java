package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/**
 * One promotion attached to an order, as the order detail lists it: its logo, its text, the extra
 * earning it brings (a number as text) and the page that explains it.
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
}
