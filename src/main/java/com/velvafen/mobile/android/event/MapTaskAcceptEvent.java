/*
 * Wraps one OrderTaskInfo in a public field set by the constructor; a null argument is stored as
 * it is.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.OrderTaskInfo;

public class MapTaskAcceptEvent {
    /**
     * 在地图上抢单
     */

    public OrderTaskInfo taskInfo;

    public MapTaskAcceptEvent(OrderTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
