/*
 * Tracks orders waiting for a leave-store voice prompt and, on each position update, asks the
 * server for the prompt of the order whose store is farthest away. Tracked orders are kept in
 * orderMap, and the ids already prompted are kept in processedOrderIds. Both are mirrored to a
 * DiskLruCache as "arrived_<id>" and "done_fetch_<id>" entries, and init reloads them when the
 * process restarts. init must run before the other calls, because until then diskCache is null and
 * every disk write or read does nothing. Each path that changes orderMap holds the shared lock,
 * and disk work runs on the background scope.
 */
package com.velvafen.mobile.delivery.order.voice

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.common.permission.DistanceCalculator
import app.net.api.ApiContainer
import app.tts.VoiceReminderGate
import app.util3.JsonUtil2
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.VoiceBeforeRequestResult
import com.velvafen.mobile.delivery.pojo.WeakTask
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo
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
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Process-wide singleton. orderMap may hold null values, which is why every read of an order below
 * is null-safe.
 */
object FetchVoiceUtil {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var diskCache: DiskLruCache? = null
    private val orderMap = ConcurrentHashMap<Long, Order?>()
    private val processedOrderIds = CopyOnWriteArraySet<Long>()
    private val lock: Lock = ReentrantLock()

    // Tracks changes made before the disk-loaded orders are merged, so the merge does not bring them back.
    private var removedBeforeMerge: MutableSet<Long>? = null

    /**
     * Does nothing when the leave-store voice is disabled or the cache cannot be opened, so
     * diskCache stays null and persistence is inert.
     */
    fun init(context: Context) {
        if (!VoiceReminderGate.INSTANCE.isLeaveStoreVoiceEnabled()) return
        val cacheDir = File(context.cacheDir, "voice_fetch_cache")
        try {
            // App version 1, one value per entry and a size cap of 1,024,000 bytes.
            diskCache = DiskLruCache.open(cacheDir, 1, 1, 1024 * 1000L)
        } catch (e: IOException) {
            return
        }
        lock.withLock {
            // Opens the merge window before the background load starts, so removals made while
            // loading are recorded.
            removedBeforeMerge = mutableSetOf()
        }
        scope.launch {
            val sentIds = loadDoneOrderIds()
            if (sentIds.isNotEmpty()) {
                // Done ids are applied on the main thread, so a freshly started process will not
                // prompt again for an order prompted before the restart.
                mainHandler.post {
                    processedOrderIds.addAll(sentIds)
                }
            }
            val restoredOrders = loadArrivedOrders()
            if (restoredOrders.isNotEmpty()) {
                mainHandler.post {
                    lock.withLock {
                        // A null set means syncOrders already ran and replaced the state, so the
                        // restored orders are dropped.
                        val removed = removedBeforeMerge
                        if (removed != null) {
                            restoredOrders.forEach { (id, order) ->
                                if (id !in removed) orderMap.putIfAbsent(id, order)
                            }
                        }
                        removedBeforeMerge = null
                    }
                }
            } else {
                // With nothing to restore, the window is closed at once so later removals stop
                // being recorded.
                lock.withLock { removedBeforeMerge = null }
            }
        }
    }

    /**
     * Finds the tracked order whose store lies farthest from the given position and
     * requests its voice prompt once that distance exceeds the remind distance.
     */
    @Synchronized
    fun requestNearestOrder(lat: Double, lng: Double) {
        if (!VoiceReminderGate.INSTANCE.isLeaveStoreVoiceEnabled()) return
        // A remind distance of zero or less turns the feature off.
        if (FinishOrderVoiceRemindUtil.getFetchVoiceDistance() <= 0) return
        lock.lock()
        var maxOrderId: Long? = null
        var maxOrder: Order? = null
        var maxDistance = Float.MIN_VALUE
        try {
            for ((orderId, order) in orderMap) {
                // An order with no order object is measured against coordinates 0.0, 0.0.
                val distance = DistanceCalculator.getLocationDistance(lat, lng, order?.supplier_lat ?: 0.0, order?.supplier_lng ?: 0.0)
                if (distance > maxDistance) {
                    maxDistance = distance
                    maxOrderId = orderId
                    maxOrder = order
                }
            }
            // Example: with a remind distance of 500 and tracked stores 300 and 800 away, the 800
            // order wins the scan and, since 800 > 500, only that id is requested.
            if (maxDistance > FinishOrderVoiceRemindUtil.getFetchVoiceDistance() && maxOrderId != null) {
                requestOrders(mutableListOf(maxOrderId), maxOrder)
            }
        } finally {
            lock.unlock()
        }
    }

