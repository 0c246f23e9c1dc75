/*
 * Groups time-limit entries under one date string. Each nested DateAggreListBean pairs a
 * time-limit string with an order count, and AggregateOrder holds a list of these groups.
 */
package com.velvafen.mobile.land.mytask.fetch.biz;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TimeLimitAggreListBean {

    private String dateString;
    private List<DateAggreListBean> dateAggreList;


    public List<DateAggreListBean> getDateAggreList() {
        return dateAggreList;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateAggreList(List<DateAggreListBean> dateAggreList) {
        this.dateAggreList = dateAggreList;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    /**
     * Static, so entries are created and filled without any outer TimeLimitAggreListBean instance.
     */
    @Keep
    public static class DateAggreListBean {
        /**
         * Defaults to 0 until setOrderCount is called.
         */
        private int orderCount;
        private String timeLimitString;

        public int getOrderCount() {
            return orderCount;
        }

        public String getTimeLimitString() {
            return timeLimitString;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public void setTimeLimitString(String timeLimitString) {
            this.timeLimitString = timeLimitString;
        }
    }
}
