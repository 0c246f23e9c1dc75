/*
 * Distinguishes an empty result from a network failure for exception-service requests.
 */
package com.velvafen.mobile.delivery.order.exception.presenter

enum class ExceptionRequestErrorType {
    //异常服务获取数据为空
    EMPTY_DATA,

    //网络异常
    NET_ERROR
}
