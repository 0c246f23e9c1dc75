package com.velvafen.mobile.delivery.pojo;

import com.velvafen.mobile.delivery.R;

import java.io.Serializable;

/**
 * Colour tag of an order (id 0 means none): the tag text and its background.
 */
public class ColorOrder implements Serializable {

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

    public int getBgResource() {
        return R.drawable.bg_tag_color_order;
    }
}
