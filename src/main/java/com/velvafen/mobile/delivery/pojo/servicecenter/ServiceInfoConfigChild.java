package com.velvafen.mobile.delivery.pojo.servicecenter;

/**
 * An entry of the service center: icon, title, and the page it opens (a dadaknight:// route or a web url).
 */
public class ServiceInfoConfigChild {

    private String icon;
    private String title;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
