/*
 * A batch of after-service items: a total count and the item list carried in this response.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.land.pojo.JDAfterServiceItem;

import java.util.List;

public class JDAfterServiceDetail {
    /**
     * total is stored separately and is not derived from details.size(), so the two can differ,
     * for example a total of 40 with 10 items returned.
     */
    private int total;
    private List<JDAfterServiceItem> details;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<JDAfterServiceItem> getDetails() {
        return details;
    }

    public void setDetails(List<JDAfterServiceItem> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "JDAfterServiceDetail{" +
                "total=" + total +
                ", details=" + details +
                '}';
    }
}
