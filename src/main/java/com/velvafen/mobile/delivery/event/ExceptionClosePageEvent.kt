/*
 * Holds one mutable nullable flag, isCancel, which starts as false rather than null.
 */
package com.velvafen.mobile.delivery.event

class ExceptionClosePageEvent {

    /**
     * 是否反应退出订单要取消
     */
    var isCancel: Boolean? = false
}
