package com.velvafen.mobile.delivery.pojo.servicecenter;

import java.util.List;

/**
 * A section of the service center: its title and entries.
 */
public class ServiceInfoConfigWrapper {

    private String title;
    private List<ServiceInfoConfigChild> children;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ServiceInfoConfigChild> getChildren() {
        return children;
    }

    public void setChildren(List<ServiceInfoConfigChild> children) {
        this.children = children;
    }
}
