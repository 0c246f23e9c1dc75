package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * A second-level feedback choice under a FeedbackFirstCategory.
 */
public class FeedbackSecondCategory implements Serializable {

    private int id;
    private String name;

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
}
