package com.velvafen.mobile.android.event;

/**
 * 事件对应请求状态码
 *
 */
public interface EventStatus {
    /**
     * 成功
     */
    int STATUS_SUCCESS = 1;

    /**
     * 失败
     * 主要业务流程错误
     */
    int STATUS_FAIL = 2;

    /**
     * 异常
     * 代码导致或者网络异常
     */
    int STATUS_ERROR = 3;

}
