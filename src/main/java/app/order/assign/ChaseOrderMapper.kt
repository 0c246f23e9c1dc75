/*
 * Turns a chase-order appointment detail into an OrderTaskInfo marked as an assigned, full-page
 * chase order, copying supplier, receiver, time-limit, earnings and tag fields into a new Order.
 * Alongside this it keeps an in-memory map from order ID to same-delivery info. toOrderTaskInfo
 * first refreshes the entry for its order and then reads it back to fill the task's same-delivery
 * fields. The map lives as long as this object does.
 */
package app.order.assign

import com.velvafen.mobile.delivery.order.chaseorder.ChaseOrderAppointDetailModel
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order

/**
 * @Description: 追单字段到 Order / OrderTaskInfo 的映射
 */

object ChaseOrderMapper {

    /** 同地址配送信息的内存缓存，按订单 ID 存储 */
    private val sameDeliveryCache = HashMap<String, SameDeliveryInfo>()

    data class SameDeliveryInfo(
        val address: String,
        val relationOrderId: Long
    )

    /**
     * A null or empty ID returns null without a lookup.
     */
    fun findSameDeliveryInfo(orderId: String?): SameDeliveryInfo? {
        if (orderId.isNullOrEmpty()) return null
        return sameDeliveryCache[orderId]
    }

    fun cacheSameDeliveryInfo(orderId: String, relationOrderId: String?, address: String?) {
        val relatedId = relationOrderId.orEmpty().trim()
        val relatedOrderId = relatedId.toLongOrNull() ?: 0L
        // A relation ID that is blank, "0", non-numeric or not positive counts as no related order
        // and removes any earlier entry. For example, " 0012 " trims to "0012", parses to 12 and
        // is stored, while "abc" parses to 0 and clears the entry.
        if (relatedId.isEmpty() || relatedId == "0" || relatedOrderId <= 0) {
            sameDeliveryCache.remove(orderId)
            return
        }
        sameDeliveryCache[orderId] = SameDeliveryInfo(
            address = address.orEmpty().trim(),
            relationOrderId = relatedOrderId
        )
    }

    fun toOrderTaskInfo(model: ChaseOrderAppointDetailModel): OrderTaskInfo? {
        val orderId = model.resolvedOrderId()
        if (orderId.isEmpty()) return null
        // A non-numeric ID such as "A12" produces no task at all.
        val orderIdLong = orderId.toLongOrNull() ?: return null

        val order = Order().apply {
            setId(orderIdLong)
            order_status = 8
            supplier_name = model.supplierName.orEmpty().trim()
            supplier_address = model.supplierAddress.orEmpty().trim()
            supplier_lat = ChaseOrderAppointDetailModel.doubleOf(model.supplierLat)
            supplier_lng = ChaseOrderAppointDetailModel.doubleOf(model.supplierLng)
            receiver_address = model.receiverAddress.orEmpty()
            receiver_lat = ChaseOrderAppointDetailModel.doubleOf(model.receiverLat)
            receiver_lng = ChaseOrderAppointDetailModel.doubleOf(model.receiverLng)

            // The same limit string fills the current, dynamic and original time-limit fields.
            val finishTime = model.orderTimeLimitString.orEmpty()
            order_time_limit_string = finishTime
            dynamic_order_time_limit_string = finishTime
            origin_order_time_limit_string = finishTime
            finishTimeStr = model.finishTimeStr

            val earningsText = model.totalEarnings.orEmpty().trim()
            val earningsValue = model.earnings?.let { ChaseOrderAppointDetailModel.formatPrice(it) }.orEmpty()
            totalEarnings = earningsText
            model.earnings?.let { earnings = it.toDouble() }
            // The formatted numeric earnings take priority. When earnings is null, the trimmed
            // total-earnings text is used instead.
            earnings_string = earningsValue.ifEmpty { earningsText }
            extendEarningDetail = model.extendEarningDetail

            model.orderType?.let { order_type = it.toInt() }
            ChaseOrderAppointDetailModel.parseDouble(model.orderValue)?.let {
                order_value = it.toDouble().toFloat()
            }
            order_rich_info = model.orderRichInfo
            order_info = model.orderInfo
            // Null or empty tag lists are skipped, so the Order keeps whatever it held before for
            // that field.
            model.orderTypeTags
                ?.takeIf { it.isNotEmpty() }
                ?.let { tags -> orderTypeTags = ArrayList(tags.map { it.toTag() }) }
            model.activityTags
                ?.takeIf { it.isNotEmpty() }
                ?.let { tags -> activityTags = ArrayList(tags.map { it.toTag() }) }
            model.baseTags
                ?.takeIf { it.isNotEmpty() }
                ?.let { tags -> baseTags = ArrayList(tags.map { it.toTag() }) }
        }

        return OrderTaskInfo().apply {
            setOrder(order)
            isAssignOrder = true
            isChaseOrderFullPage = true
            // Writing and then reading back means a task whose relation ID is invalid gets no
            // same-delivery fields. Any stale entry from an earlier call is removed rather than
            // reused.
            cacheSameDeliveryInfo(
                orderId = orderId,
                relationOrderId = model.resolvedRelationOrderId(),
                address = order.receiver_address
            )
            findSameDeliveryInfo(orderId)?.let { sameDelivery ->
                sameDeliveryAddress = sameDelivery.address
                sameDeliveryRelationOrderId = sameDelivery.relationOrderId
            }
        }
    }
}
