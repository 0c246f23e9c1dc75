/*
 * Holds two order counts, withoutSmsReplyOrderNum and orderNum, as ints that read 0 until set.
 */
package com.velvafen.mobile.android.pojo;

public class NoContactOrderNum {
    /**
     * order_num(int, optional): 未接入订单总数 ,
     */

    private int withoutSmsReplyOrderNum;

    private int orderNum;

    /**
     * Neither count is checked against the other, and nothing keeps one below the other.
     */
    public int getWithoutSmsReplyOrderNum() {
        return withoutSmsReplyOrderNum;
    }

    public void setWithoutSmsReplyOrderNum(int withoutSmsReplyOrderNum) {
        this.withoutSmsReplyOrderNum = withoutSmsReplyOrderNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
