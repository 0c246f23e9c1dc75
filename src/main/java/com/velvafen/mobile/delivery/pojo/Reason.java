package com.velvafen.mobile.delivery.pojo;

/**
 * A complaint reason the courier can pick for an order.
 */
public class Reason {

    private int id;
    private String info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
