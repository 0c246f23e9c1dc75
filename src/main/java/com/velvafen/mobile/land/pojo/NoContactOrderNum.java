/*
 * Two order counters, a total and those without an SMS reply. Both default to 0, and no relation
 * between them is enforced.
 */
package com.velvafen.mobile.land.pojo;

public class NoContactOrderNum {
    private int orderNum;
    private int withoutSmsReplyOrderNum;

    public int getOrderNum() {
        return orderNum;
    }

    public int getWithoutSmsReplyOrderNum() {
        return withoutSmsReplyOrderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setWithoutSmsReplyOrderNum(int withoutSmsReplyOrderNum) {
        this.withoutSmsReplyOrderNum = withoutSmsReplyOrderNum;
    }
}
