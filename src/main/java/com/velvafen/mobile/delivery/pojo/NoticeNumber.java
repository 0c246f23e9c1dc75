/*
 * Holds an unread count and a status code, both ints that default to 0 when unset.
 */
package com.velvafen.mobile.delivery.pojo;

public class NoticeNumber {
    private int unreadCnt;
    private int status;

    public int getStatus() {
        return status;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }
}