    @Synchronized
    fun addOrder(orderId: Long, order: Order) {
        // Runs before the gate check, so the TTS task keyed by this id is completed even when the
        // leave-store voice is disabled.
        TTSUtil.completeTaskOnMainThread(orderId.toString())
        if (!VoiceReminderGate.INSTANCE.isLeaveStoreVoiceEnabled()) return
        lock.lock()
        try {
            if (processedOrderIds.contains(orderId)) {
                // Already broadcast for this order, so it is not tracked again.
            } else {
                // Re-adding a tracked id replaces the stored order and rewrites its disk copy.
                orderMap[orderId] = order
                persistOrderToDisk(orderId, order)
            }
        } finally {
            lock.unlock()
        }
        orderMap.forEach { (id, ord) ->
            "OrderId: $id, Lat: ${ord?.supplier_lat}, Lng: ${ord?.supplier_lng}"
        }
    }

    /**
     * Writes a "done" marker so that loadDoneOrderIds can restore this id into processedOrderIds
     * after a restart. Failures are swallowed.
     */
    private fun persistBroadcastedOrderToDisk(orderId: Long) {
        scope.launch {
            try {
                val key = "done_fetch_$orderId"
                // edit returns null when the entry is already being edited, and then nothing is
                // written.
                val editor = diskCache?.edit(key)
                editor?.apply {
                    set(0, "done")
                    commit()
                    // flush writes the journal right away, so the entry survives if the process is
                    // killed.
                    diskCache?.flush()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Stores the order as JSON under "arrived_<id>" on the background scope. A missing cache or
     * any exception leaves the disk unchanged.
     */
    private fun persistOrderToDisk(orderId: Long, order: Order?) {
        scope.launch {
            try {
                val json = JsonUtil2.toJson(order)
                val key = "arrived_$orderId"
                val editor = diskCache?.edit(key)
                editor?.apply {
                    set(0, json)
                    commit()
                    diskCache?.flush()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Takes ids from the cache directory's file names rather than from the entries. An exception
     * stops the scan and returns the ids found so far.
     */
    private fun loadDoneOrderIds(): List<Long> {
        val result = ArrayList<Long>()
        try {
            val dir = diskCache?.directory ?: return result
            dir.listFiles()?.forEach {
                val name = it.name
                if (name.startsWith("done_fetch_")) {
                    // Example: "done_fetch_42.0" gives "42". A name that does not parse as a Long
                    // is skipped.
                    val idStr = name.removePrefix("done_fetch_").substringBeforeLast(".0")
                    idStr.toLongOrNull()?.let { id -> result.add(id) }
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Restores each persisted order keyed by id. The scan is ordered by file listing, and one
     * failing entry ends it, keeping the orders read before that.
     */
    private fun loadArrivedOrders(): Map<Long, Order> {
        val result = LinkedHashMap<Long, Order>()
        try {
            val dir = diskCache?.directory ?: return result
            dir.listFiles()?.forEach {
                val name = it.name
                // Only the ".0" file of an entry is read, since each entry has a single value.
                if (name.startsWith("arrived_") && name.endsWith(".0")) {
                    val safeKey = name.substringBeforeLast('.')
                    val orderId = safeKey.removePrefix("arrived_").toLongOrNull() ?: return@forEach
                    // A null snapshot means the entry is not readable in the cache, so that file
                    // is skipped.
                    val snapshot = diskCache?.get(safeKey) ?: return@forEach
                    val file = snapshot.getFile(0)
                    val json = file.reader().use { it.readText() }
                    val order = JsonUtil2.parseObject(json, Order::class.java)
                    result[orderId] = order
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Makes the tracked set match the given orders. A null list means there are no orders, and it
     * clears both memory and the whole cache directory.
     */
    fun syncOrders(orderIds: List<Order>?) {
        if (!VoiceReminderGate.INSTANCE.isLeaveStoreVoiceEnabled()) return
        lock.lock()
        try {
            // A sync replaces what the disk would restore, so the pending merge is skipped.
            removedBeforeMerge = null
            if (orderIds != null) {
                // Example: with ids 1 and 2 tracked and a list of 2 and 3 where 3 is unprocessed,
                // id 1 is removed, 3 is added and 2 keeps its existing object.
                val orderIdSet = orderIds.map { it.id }.toSet()
                val toRemove = mutableSetOf<Long>()
                for (orderId in orderMap.keys) {
                    if (!orderIdSet.contains(orderId)) {
                        toRemove.add(orderId)
                    }
                }
                for (orderId in toRemove) {
                    orderMap.remove(orderId)
                    removeOrderFromDisk(orderId)
                }
                for (order in orderIds) {
                    if (!processedOrderIds.contains(order.id)) {
                        // An order already tracked is kept as is, so a sync never overwrites its
                        // stored order or disk copy.
                        if (!orderMap.containsKey(order.id)) {
                            orderMap[order.id] = order
                            persistOrderToDisk(order.id, order)
                        }
                    }
                }
            } else {
                orderMap.clear()
                // Every file name is turned into a key by cutting its ".0" suffix, so the
                // "done_fetch_" markers are removed along with the orders.
                diskCache?.directory?.listFiles()?.forEach { file ->
                    try {
                        val key = file.name.substringBeforeLast(".0")
                        diskCache?.remove(key)
                    } catch (e: IOException) {
                    }
                }
            }
        } finally {
            lock.unlock()
        }
    }

    @Synchronized
    fun removeCancelledOrder(orderId: Long) {
        lock.lock()
        try {
            // Records the id while the startup merge is pending, so the disk load cannot bring the
            // order back.
            removedBeforeMerge?.add(orderId)
            orderMap.remove(orderId)
            removeOrderFromDisk(orderId)
        } finally {
            lock.unlock()
        }
    }

    private fun removeOrderFromDisk(orderId: Long) {
        scope.launch {
            try {
                val key = "arrived_$orderId"
                diskCache?.remove(key)
                diskCache?.flush()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Marks the ids prompted before the call goes out, so later position updates do not request
     * the same order again while the response is pending.
     */
    private fun requestOrders(orderIdList: MutableList<Long>, order: Order?) {
        if (!Transporter.isLogin()) return
        val needFetchIds = mutableListOf<Long>()
        for (orderId in orderIdList) {
            if (!processedOrderIds.contains(orderId)) {
                needFetchIds.add(orderId)
            }
        }
        // Returns without a call only when every id is already processed.
        if (needFetchIds.isEmpty()) return
        for (orderId in orderIdList) {
            processedOrderIds.add(orderId)
            // The done marker is written before the outcome is known, so a failed request is not
            // retried after a restart either.
            persistBroadcastedOrderToDisk(orderId)
        }
        val orderIds = orderIdList.joinToString(",")
        val apiContainer = ApiContainer.getInstance()
        // The ids are sent comma-joined, together with the finish-pickup voice setting.
        apiContainer.voiceApi().getVoiceLeaveShop(orderIds, VoiceReminderGate.INSTANCE.isFinishPickupVoiceEnabled())
            .subscribe(object : ApiSubscriber<VoiceBeforeRequestResult>(false) {
                override fun onDadaSuccess(data: VoiceBeforeRequestResult?) {
                    if (data != null && data.voiceDeliveryVoiceCmd != null) {
                        try {
                            val orderIds = data.orderIds
                            if (orderIds != null && orderIds.isNotEmpty()) {
                                val task = WeakTask()
                                // The task id joins the requested ids and adds "_fetch". Example:
                                // ids 7 and 9 give "7,9_fetch".
                                task.taskId = orderIdList.joinToString(",") + "_fetch"
                                task.endTime = System.currentTimeMillis()
                                val voiceDeliveryAcceptOutputResult = VoiceDeliveryAcceptOutputResult()
                                voiceDeliveryAcceptOutputResult.voiceDeliveryVoiceCmd = data.voiceDeliveryVoiceCmd
                                val dataTask = Task()
                                dataTask.voice_delivery_accept_output = voiceDeliveryAcceptOutputResult
                                dataTask.voice_delivery_accept_output.voiceControlAccept = data.voiceControlFetch
                                task.voiceType = 3
                                val orderIdProcessInfoMap = data.orderIdProcessInfoMap
                                if (orderIds != null && orderIds.isNotEmpty() && orderIdProcessInfoMap != null) {
                                    // Only the process info of the first id returned by the server
                                    // is used, and it is written onto the passed order object.
                                    val orderProcessInfo = orderIdProcessInfoMap[orderIds[0]]
                                    if (orderProcessInfo != null) {
                                        val info = OrderProcessInfo().apply {
                                            process_detail = orderProcessInfo.mainProcess
                                            current_action = orderProcessInfo.currentAction
                                        }
                                        if (order != null) {
                                            order.order_process_info =info
                                        }
                                    }
                                }
                                task.order = order
                                task.dialogWindow = data.voiceDeliveryPopWindow
                                task.dataTask = dataTask
                                // A task is queued only when the response has a voice command and
                                // a non-empty id list.
                                TTSUtil.enqueueTask(task)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Whether or not a task was queued, the requested ids leave tracking and their
                    // disk copies are removed. They stay in processedOrderIds.
                    for (orderId in orderIdList) {
                        removeCancelledOrder(orderId)
                    }
                }

                // On an error or a failed response the ids are also dropped from tracking without
                // a prompt, and their processed mark is kept.
                override fun onDadaError(throwable: Throwable?) {
                    for (orderId in orderIdList) {
                        removeCancelledOrder(orderId)
                    }
                }
                override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                    for (orderId in orderIdList) {
                        removeCancelledOrder(orderId)
                    }
                }
            })
    }
}
