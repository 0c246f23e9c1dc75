/*
 * Keeps per-order tracking context in a memory map keyed by order id and mirrors it as one JSON
 * list in shared preferences, so entries survive a restart. cacheOrder records the context when an
 * order arrives. reportTracking later looks it up, sends one real-time log event with location and
 * distance, then drops the entry, so each cached order reports at most once. Both entry points
 * return at once unless the remote flag equals 1. Every change rewrites the whole stored list,
 * trimmed to at most 50 entries.
 */
package app.order.timer.routeplan

import android.text.TextUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.route.OrderTrackingInfo
import com.velvafen.mobile.delivery.pojo.route.RouteTrackingData
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import java.util.concurrent.ConcurrentHashMap

object RouteTrackingCache {

    private const val KEY_ORDER_CACHE_LIST = "order_cache_list"
    private const val SP_NAME = "route_tracking_cache"

    /**
     * Keyed by orderId, so caching the same order again replaces its earlier context instead of
     * adding a second entry.
     */
    private val memoryCache = ConcurrentHashMap<Long, OrderTrackingInfo>()

    /**
     * Runs on first access to the object, so persisted entries are already in memory before
     * cacheOrder or reportTracking reads the map.
     */
    init {
        loadCache()
    }

    @JvmStatic
    fun cacheOrder(
        taskId: String,
        businessLine: String,
        orderId: Long,
        orderIds: List<Long>,
        pushTime: Long?
    ) {
        if (!isAlgoPathTrackEnabled()) return

        // The last argument is the creation time from the device clock, separate from pushTime,
        // which may be null.
        val info = OrderTrackingInfo(
            taskId,
            businessLine,
            orderId,
            orderIds,
            pushTime,
            System.currentTimeMillis()
        )

        memoryCache[orderId] = info

        persistCache()
    }

    @JvmStatic
    fun reportTracking(orderId: Long, lon: Double, lat: Double, distance: Float) {
        if (!isAlgoPathTrackEnabled()) return

        // No cached context means no event, for example an order never cached or one already
        // reported.
        val info = memoryCache[orderId] ?: return

        // Null taskId and businessLine become empty strings and a null pushTime becomes 0. The
        // distance is truncated, so 12.9f is sent as 12.
        uploadTrack(
            RouteTrackingData(
                orderId = orderId.toString(),
                taskId = info.taskId?.toString() ?: "",
                storeLon = lon,
                storeLat = lat,
                distance = distance.toInt(),
                pathTime = System.currentTimeMillis(),
                pushTime = info.pushTime ?: 0L,
                businessLine = info.businessLine ?: ""
            )
        )

        // Removing only after the upload means a second report for the same order finds nothing
        // and is ignored.
        memoryCache.remove(orderId)

        persistCache()
    }

    fun persistCache() {
        try {
            val list = memoryCache.values.toList()
            // With 53 entries the three with the smallest pushTime are removed, and a null
            // pushTime counts as 0, so those go first.
            if (list.size > 50) {
                // Drop the oldest entries by push time so that at most 50 remain
                val overflow = list.sortedBy { it.pushTime ?: 0L }.take(list.size - 50)
                overflow.forEach { info -> info.orderId?.let { memoryCache.remove(it) } }
            }

            // The values are read again after trimming so the stored JSON matches the map.
            val array = memoryCache.values.toList()
            val json = JsonUtil2.toJson(array)
            SharedPrefs.getInstance(SP_NAME)
                .putString(KEY_ORDER_CACHE_LIST, json)
        } catch (e: Exception) {
        }
    }

    fun loadCache() {
        try {
            // The default of "[]" parses to an empty list when nothing has been stored yet.
            val json = SharedPrefs.getInstance(SP_NAME)
                .getString(KEY_ORDER_CACHE_LIST, "[]")
            if (!TextUtils.isEmpty(json)) {
                val list = JsonUtil2.parseArray(json, OrderTrackingInfo::class.java)
                // Entries without an orderId are skipped because they cannot be keyed.
                list?.forEach { info ->
                    info.orderId?.let { orderId ->
                        memoryCache[orderId] = info
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    fun uploadTrack(data: RouteTrackingData) {
        try {
            AppLogSender.setRealTimeEpLog(
                "1006580",
                EventParams.of("businessLine", data.businessLine)
                    .put("storeLon", data.storeLon)
                    .put("storeLat", data.storeLat)
                    .put("distance", data.distance)
                    .put("orderId", data.orderId)
                    .put("taskId", data.taskId)
                    .put("pathTime", data.pathTime)
                    .put("pushTime", data.pushTime)
                    .params
            )
        } catch (e: Exception) {
        }
    }

    /**
     * A missing config value defaults to 0, so tracking stays off unless it is set to 1.
     */
    fun isAlgoPathTrackEnabled(): Boolean {
        return RemoteConfig.getIntValue("a_enable_algo_path_track", 0) == 1
    }
}
