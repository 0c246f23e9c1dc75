/*
 * Holds a serializable route plan: a nullable list of nodes, each with location strings, timing
 * fields and a nullable list of orders. Each node is a multi-type adapter item and offers helpers
 * that read its first order or check whether all its orders have status 3. The isSelected and
 * orderTimeLimitSecondMill fields are var, so parsed objects can carry UI state afterwards.
 */
package com.velvafen.mobile.delivery.pojo.routeplan

import android.annotation.SuppressLint
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.delivery.pojo.Tag
import java.io.Serializable

@SuppressLint("NormalApiUseDetector")
data class RoutePlanNodeList(
    val routePlanNodeList: List<RoutePlanNode>? = null
) : Serializable {

    data class RoutePlanNode(
        val addressDetail: String? = null,
        val addressName: String? = null,
        val lat: String? = null,
        val lng: String? = null,
        val minFinishTimeStr : String? = null,
        val nodeIndex: Int? = null,
        val nodeType: Int? = null,
        val orderList: List<Order>? = null,
        val orderNum: Int? = null,
        val countdownThreshold: Int? = null,
        val finishTimeLimitSecond: Long? = null,
        val orderFinishTimeLimitString: String? = null,
        var orderTimeLimitSecondMill : Long? = null,

        var isSelected: Boolean = false
    ) : Serializable, MultiItemEntity {

        /**
         * 当前节点下的订单状态是否都为 3（无订单列表时为 false）
         */
        fun didFetchOrder(): Boolean {
            // A null list returns false, but an empty list returns true because the loop below
            // never runs.
            if (orderList == null) {
                return false
            }
            orderList.forEach {
                // A null order, or an order with a null status, counts as not 3 and ends the check
                // early with false.
                if (it?.orderStatus != 3) {
                    return false
                }
            }
            return true
        }

        /**
         * 当前节点第一个订单的订单状态
         */
        fun firOrderStatus(): Int? {
            // Returns null both when there is no first order and when that order's status is null.
            return firstOrder()?.orderStatus
        }

        /**
         * 取出当前节点的第一个订单的订单id
         */
        fun firstOrderId(): Long? {
            return firstOrder()?.orderId
        }

        /**
         * 当前节点的第一个订单
         */
        fun firstOrder(): Order? {
            return if (orderList?.isNotEmpty() == true) {
                // first() cannot throw here because the list was just checked as non-empty, and
                // the val property lets the null check smart-cast.
                orderList.first()
            } else {
                null
            }
        }

        override fun getItemType(): Int {
            // A null nodeType falls back to view type 0, so the adapter needs a layout registered
            // for 0.
            return nodeType ?: 0
        }

        data class Order(
            val finishTimeStr: String? = null,
            val lastFourOfReceiverPhoneInfo: LastFourOfReceiverPhoneInfo? = null,
            val orderId: Long? = null,
            val orderStatus: Int? = null,
            val receiptName: String? = null,
            val receiptNo: String? = null, // 订单号
            val receiptNos: List<String>? = null,
            val receiverAddress: String? = null, // 收货人地址
            val receiverLat: String? = null,
            val receiverLng: String? = null,
            val receiverName: String? = null,
            val supplierAddress: String? = null, // 发货人地址
            val supplierLat: String? = null,
            val supplierLng: String? = null,
            val supplierName: String? = null,

            val countdownThreshold: Int? = null,
            val finishTimeLimitSecond: Long? = null,
            val orderFinishTimeLimitString: String? = null,

            val reservationOrder : Boolean? = null,
            val reservationIcon : Tag? = null,

            var orderTimeLimitSecondMill : Long? = null,
            var orderType: Int? = null
        ) : Serializable {
            /**
             * The nested holder keeps the phone-suffix text and its popup text together, and both
             * may be null.
             */
            data class LastFourOfReceiverPhoneInfo(
                val lastFourOfReceiverPhoneStr: String? = null,
                val popText: String? = null
            ) : Serializable
        }
    }
}
