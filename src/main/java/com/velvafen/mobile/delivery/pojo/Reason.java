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

    /** Sub-reasons (the older same-city abnormal sign-off lists them under their parent). */
    private java.util.List<Reason> children;

    public java.util.List<Reason> getChildren() {
        return children;
    }

    public void setChildren(java.util.List<Reason> children) {
        this.children = children;
    }

    public boolean hasChild() {
        return children != null && !children.isEmpty();
    }
}
