package com.weltetia.app.mall.bundle.mobileConfig.net;

import common.annotation.ClassMarker;

/**
 * 处理失败情况
 */
@ClassMarker
public interface IExceptionReportHandler {
    /**
     * 处理错误异常类型 {@link JDConfigFailType}
     *
     * @param type 错误异常类型
     */
    void reportException(JDConfigFailReason type);
}
