/*
 * Bundles a task's id, delivery count, package count and the list of its express items, with plain
 * getters and setters. Nothing ties deliveryCount or packageNum to the list's size; each value is
 * stored exactly as given.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.android.pojo.zone.ZoneExpressItem;

import java.util.List;

public class ZoneExpressTaskDetail {

    private int taskId;
    private int deliveryCount;
    private int packageNum;
    private List<ZoneExpressItem> deliveryInfoList;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(int deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show here; it is null until set.
     */
    public List<ZoneExpressItem> getDeliveryInfoList() {
        return deliveryInfoList;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setDeliveryInfoList(List<ZoneExpressItem> deliveryInfoList) {
        this.deliveryInfoList = deliveryInfoList;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, so each item's string form appears inside
        // the brackets.
        return "ZoneExpressTaskDetail{" +
                "taskId=" + taskId +
                ", deliveryCount=" + deliveryCount +
                ", packageNum=" + packageNum +
                ", deliveryInfoList=" + deliveryInfoList +
                '}';
    }
}
