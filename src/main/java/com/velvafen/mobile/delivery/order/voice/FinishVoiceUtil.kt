/*
 * Tracks the receiver locations of pending orders and, once the rider comes within the configured
 * remind distance of one, asks the server for a pre-delivery voice prompt and queues it for TTS
 * playback. Locations live in orderLocations and are mirrored to a DiskLruCache as "fetched_<id>"
 * entries, while orders already sent to the server are kept in processedOrderIds and marked on
 * disk as "done_finish_<id>". initDiskCache must run first: until it opens the cache, every disk
 * write is skipped, and it restores both sets in the background. syncOrders, addOrderLocation and
 * removeCancelledOrder then keep the tracked set in line with the order list, and
 * requestNearbyOrders drives the server call. Changes to the shared state happen under the
 * reentrant lock.
 */
package com.velvafen.mobile.delivery.order.voice

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.common.permission.DistanceCalculator
import app.net.api.ApiContainer
import app.tts.VoiceReminderGate
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.util3.JsonUtil2
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.OrderLocation
import com.velvafen.mobile.delivery.pojo.VoiceBeforeRequestResult
import com.velvafen.mobile.delivery.pojo.WeakTask
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.Task
import com.velvafen.mobile.delivery.pojo.voice.VoiceDeliveryAcceptOutputResult
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil
import com.bumptech.glide.disklrucache.DiskLruCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object FinishVoiceUtil {

    /**
     * SupervisorJob keeps one failed disk write from cancelling the other background writes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The restored data is applied through this main-thread handler instead of on the IO thread
     * that loaded it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * 用来存储 所有待完成订单的位置信息
     */
    private val orderLocations = ConcurrentHashMap<Long, OrderLocation>()
    private val processedOrderIds = CopyOnWriteArraySet<Long>() // 已处理订单 ID
    private val lock = ReentrantLock()

    /**
     * Stays null if the voice gate is off or opening fails, so every persist, load and remove
     * becomes a no-op.
     */
    private var diskCache: DiskLruCache? = null

    // Tracks changes made before the disk-loaded locations are merged, so the merge does not bring them back.
    private var removedBeforeMerge: MutableSet<Long>? = null

    /**
     * 初始化完结订单播报缓存
     */
    fun initDiskCache(context: Context) {
        // With the voice gate off, no cache is opened and nothing is restored.
        if (!VoiceReminderGate.INSTANCE.isDeliveryVoiceEnabled){
            return
        }
        val diskDir = File(context.cacheDir, "voice_finish_cache")
        try {
            // App version 1, one value per entry, and at most 1024000 bytes before the least
            // recently used entries are evicted.
            diskCache = DiskLruCache.open(diskDir, 1, 1, 1024000)
        } catch (e: IOException) {
            return
        }
        lock.withLock {
            // Opened before the load starts, so any removals made during the load are captured.
            removedBeforeMerge = mutableSetOf()
        }
        scope.launch {
            // DiskLruCache stores the value of key "done_finish_123" in the file
            // "done_finish_123.0", so file names carry the IDs.
            val doneIds = loadDoneOrderIds()
            if (doneIds.isNotEmpty()) {
                mainHandler.post {
                    processedOrderIds.addAll(doneIds)
                }
            }

            val fetched = loadFetchedOrderLocations()
            if (fetched.isNotEmpty()) {
                mainHandler.post {
                    lock.withLock {
                        val removed = removedBeforeMerge
                        if (removed != null) {
                            fetched.forEach { (id, location) ->
                                if (id !in removed) orderLocations.putIfAbsent(id, location)
                            }
                        }
                        // Cleared after the merge, so later removals are no longer tracked.
                        removedBeforeMerge = null
                    }
                }
            } else {
                lock.withLock { removedBeforeMerge = null }
            }
        }
    }



    /**
     * 添加新的完结订单到缓存
     * @param orderId
     * @param lat 收货人纬度
     * @param lng 收货人经度
     */
    @Synchronized
    fun addOrderLocation(orderId: Long, lat: Double, lng: Double) {
        // Runs before the gate check, so the "<id>_fetch" TTS task completes even when delivery
        // voice is off.
        TTSUtil.completeTaskOnMainThread(orderId.toString() + "_fetch")
        if (!VoiceReminderGate.INSTANCE.isDeliveryVoiceEnabled){
            return
        }
        lock.withLock {
            // An order that was already sent to the server is not tracked again.
            if (processedOrderIds.contains(orderId)) {
                return
            }
            orderLocations[orderId] = OrderLocation(lat, lng)
            persistOrder(orderId, lat, lng)
        }
    }

    /**
     * 持久化已播报的订单
     */
    private fun persistBroadcastedOrder(orderId: Long) {
        scope.launch {
            try {
                val key = "done_finish_$orderId"
                // Nothing is written when the cache was never opened.
                val editor = (diskCache?.edit(key) ?: return@launch)
                // Only the key matters: loadDoneOrderIds reads the ID back from the file name.
                editor.set(0, "done") // 内容无所谓
                editor.commit()
                diskCache?.flush()
            } catch (e: Exception) {
                // 写入失败时忽略
            }
        }
    }

    /**
     * 持久化缓存中的订单
     */
    private fun persistOrder(orderId: Long, receiverLat: Double, receiverLng: Double) {
        scope.launch {
            try {
                val json = JsonUtil2.toJson(OrderLocation(receiverLat, receiverLng))
                val key = "fetched_$orderId"

                val editor = diskCache?.edit(key) ?: return@launch
                editor.set(0, json)
                editor.commit()
                diskCache?.flush()
            } catch (e: Exception) {
                // 写入失败时忽略
            }
        }
    }



    private fun loadDoneOrderIds(): List<Long> {
        val result = mutableListOf<Long>()
        try {
            val dir = diskCache?.directory ?: return result
            dir.listFiles()?.forEach { file ->
                val name = file.name
                if (name.startsWith("done_finish_")) {
                    val idStr = name.removePrefix("done_finish_")
                        .substringBeforeLast(".0")
                    idStr.toLongOrNull()?.let { result.add(it) }
                }
            }
        } catch (e: Exception) {
            // 读取失败时返回已读到的订单
        }
        return result
    }

    private fun loadFetchedOrderLocations(): Map<Long, OrderLocation> {
        val map = mutableMapOf<Long, OrderLocation>()
        try {
            val dir = diskCache?.directory ?: return map
            dir.listFiles()?.forEach { file ->
                val fileName = file.name
                // Only finished value files count, so "fetched_123.0" passes and other files are
                // skipped.
                if (!fileName.startsWith("fetched_") || !fileName.endsWith(".0")) return@forEach

                val key = fileName.substringBeforeLast(".0") // fetched_123
                val idStr = key.removePrefix("fetched_")
                val orderId = idStr.toLongOrNull() ?: return@forEach

                // Opening through the cache by key, not through the raw file, returns null for
                // entries the cache does not consider readable.
                val snapshot = diskCache?.get(key) ?: return@forEach
                val json = snapshot.getFile(0).bufferedReader().use { it.readText() }
                val location = JsonUtil2.parseObject(json, OrderLocation::class.java)
                map[orderId] = location
            }
        }catch (e: Exception){
            // 读取失败时返回已读到的订单
        }
        return map
    }


    /**
     * 根据当前骑手的坐标，去发起语音播报的请求
     */
    @Synchronized
    fun requestNearbyOrders(currentLat: Double, currentLng: Double) {
        if (!VoiceReminderGate.INSTANCE.isDeliveryVoiceEnabled){
            return
        }
        // A remind distance of zero or less turns the feature off.
        if (FinishOrderVoiceRemindUtil.getRemindDistance() <= 0){
            return
        }
        lock.withLock {
            val nearbyOrderIds = mutableListOf<Long>()

            // 计算订单是否在指定距离范围内
            for ((orderId, location) in orderLocations) {
                val distance = DistanceCalculator.getLocationDistance(
                    currentLat, currentLng,
                    location?.receiverLat?:0.0,
                    location?.receiverLng?:0.0
                )

                // For example, with a remind distance of 500 an order 320 away is collected and
                // one 650 away is not, using the units returned by getLocationDistance.
                if (distance < FinishOrderVoiceRemindUtil.getRemindDistance()) {
                    nearbyOrderIds.add(orderId)  // 添加订单ID到结果列表
                }
            }
            // Broadcast the order IDs to the server
            if (nearbyOrderIds.isNotEmpty()) {
                // Called while the lock is held; the response callbacks take the same reentrant
                // lock through removeCancelledOrder.
                requestVoiceBeforeOrders(nearbyOrderIds)
            }
        }
    }

    /**
     * 同步缓存中的订单，移除列表中已不存在的订单
     * @param orders
     */
    fun syncOrders(orders: List<Order>?) {
        if (!VoiceReminderGate.INSTANCE.isDeliveryVoiceEnabled){
            return
        }
        lock.withLock {
            // A sync replaces what the disk would restore, so the pending merge is skipped.
            removedBeforeMerge = null
            if (orders != null) {
                val orderIds = orders.map { it.id }.toSet()

                val orderIdsToRemove = mutableSetOf<Long>()

                // Loop through the current locations in the map and check for order IDs not found
                for (orderId in orderLocations.keys) {
                    // For example, with tracked IDs {1,2,3} and orders [2,4], IDs 1 and 3 are
                    // dropped and 4 is added.
                    if (orderId !in orderIds) {
                        orderIdsToRemove.add(orderId) // Collect the orderId to remove
                    }
                }

                for (orderId in orderIdsToRemove) {
                    orderLocations.remove(orderId)
                    removeOrderFromDisk(orderId)
                }
                // Add new orders
                orders.forEach { order ->
                    if (!processedOrderIds.contains(order.id)){
                        if (!orderLocations.containsKey(order.id)) {
                            // Add new order location if it doesn't already exist
                            orderLocations[order.id] = OrderLocation(order.receiver_lat, order.receiver_lng)
                            persistOrder(order.id, order.receiver_lat, order.receiver_lng)
                        }
                    }
                }
            } else {
                // If syncOrders is called with null, remove all persisted orders
                // Clear the in-memory orderLocations
                orderLocations.clear()
                // Clear the disk cache
                diskCache?.directory?.listFiles()?.forEach { file ->
                    try {
                        // Get the cache key by removing the suffix from the file name
                        val cacheKey = file.name.substringBeforeLast(".0")
                        // Remove the entry using the cache key
                        diskCache?.remove(cacheKey)
                    } catch (e: IOException) {
                        // 单个文件删除失败时继续处理其他文件
                    }
                }
            }
        }
    }

    /**
     * 移除已取消的订单
     * @param orderId
     */
    @Synchronized
    fun removeCancelledOrder(orderId: Long) {
        lock.withLock {
            // Records the ID only while the startup merge is pending; otherwise the safe call does
            // nothing.
            removedBeforeMerge?.add(orderId)
            orderLocations.remove(orderId)
            removeOrderFromDisk(orderId)
        }
    }

    /**
     * 从持久化缓存中移除订单
     */
    private fun removeOrderFromDisk(orderId: Long) {
        scope.launch {
            try {
                // Only the location entry is deleted; the "done_finish_" marker stays so the order
                // is still treated as processed after a restart.
                val key = "fetched_$orderId"
                diskCache?.remove(key)
                diskCache?.flush()
            } catch (e: Exception) {
                // 移除失败时忽略
            }
        }
    }

    /**
     * 请求服务中的接口，需要播报的订单
     * @param orderIds
     */
    private fun requestVoiceBeforeOrders(orderIds: List<Long>) {
        // Nothing is marked as processed when the rider is logged out, so those orders are tried
        // again on a later location update.
        if (!Transporter.isLogin()) return
        // Only the not-yet-processed subset is marked, persisted and sent; IDs already processed
        // are left out.
        val newOrderIds = orderIds.filter { !processedOrderIds.contains(it) }
        // IDs are marked as processed before the request, so the next location update does not
        // send them again while the call is in flight.
        if (newOrderIds.isEmpty()) return
        // 记录并发送请求
        newOrderIds.forEach { processedOrderIds.add(it) }
        // 持久化每个 ID
        newOrderIds.forEach { persistBroadcastedOrder(it) }
        // The IDs go to the server as one comma-separated string, for example "7,9".
        ApiContainer.getInstance().voiceApi().getVoiceAboutToFinish(newOrderIds.joinToString(","))
            .subscribe(object : ApiSubscriber<List<VoiceBeforeRequestResult>>(false) {
                override fun onDadaSuccess(result: List<VoiceBeforeRequestResult>?) {
                    result?.forEach {
                        // Results without a voice command, or without order IDs, produce no TTS
                        // task.
                        if ( it?.voiceDeliveryVoiceCmd != null) {
                            //任务队列加语音实体
                            if (!it.orderIds.isNullOrEmpty()){
                                try {
                                    var weakTask = WeakTask()
                                    // For orderIds [7,9] the task ID is "7,9_finish".
                                    weakTask.taskId = it.orderIds?.joinToString(",") + "_finish"
                                    weakTask.endTime = System.currentTimeMillis()
                                    var out = VoiceDeliveryAcceptOutputResult()
                                    out.voiceDeliveryVoiceCmd = it.voiceDeliveryVoiceCmd
                                    var task = Task()
                                    task.voice_delivery_accept_output = out
                                    task.voice_delivery_accept_output.voiceControlAccept = false
                                    weakTask.voiceType = 4
                                    weakTask.orderId = it.orderIds?.firstOrNull()
                                    weakTask.dialogWindow = null
                                    weakTask.dataTask = task
                                    TTSUtil.enqueueTask(weakTask)
                                }catch (e: Exception){
                                    // 忽略构建语音任务的异常
                                }

                            }
                        }
                    }
                    // Every ID from the nearby list is dropped from tracking, including ones
                    // filtered out as already processed. For example, from [7,9] with 7 processed,
                    // only "9" is requested, but both are removed.
                    orderIds.forEach { removeCancelledOrder(it) }
                }

                override fun onDadaError(throwable: Throwable?) {
                    // 请求失败也要删除
                    orderIds.forEach { removeCancelledOrder(it) }
                }

                override fun onDadaFailure(failedResult: ApiResponse<*>?) {
                    // A failed server response is handled the same way as an error.
                    orderIds.forEach { removeCancelledOrder(it) }
                }
            })
    }
}
