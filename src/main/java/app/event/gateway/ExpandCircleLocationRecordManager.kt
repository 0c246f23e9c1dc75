/*
 * Keeps a buffer of recent valid location fixes and hands them out as a compressed trace.
 * onLocationUpdate validates a fix and passes it to addRecord, which appends it to a BoundedQueue
 * under recordLock. putTraceData and getTraceData take a snapshot under the same lock, serialize
 * it to JSON, gzip it and Base64-encode it. updateSwitch and updateCapacity pull remote settings
 * into enabled and capacity, and nothing is recorded until updateSwitch reads a switch value of 1.
 * onLocationUpdate, putTraceData and the two update methods do nothing while
 * PluginStatus.isEnabled() returns true.
 */
package app.event.gateway

import android.util.Base64
import app.common.permission.BoundedQueue
import app.plugin2.PluginStatus
import app.util3.EventParams
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.mobile.android.module.locate.bean.LocationInfo
import com.velvafen.mobile.delivery.utils.location.ExpandCircleLocationInfo
import com.pelbeza.commons.tools.DevUtil
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.GZIPOutputStream
import kotlin.concurrent.withLock

object ExpandCircleLocationRecordManager {
    /**
     * Volatile so the unlocked checks in onLocationUpdate, putTraceData and getTraceData see
     * writes made under recordLock by updateSwitch.
     */
    @Volatile
    private var enabled = false

    /**
     * Read only when recordBuffer is first created. The queue is never reset to null, so a later
     * updateCapacity does not resize an existing queue.
     */
    private var capacity = 60

    // 锁保护共享资源
    private val recordLock = ReentrantLock()
    /**
     * Created lazily by addRecord, and read or written only while recordLock is held.
     */
    private var recordBuffer: BoundedQueue<ExpandCircleLocationInfo>? = null

    fun onLocationUpdate(location: LocationInfo?) {
        if (!PluginStatus.isEnabled()) {
            location?.let { lInfo ->
                if (!enabled) {
                    return
                }
                try {
                    DevUtil.d(TAG, "currentThread1=" + Thread.currentThread().name)
                    // 检查坐标有效性
                    if (!(lInfo.latitude >= -90 && lInfo.latitude <= 90 && lInfo.longitude >= -180 && lInfo.longitude <= 180)) {
                        // Out-of-range fixes, for example latitude 91 or longitude -181, are
                        // dropped without logging.
                        return
                    }
                    // Time is stored in whole seconds, so 12345 ms becomes 12.
                    addRecord(
                        ExpandCircleLocationInfo(
                            lInfo.latitude,
                            lInfo.longitude,
                            System.currentTimeMillis() / 1000L,
                            lInfo.providerStr
                        )
                    )
                } catch (ex: Throwable) {
                    DevUtil.e(TAG, "addExpandCircleLocationInfo e:" + ex.message)
                    AppLogSender.sendLogNew(1106508, EventParams.factory.of("errorMsg", ex.message).params)
                }
            }
        }
    }

    /**
     * 添加记录
     */
    fun addRecord(record: ExpandCircleLocationInfo) {
        recordLock.withLock {
            // Rechecked under the lock so that a record cannot land in the buffer after
            // updateSwitch has disabled recording and cleared the buffer.
            if (!enabled) {
                return
            }
            if (recordBuffer == null) {
                recordBuffer = BoundedQueue(capacity)
            }
            recordBuffer?.add(record)
        }
    }

    /**
     * 将轨迹数据放入到扩散圈
     */
    fun putTraceData(dataMap: MutableMap<String, Any>) {
        if (!PluginStatus.isEnabled()) {
            if (!enabled) {
                return
            }
            val traceData = getTraceData()
            // An empty string can mean disabled, no records, a lock timeout or a failure. In every
            // case the traceData key is left out of the map rather than set to an empty value.
            if (traceData.isEmpty()) {
                return
            }
            dataMap["traceData"] = traceData
        }
    }

    /**
     * 压缩并编码字符串
     */
    fun compressAndEncode(input: String?): String {
        if (input.isNullOrEmpty()) return ""
        return try {
            val baos = ByteArrayOutputStream()
            // use closes the gzip stream before toByteArray, which writes the gzip trailer.
            // Reading the bytes earlier would give incomplete data.
            GZIPOutputStream(baos).use { gzos ->
                gzos.write(input.toByteArray(Charsets.UTF_8))
            }
            // Base64.DEFAULT wraps its output with line breaks, so the result may contain
            // newlines.
            Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            AppLogSender.sendLogNew(1106508, EventParams.factory.of("errorMsg", ex.message).params)
            ""
        }
    }

    /**
     * 获取轨迹数据
     */
    fun getTraceData(): String {
        if (!enabled) {
            return ""
        }
        return try {
            val records = snapshotRecords()
            // A null from snapshotRecords, after a timeout or an interrupt, is treated the same as
            // an empty buffer.
            if (records.isNullOrEmpty()) {
                return ""
            }
            val jsonStr = JsonUtil.toJsonString(records)
            compressAndEncode(jsonStr)
        } catch (e: Throwable) {
            DevUtil.e(TAG, "getTraceData failed: ${e.message}")
            AppLogSender.sendLogNew(1106508, EventParams.factory.of("errorMsg", e.message).params)
            ""
        }
    }

    /**
     * 获取轨迹快照
     */
    private fun snapshotRecords(): List<ExpandCircleLocationInfo>? {
        return try {
            // 尝试获取锁，最多等待80ms
            val locked = recordLock.tryLock(80, TimeUnit.MILLISECONDS)
            // Waiting at most 80 ms bounds how long a caller blocks while a writer holds the lock.
            // On timeout, no trace is returned.
            if (!locked) {
                DevUtil.e(TAG, "snapshotLocationRecords timeout")
                AppLogSender.sendLogNew(1106508, EventParams.factory.of("errorMsg", "read timeout").params)
                return null
            }
            try {
                // JSON serialization in getTraceData runs on this result after the lock is
                // released.
                recordBuffer?.toList() ?: emptyList()
            } finally {
                recordLock.unlock()
            }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that was cleared when the exception was thrown, so
            // callers can still see it.
            Thread.currentThread().interrupt()
            DevUtil.e(TAG, "snapshotLocationRecords interrupted: ${e.message}")
            AppLogSender.sendLogNew(1106508, EventParams.factory.of("errorMsg", e.message).params)
            null
        }
    }

    /**
     * 更新容量
     */
    fun updateCapacity() {
        if (PluginStatus.isEnabled()) {
            return
        }
        // The default of 60 matches the initial capacity.
        val newCapacity = RemoteConfig.reader.getInt("a_dada_location_record_capacity", 60)
        recordLock.withLock {
            capacity = newCapacity
        }
    }

    /**
     * 更新开关状态
     */
    fun updateSwitch() {
        if (PluginStatus.isEnabled()) {
            return
        }
        // Only the value 1 enables recording. 0, any other value, or the default disables it.
        val newEnabled = RemoteConfig.reader.getInt("a_dada_location_record_switch", 0) == 1
        recordLock.withLock {
            enabled = newEnabled
            // Disabling empties the buffer but keeps the queue object, so the old capacity stays
            // in effect.
            if (!enabled) {
                recordBuffer?.clear()
            }
        }
    }

    private const val TAG = "ExpandCircleLocationRecordManager"
}
