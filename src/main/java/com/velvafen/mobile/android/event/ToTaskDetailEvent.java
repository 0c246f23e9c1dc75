/*
 * Has no constructor, so taskInfo starts null and senders must set it after creating the event.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.OrderTaskInfo;

/**
 * 去订单详情页面
 */
public class ToTaskDetailEvent {
    public OrderTaskInfo taskInfo;
}
