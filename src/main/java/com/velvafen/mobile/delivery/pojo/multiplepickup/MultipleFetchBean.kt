/*
 * Groups titles, main order ids and order lists for orders waiting for arrival and waiting for
 * fetch, plus a cached lookup of the main waiting-for-arrival order.
 */
package com.velvafen.mobile.delivery.pojo.multiplepickup

import com.velvafen.mobile.delivery.pojo.v2.Order

data class MultipleFetchBean(
    val waitFetchMainTitle: String? = null,
    val waitFetchSubTitle: String? = null,
    val waitArriveMainTitle: String? = null,
    val waitArriveSubTitle: String? = null,
    // 需要到哪个商户去取货Id
    val mainWaitArriveOrderId: Long? = null,
    val mainWaitFetchOrderId: Long? = null,
    // 待到达商户的订单
    val waitArriveList: List<Order>? = null,
    // 待取货的订单
    val waitFetchList: List<Order>? = null,
    // 是否可继续取货
    val keepFetch: Boolean? = null,
    var waitArriveTogetherOrderIds: List<Long>? = null,
    var waitFetchTogetherOrderIds: List<Long>? = null
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var batchFetchForce = false

    // 待到达列表中 id 与 mainWaitArriveOrderId 相同的订单
    val arriveShopOrder by lazy {
        // Computed once on first read, then cached; null when the main id is null or no listed
        // order has it.
        mainWaitArriveOrderId?.run {
            waitArriveList?.firstOrNull { it.id == mainWaitArriveOrderId }
        }
    }

}
