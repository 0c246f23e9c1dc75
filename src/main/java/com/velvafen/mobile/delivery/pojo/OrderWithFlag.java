/*
 * Holds a single update timestamp that is both a public field and reachable through a getter and
 * setter.
 */
package com.velvafen.mobile.delivery.pojo;

public class OrderWithFlag  {
    public OrderWithFlag() {
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long update_time;
}
