/*
 * Another no-op callback object whose invoke body is left empty.
 */
package com.velvafen.mobile.delivery.order.detail.api

/**
 * evaluateGray 的空回调。
 */
object LanveRoV2ManagerEvaluateGrayCallback2 : () -> Unit {
    override fun invoke() {
    }
}
