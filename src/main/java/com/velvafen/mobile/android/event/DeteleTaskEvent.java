package com.velvafen.mobile.android.event;

/**
 * 点击待接单页面 关闭按钮  删除任务
 *
 */
public class DeteleTaskEvent {
    /**
     * Stays 0 unless the sender sets it after construction.
     */
    public long taskId;
}
