/*
 * Data for the order-cancelled popup: order, sender and receiver details, titles, an acknowledge
 * URL, and a workbench flag that picks the server host.
 */
package com.velvafen.mobile.delivery.pojo

import web.urls.ServerHosts

/**
 * 订单取消弹窗信息
 */

data class OrderCancelPushInfo(
        val orderId: Long?,
        val receiverAddress: String?,
        val receiverName: String?,
        val senderAddress: String?,
        val senderName: String?,
        val didFetch: Boolean?,
        val title: String?, // 订单取消
        val subTitle: String?, // 订单已取消，请妥善处理后再平台继续接单
        val ackUrl: String?,
        val workBench: Int = 0, // 标示工作台
        val hideOrderDetail: Boolean? = false

) {

    // 工作台为 1 时使用工作台的 host，否则使用默认 host
    fun mapWorkBenchToHost(): String? {
        // Any workBench value other than 1, including the default 0, yields the default host.
        return if (workBench != 1) ServerHosts.defaultHost() else ServerHosts.workBenchHost()
    }
}
