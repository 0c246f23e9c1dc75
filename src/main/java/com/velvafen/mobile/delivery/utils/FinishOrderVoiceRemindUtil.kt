package com.velvafen.mobile.delivery.utils

import app.common.permission.DistanceCalculator
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers the receiver position of each order being delivered and, as the courier's location
 * comes in, asks for the finish-order voice reminder once the courier is within the remind
 * distance of one of them. The distances and the interval come from the remote config.
 */
object FinishOrderVoiceRemindUtil {

    private val orderLocations = ConcurrentHashMap<Long, DadaLatLng>()
    private var lastRemindTime = 0L

    /** The same object, for callers that reach it as an instance. */
    @JvmStatic
    val inst: FinishOrderVoiceRemindUtil
        get() = this

    @JvmStatic
    fun getRemindDistance(): Int = RemoteConfig.getInt("a_finish_order_voice_remind_distance", 0)

    @JvmStatic
    fun getFetchVoiceDistance(): Int = RemoteConfig.getInt("a_fetch_order_voice_distance", 0)

    @JvmStatic
    fun getArriveShopVoiceDistance(): Int = RemoteConfig.getInt("a_arrive_shop_voice_distance", 0)

    /** Seconds between two reminders. */
    fun getRemindInterval(): Int = RemoteConfig.getInt("a_finish_order_voice_remind_interval", 60)

    /** Distance in meters within which the delivery remark is shown on top. */
    fun getTopRemarkDistance(): Int = RemoteConfig.getInt("a_delivery_top_remark_distance", 500)

    @JvmStatic
    fun addRemind(orderId: Long, latLng: DadaLatLng) {
        // Orders without a valid receiver position can never be matched, so they are not kept.
        if (latLng.isAValidCoordinate()) {
            orderLocations[orderId] = latLng
        }
    }

    @JvmStatic
    fun addRemindOrder(orderId: Long, latLng: DadaLatLng) = addRemind(orderId, latLng)

    @JvmStatic
    fun addOrderLatLng(orderId: Long, latLng: DadaLatLng) = addRemind(orderId, latLng)

    @JvmStatic
    fun recordLocation(orderId: Long, latLng: DadaLatLng) = addRemind(orderId, latLng)

    @JvmStatic
    fun remind(orderId: Long, latLng: DadaLatLng) = addRemind(orderId, latLng)

    /** The order is finished: no more reminders for it. */
    @JvmStatic
    fun remind(orderId: Long) = removeRemind(orderId)

    /** The orders being delivered now: their receiver positions replace the remembered ones. */
    @JvmStatic
    fun updateOrders(orders: List<Order>?) {
        orderLocations.clear()
        orders?.forEach { addRemind(it.id, DadaLatLng(it.receiver_lat, it.receiver_lng)) }
    }

    @JvmStatic
    fun removeRemind(orderId: Long) {
        orderLocations.remove(orderId)
    }

    @JvmStatic
    fun onLocationUpdate(lat: Double, lng: Double) {
        val remindDistance = getRemindDistance()
        if (remindDistance <= 0 || orderLocations.isEmpty()) {
            return
        }
        val now = System.currentTimeMillis()
        if (now - lastRemindTime < getRemindInterval() * 1000L) {
            return
        }
        val near = orderLocations.values.any {
            DistanceCalculator.getLocationDistance(lat, lng, it.lat, it.lng) < remindDistance
        }
        if (near) {
            lastRemindTime = now
            FinishVoiceUtil.requestNearbyOrders(lat, lng)
        }
    }

    @JvmStatic
    fun release() {
        orderLocations.clear()
        lastRemindTime = 0L
    }
}
