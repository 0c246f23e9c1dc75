/*
 * Keeps a disk-cached millisecond timestamp per user and order that hides an order's top remark
 * for one day after it is cleared. init opens the DiskLruCache once and queues a sweep of old
 * entries. clearRemark writes the current time on a single background thread, while getTopRemark
 * checks config, order status and distance before reading that timestamp synchronously through
 * hasRecentRemark. An entry counts as expired once it is 86,400,000 ms (one day) old, in both the
 * read path and the sweep. Until init succeeds the cache is null, so clearing and sweeping do
 * nothing and every order counts as not recently cleared.
 */
package app.remark.cache

import android.content.Context
import android.text.TextUtils
import app.common.permission.DistanceCalculator
import app.config.ConfigKeys
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil
import com.pelbeza.commons.pojo.PhoneInfo
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import com.bumptech.glide.disklrucache.DiskLruCache as a

/**
 * 配送偏好磁盘缓存工具类（单例）
 *
 * 说明：
 * - key 规则：delivery_preference_remark_{userId}_{orderId}
 * - value 为最近一次写入时间（毫秒时间戳，字符串形式）
 * - 缓存目录名为 delivery_preference_remark_cache，位于应用缓存目录下。
 */
object DeliveryRemarkCache {

    /**
     * Null until init opens it, and stays null if opening fails.
     */
    private var cache: a? = null
    /**
     * One worker thread runs writes and sweeps in the order they are submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun getRemindInterval(): Int = FinishOrderVoiceRemindUtil.inst.getRemindInterval()

    /**
     * 将当前时间写入指定订单的缓存，一天内不再返回该订单的顶部备注。
     */
    @JvmStatic
    fun clearRemark(orderId: Long) {
        // The key is built when the task runs, so it uses the user id current at that moment.
        cache?.also { props ->
            executor.execute {
                val key = buildKey(orderId)
                val edit = props.edit(key)
                try {
                    // Slot 0 is the only value, since init opens with one value per key; the text
                    // is epoch milliseconds, e.g. "1700000000000".
                    edit?.set(0, System.currentTimeMillis().toString())
                    edit?.commit()
                } catch (e: Exception) {
                    // An edit that fails to set or commit is aborted so the key is not left
                    // locked; a null edit skips the write.
                    edit?.abort()
                }
            }
        }
    }

    /**
     * 获取需要在订单详情页顶部展示的备注文案。
     *
     * 规则：
     * 1. 仅当 [ConfigKeys.isDeliveryPreferenceOptimizeClosed] 为 false、订单状态为 3 且存在顶部备注时才可能返回备注；
     * 2. 距离阈值小于等于 0，或当前位置到收货地址的距离不小于阈值时不返回；
     * 3. 若 [hasRecentRemark] 返回 true，不返回任何文案。
     */
    @JvmStatic
    fun getTopRemark(order: Order?, lat: Double, lng: Double): String? {
        order ?: return null
        if (ConfigKeys.isDeliveryPreferenceOptimizeClosed()) {
            return null
        }
        // Only status 3 with non-empty remark text goes on; all other orders fall through to null.
        if (order.order_status == 3 && !TextUtils.isEmpty(order.detailPageTopShowRemark)) {
            val distanceStandard: Int = FinishOrderVoiceRemindUtil.inst.getTopRemarkDistance()
            // A non-positive threshold turns the remark off; otherwise, with threshold 500, a
            // distance of 320 goes on and 500 or more returns null.
            if (distanceStandard <= 0) return null
            val curDistance = DistanceCalculator.calculateSphereDistance(lat, lng, order.receiver_lat, order.receiver_lng)
            if (curDistance >= distanceStandard) return null
            // The disk lookup runs only after every other condition has passed.
            if (hasRecentRemark(order.id)) {
                return null
            }
            return order.detailPageTopShowRemark
        }
        return null
    }

    /**
     * 清理过期缓存
     */
    fun cleanupExpired() {
        cache?.also { props ->
            executor.execute(ExpiredRemarkCleaner(props))
        }
    }

    /**
     * Scans the cache directory for value files that carry the key prefix and removes entries
     * whose stored time is at least one day old.
     */
    private class ExpiredRemarkCleaner constructor(private val dc: a) :
        Runnable {
        override fun run() {
            try {
                val now = System.currentTimeMillis()
                val dir: File = dc.directory
                val files: Array<File>? = dir.listFiles()
                if (files != null) {
                    for (file in files) {
                        val name = file.name
                        // Value 0 of key k is stored as file "k.0", so stripping the last two
                        // characters gives the key back, e.g. "delivery_preference_remark_12_34.0"
                        // becomes "delivery_preference_remark_12_34".
                        if (name.startsWith("delivery_preference_remark_") && name.endsWith(".0")) {
                            val keyName = name.substring(0, name.length - 2)
                            // A null snapshot leaves the file untouched.
                            val snap = dc.get(keyName)
                            if (snap != null) {
                                try {
                                    val value = snap.getString(0)
                                    if (!value.isNullOrBlank()) {
                                        // Now 1,700,086,400,000 minus a stored 1,700,000,000,000
                                        // is exactly 86,400,000, so that entry is removed.
                                        if (now - value.toLong() >= 86400000L) {
                                            dc.remove(keyName)
                                        }
                                    }
                                } catch (e: Exception) {
                                    // 读取或解析失败时直接删除该文件
                                    file.delete()
                                }
                            }
                        }
                    }
                    // Writes the journal after the removals; other errors end the sweep silently.
                    dc.flush()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 构造 key：delivery_preference_remark_{userId}_{orderId}
     */
    private fun buildKey(orderId: Long) = "delivery_preference_remark_" + PhoneInfo.userId + "_" + orderId

    /**
     * 是否在一天内写入过该订单的时间戳
     */
    private fun hasRecentRemark(orderId: Long): Boolean {
        // True only for a parsable timestamp under one day old, e.g. 3 hours gives 10,800,000 <
        // 86,400,000; a closed cache, a missing or blank value, or a read or parse exception all
        // give false.
        cache?.let { dc ->
            try {
                val set = dc.get(buildKey(orderId))
                if (set != null) {
                    val last = set.getString(0)
                    if (!last.isNullOrBlank()) {
                        val now = System.currentTimeMillis()
                        val diff = now - last.toLong()
                        return diff < 86400000L
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        return false
    }

    /**
     * Version 1, one value per key, 1,048,576-byte limit. A failed open leaves the cache null so a
     * later call retries, and every call queues a sweep.
     */
    fun init(context: Context) {
        if (cache == null) {
            try {
                cache = a.open(
                    File(context.cacheDir, "delivery_preference_remark_cache"),
                    1,
                    1,
                    1048576L
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        cleanupExpired()
    }
}
