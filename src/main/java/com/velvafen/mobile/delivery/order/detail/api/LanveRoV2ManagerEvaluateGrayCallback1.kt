/*
 * A no-op callback object; invoking it does nothing at all.
 */
package com.velvafen.mobile.delivery.order.detail.api

/**
 * evaluateGray 的空回调。
 */
object LanveRoV2ManagerEvaluateGrayCallback1 : () -> Unit {
    override fun invoke() {
    }
}
