/*
 * Holds one page of after-service results: a total count plus the list of JDAfterServiceItem
 * entries, exposed through plain accessors and toString.
 */
package com.velvafen.mobile.land.pojo;

import java.util.List;

public class JDAfterServiceDetail {
    private int total;

    private List<JDAfterServiceItem> details;

    public List<JDAfterServiceItem> getDetails() {
        return details;
    }

    public int getTotal() {
        return total;
    }

    public void setDetails(List<JDAfterServiceItem> details) {
        this.details = details;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Each item is printed through its own toString, and a null list prints as null.
        return "JDAfterServiceDetail{" +
                "total=" + total +
                ", details=" + details +
                '}';
    }
}
