package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level feedback option; an option with children asks for one of them.
 */
public class FeedbackFirstCategory implements Serializable {

    private int id;
    private String name;
    private String icon;
    private List<FeedbackSecondCategory> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<FeedbackSecondCategory> getChildren() {
        return children;
    }

    public void setChildren(List<FeedbackSecondCategory> children) {
        this.children = children;
    }
}
