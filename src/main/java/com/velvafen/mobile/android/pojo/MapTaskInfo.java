/*
 * Wraps an OrderTaskInfo with an int type that says which kind of map marker it is.
 */
package com.velvafen.mobile.android.pojo;

public class MapTaskInfo {

    public static final int TYPE_ORDER_MARKER = 1;
    public static final int TYPE_DETAIL_MARKER = 2;

    public MapTaskInfo(OrderTaskInfo taskInfo, int type) {
        this.taskInfo = taskInfo;
        this.type = type;
    }

    public OrderTaskInfo taskInfo;
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OrderTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(OrderTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * True only for type 1; type 2 or any other int returns false.
     */
    public boolean isOrderMarker() {
        return type == TYPE_ORDER_MARKER;
    }
}
