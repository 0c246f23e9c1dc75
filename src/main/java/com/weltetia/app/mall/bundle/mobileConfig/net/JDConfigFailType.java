package com.weltetia.app.mall.bundle.mobileConfig.net;

import common.annotation.ClassMarker;

/**
 * 请求失败类型
 */
@ClassMarker
public enum JDConfigFailType {
    /**
     * 解密异常
     */
    DECRYPT_EXCEPTION,
    /**
     * 网络io异常
     */
    IO_ERROR,
    /**
     * 网络被禁止
     */
    NETWORK_DENIED,
    /**
     * 未知异常
     */
    UNKNOWN
}
