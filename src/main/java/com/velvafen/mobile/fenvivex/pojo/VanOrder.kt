/*
 * Serializable van-delivery order model that implements IBaseOrder, holding ids,
 * accept/arrive/fetch/finish/cancel timestamps, distance limits, status text, supplier and
 * receiver contacts and coordinates, and money amounts. Four helper methods measure the distance
 * from the phone's current position in PhoneInfo to the receiver or the supplier, either from a
 * cached value or through an asynchronous callback. All four use the travel mode from
 * resolveRideType(null) and pass a missing coordinate on as 0.0.
 */
package com.velvafen.mobile.fenvivex.pojo

import app.common.permission.DistanceCalculator
import app.order.timer.routeplan.TravelModes
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.im.IMUserInfo
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo
import com.pelbeza.commons.pojo.PhoneInfo
import java.io.Serializable
import java.math.BigDecimal

/**
 * Most timestamps default to 0 instead of null, as does finishedHours, and payerPhone defaults to
 * an empty string. Callers reading these fields should treat 0 as "not set" as well as null.
 */
open class VanOrder(
    var orderAdditionalRemark: VanRemarkInfo?,
    var orderId: Long?,
    var taskId: Long?,
    var cityId: Long?,
    var transporterId: Int?,
    var acceptTime: Long? = 0,
    var expectArriveTime: Long? = 0,
    var actualArriveTime: Long? = 0,
    var expectFetchTime: Long? = 0,
    var actualFetchTime: Long? = 0,
    var actualFinishTime: Long? = 0,
    var expectFinishTime: Long? = 0,
    var actualCancelTime: Long? = 0,
    var displayTags: List<Tag>?,
    var arriveDistanceLimit: Int?,
    var fetchDistanceLimit: Int?,
    var finishDistanceLimit: Int?,
    var startBill: Int?,
    var modifyBill: Int?,
    var deliveryStatus: Int?,
    var deliveryStatusString: String? = null,
    var orderProcessInfo: OrderProcessInfo?,
    var orderInfo: String?,
    var orderStatus: Int?,
    var orderStatusString: String?,
    var orderTimeLimitColor: String?,
    var orderTimeLimitString: String?,
    var receiverAddress: String?,
    var receiverDistance: Double?,
    var receiverLat: Double?,
    var receiverLng: Double?,
    var receiverName: String?,
    var receiverPhone: String?,
    var sourceFrom: String?,
    var supplierAddress: String?,
    var supplierId: String?,
    var supplierLat: Double?,
    var supplierLng: Double?,
    var supplierName: String?,
    var supplierPhone: String?,
    var distanceBetweenYouAndSupplier: Float?,
    var carriageExpenseShow: String?,
    var orderCancelReason: String?,
    var componentAlert: ComponentAlert? = null,
    var earnings: BigDecimal?,
    var deliverFee: BigDecimal?,
    var basicExpense: BigDecimal?,
    var tips: BigDecimal?,
    var carriageExpense: BigDecimal?,
    var extraFee: VanOrderExtraFeeBean? = null,
    var finishedHours: Long? = 0,
    var payerPhone: String? = "",
    var imInfo: IMUserInfo? = null
) : IBaseOrder, Serializable {

    // 距离联想
    fun receiverDistanceBetweenYou(): Float {
        // Returns the cached walk distance from the phone to the receiver, or 0f when the cache
        // yields null. A zero result can therefore mean either no cached value or a true zero
        // distance.
        return DistanceCalculator.getCachedWalkDistance(
            PhoneInfo.lat,
            PhoneInfo.lng,
            receiverLat ?: 0.0,
            receiverLng ?: 0.0,
            TravelModes.INSTANCE.resolveRideType(null)
        ) ?: 0.0f
    }

    //距离联想(异步回调)
    fun receiverDistanceBetweenYou(listener: DistanceCalculator.DistanceCallback?) {
        // Asynchronous form: the result goes only to the listener, which may be null. Here the
        // travel mode comes first in the argument list, unlike the cached call.
        DistanceCalculator.asyncWalkDistanceSearch(
            TravelModes.INSTANCE.resolveRideType(null),
            PhoneInfo.lat,
            PhoneInfo.lng,
            receiverLat ?: 0.0,
            receiverLng ?: 0.0,
            listener
        )
    }

    // Same cached lookup as the receiver version, using the supplier coordinates, with the same 0f
    // fallback.
    fun supplierDistanceBetweenYou(): Float {
        return DistanceCalculator.getCachedWalkDistance(
            PhoneInfo.lat,
            PhoneInfo.lng,
            supplierLat ?: 0.0,
            supplierLng ?: 0.0,
            TravelModes.INSTANCE.resolveRideType(null)
        ) ?: 0.0f
    }

    //距离联想(异步回调)
    fun supplierDistanceBetweenYou(listener: DistanceCalculator.DistanceCallback?) {
        // Asynchronous supplier lookup that reports its result only through the listener.
        DistanceCalculator.asyncWalkDistanceSearch(
            TravelModes.INSTANCE.resolveRideType(null),
            PhoneInfo.lat,
            PhoneInfo.lng,
            supplierLat ?: 0.0,
            supplierLng ?: 0.0,
            listener
        )
    }
}
