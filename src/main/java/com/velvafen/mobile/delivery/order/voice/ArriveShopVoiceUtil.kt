/*
 * Speaks an arrival-at-shop voice reminder once the courier's position comes within a configured
 * distance of an accepted order's supplier location. Accepted orders live in orderMap, fed by
 * addOrder, syncOrders and restoreBroadcastedOrders, and are mirrored to a DiskLruCache under
 * accepted_<id> keys. Order ids already announced live in processedOrderIds and are mirrored under
 * done_arrive_shop_<id>. requestNearestOrder picks the nearest supplier, requestArriveShopVoice
 * marks that supplier's orders as announced and calls the voice API, and VoiceBroadcastCallback
 * queues a TTS task and then drops those orders whatever the outcome. init must run first: until
 * the cache opens, every disk read and write does nothing, and its background restore merges disk
 * state with changes made in the meantime.
 */
package com.velvafen.mobile.delivery.order.voice

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.common.permission.DistanceCalculator
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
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
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Holds one process-wide state; the map and set are concurrent collections, but compound
 * check-then-act updates still go through lock so they happen as one step.
 */
object ArriveShopVoiceUtil {

    /**
     * Stays null until init opens the cache; every persistence, load and removal path checks it
     * and silently skips when it is null.
     */
    private var diskCache: DiskLruCache? = null
    /**
     * Background scope for disk I/O; SupervisorJob keeps one failed write or restore from
     * cancelling the other coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Restored state is applied on the main thread through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 按 ID 暂存、待恢复的订单
    private val broadcastedOrdersBySupplier = ConcurrentHashMap<Long, List<Order>>()
    /**
     * Stashes orders per supplier id for restoreBroadcastedOrders; a second call for the same
     * supplier replaces the earlier list rather than appending to it.
     */
    fun putBroadcastedOrders(supplierId: Long, orders: List<Order>) {
        if (!VoiceReminderGate.INSTANCE.isArrivedVoiceEnabled()) return
        lock.withLock {
            broadcastedOrdersBySupplier[supplierId] = orders
        }
    }

    fun init(context: Context) {
        if (!VoiceReminderGate.INSTANCE.isArrivedVoiceEnabled()) return
        val cacheDir = File(context.cacheDir, "voice_arrive_shop_cache")
        try {
            // Opens with app version 1, one value per entry and a size limit of 1024 * 1000 =
            // 1,024,000 bytes; if opening fails, init returns before the merge guard or the
            // restore start, so diskCache stays null and only memory is used.
            diskCache = DiskLruCache.open(cacheDir, 1, 1, 1024 * 1000L)
        } catch (e: IOException) {
            return
        }
        lock.withLock {
            // An empty set means a merge is pending: removals from now until the restore finishes
            // are recorded so the restore does not undo them.
            removedBeforeMerge = mutableSetOf()
        }

        // 启动时恢复已播报订单和接单后的订单
        scope.launch {
            val recovered = loadDoneOrderIds()
            if (recovered.isNotEmpty()) {
                mainHandler.post {
                    // The set only grows here, so ids already marked during this session are kept.
                    processedOrderIds.addAll(recovered)
                    "恢复已语音到过店订单：$recovered"
                }
            }

            val accepted = loadAcceptedOrders()
            if (accepted.isNotEmpty()) {
                mainHandler.post {
                    lock.withLock {
                        val removed = removedBeforeMerge
                        // If syncOrders ran in the meantime it set the guard to null, and the disk
                        // snapshot is discarded because the sync is newer.
                        if (removed != null) {
                            // putIfAbsent lets orders added in memory before the restore win over
                            // their disk copies, and ids cancelled meanwhile are skipped.
                            accepted.forEach { (id, order) ->
                                if (id !in removed) orderMap.putIfAbsent(id, order)
                            }
                        }
                        // Clearing the guard ends the merge window, so later removeCancelledOrder
                        // calls stop recording ids.
                        removedBeforeMerge = null
                    }
                    "恢复接单后的订单：${accepted.keys}"
                }
            } else {
                // With nothing to merge, the guard is dropped right away.
                lock.withLock { removedBeforeMerge = null }
            }
        }
    }


    // 订单以及对应坐标
    private val orderMap: ConcurrentHashMap<Long, Order> = ConcurrentHashMap()

    // 记录已经播报进行过的订单，防止重复播报
    private val processedOrderIds: MutableSet<Long> = CopyOnWriteArraySet()

    private val lock = ReentrantLock()

    // Tracks changes made before the disk-loaded orders are merged, so the merge does not bring them back.
    private var removedBeforeMerge: MutableSet<Long>? = null

    /**
     * Takes the courier's position, picks the single nearest order by supplier coordinates and, if
     * it is strictly closer than the configured distance, requests voice for every stored order of
     * that supplier. Example: threshold 200, order A (supplier 7, distance 150) and order C
     * (supplier 9, distance 120): C wins, so only supplier 9's orders are requested and A waits
     * for a later call.
     */
    @Synchronized
    fun requestNearestOrder(myLat: Double, myLng: Double) {
        if (!VoiceReminderGate.INSTANCE.isArrivedVoiceEnabled()) return
        // A configured distance of zero or less turns the feature off.
        if (FinishOrderVoiceRemindUtil.getArriveShopVoiceDistance() <= 0) return

        lock.withLock {
            // Starting at Float.MAX_VALUE makes the first order the nearest; an empty map leaves
            // nearestOrderId null, so nothing is requested.
            var minDistance = Float.MAX_VALUE
            var nearestOrderId: Long? = null
            var nearestSupplierId: Long? = null
            var nearestOrder: Order? = null

            // 找到距离骑手最近的订单
            for ((orderId, order) in orderMap) {
                val distance = DistanceCalculator.getLocationDistance(myLat, myLng, order.supplier_lat, order.supplier_lng)
                // The strict comparison keeps the first order met on a tie, and ConcurrentHashMap
                // iteration order is unspecified, so which order that is can vary.
                if (distance < minDistance) {
                    minDistance = distance
                    nearestOrderId = orderId
                    nearestSupplierId = order.supplier_id
                    nearestOrder = order
                }
                "OrderId: $orderId, SupplierId: ${order.supplier_id}, Distance: $distance"
            }

            if (minDistance < FinishOrderVoiceRemindUtil.getArriveShopVoiceDistance() && nearestOrderId != null) {
                val finalNearestOrderId = nearestOrderId
                var orderIdsToRequest: MutableList<Long>? = null

                // 添加同一供应商的订单
                if (nearestSupplierId != null && nearestSupplierId != 0L) {
                    val currentNearestSupplierId = nearestSupplierId
                    // Every stored order with the same supplier id is included, even ones farther
                    // away than the threshold.
                    val sameSupplierOrders = orderMap.filter { it.value.supplier_id == currentNearestSupplierId }
                    orderIdsToRequest = sameSupplierOrders.keys.toMutableList()
                } else {
                    // A supplier id of 0 is treated as unknown, so only the nearest order itself
                    // is requested.
                    orderIdsToRequest = mutableListOf(finalNearestOrderId)
                }

                "Requesting for Orders: $orderIdsToRequest"
                // Called while still holding lock; the request is asynchronous, so its callback
                // takes the lock later on its own thread.
                requestArriveShopVoice(orderIdsToRequest, nearestOrder)
            }
        }
    }

    // 新增订单到 orderMap 的方法
    @Synchronized
    fun addOrder(orderId: Long, order: Order) {
        if (!VoiceReminderGate.INSTANCE.isArrivedVoiceEnabled()) return
        lock.withLock {
            // Orders already announced are not re-added, so an order is announced at most once per
            // process.
            if (orderId in processedOrderIds) {
                "Order $orderId has already been processed. Skipping addition to orderMap."
            } else {
                // An existing entry with the same id is replaced and rewritten to disk.
                orderMap[orderId] = order
                persistOrder(orderId, order)
            }
        }
        for ((orderId, order) in orderMap) {
            "OrderId: $orderId, SupplierId: ${order.supplier_id}, Lat: ${order.supplier_lat}, Lng: ${order.supplier_lng}"
        }
    }

    /**
     * Writes a marker under done_arrive_shop_<id> so loadDoneOrderIds can restore the id after a
     * restart; the write runs in the background and the caller does not wait.
     */
    fun persistBroadcastedOrder(orderId: Long) {
        scope.launch {
            try {
                val key = "done_arrive_shop_$orderId"
                val cache = diskCache ?: return@launch
                // edit returns null while another edit of the same key is open, and then the
                // marker is skipped.
                val editor = cache.edit(key) ?: return@launch

                // 存入简单字符串作为标记
                editor.set(0, "done")
                editor.commit()
                // Flushing writes out the journal so the entry is found again after a restart.
                diskCache?.flush()
            } catch (e: Exception) {
                "写入已播报订单到DiskLruCache失败: $orderId"
            }
        }
    }

    /**
     * Stores the order as JSON under accepted_<id>; serialisation happens in the coroutine, after
     * the caller has returned.
     */
    fun persistOrder(orderId: Long, order: Order) {
        scope.launch {
            try {
                val json = JsonUtil2.toJson(order)
                val key = "accepted_$orderId"
                val cache = diskCache ?: return@launch
                val editor = cache.edit(key) ?: return@launch
                editor.set(0, json)
                editor.commit()
                diskCache?.flush()
            } catch (e: Exception) {
                "写入 DiskLruCache 失败: $orderId"
            }
        }
    }

    // 读取所有 done_arrive_shop_*.0
    private fun loadDoneOrderIds(): List<Long> {
        val result = mutableListOf<Long>()
        // Any exception ends the scan and returns the ids found so far; duplicate ids collapse
        // when added to processedOrderIds.
        try {
            val dir = diskCache?.directory ?: return result
            val files = dir.listFiles()?.filter { it.name.startsWith("done_arrive_shop_") }
                ?: emptyList()

            for (file in files) {
                val name = file.name
                // DiskLruCache keeps value 0 of a clean entry in a file named <key>.0, so ids come
                // from file names. Example: done_arrive_shop_12345.0 gives 12345; a remainder that
                // is not a number is skipped.
                val id = name.removePrefix("done_arrive_shop_")
                    .substringBeforeLast(".0")
                    .toLongOrNull()
                if (id != null) result.add(id)
            }
        } catch (e: Exception) {
        }
        return result
    }

    // 读取所有 accepted_*.0
    private fun loadAcceptedOrders(): Map<Long, Order> {
        val map = mutableMapOf<Long, Order>()
        // An exception, such as one from reading or parsing a file, aborts the loop and returns
        // the orders parsed before it.
        try {
            val cache = diskCache ?: return map
            val dir = cache.directory ?: return map
            val files = dir.listFiles() ?: return map

            for (file in files) {
                val name = file.name
                // Only value files count. Example: accepted_12345.0 gives key accepted_12345 and
                // id 12345.
                if (!name.startsWith("accepted_") || !name.endsWith(".0")) continue
                val key = name.substringBeforeLast('.') // "accepted_12345"
                val orderId = key.removePrefix("accepted_").toLongOrNull() ?: continue

                // get returns null when the key is not a readable entry, and that file is skipped.
                val snapshot = diskCache?.get(key) ?: continue
                val file = snapshot.getFile(0)
                file.bufferedReader().use {
                    val json = it.readText()
                    val order = JsonUtil2.parseObject(json, Order::class.java)
                    map[orderId] = order
                }
            }
        } catch (e: Exception) {
        }
        return map
    }

    /**
     * Reconciles orderMap with the given list: ids missing from the list are dropped from memory
     * and disk, ids in both get only their supplier_id refreshed, and new ids not yet announced
     * are added and persisted. A null list clears everything instead.
     */
    fun syncOrders(orders: List<Order>?) {
        if (!VoiceReminderGate.INSTANCE.isArrivedVoiceEnabled()) return
        lock.withLock {
            // A sync replaces what the disk would restore, so the pending merge is skipped.
            removedBeforeMerge = null
            if (orders != null) {
                // 提取新订单的 ID 集合
                val newOrderIds = orders.map { it.id }.toSet()
                // Example: map {1, 2} and list {2, 3} with 3 not announced: 1 is removed, 2 takes
                // the list's supplier_id, and 3 is added.
                val orderIdsToRemove = mutableSetOf<Long>()

                // 更新 orderMap 中的订单
                for ((orderId, existingOrder) in orderMap) {
                    if (orderId !in newOrderIds) {
                        // orderMap 中的订单在 orders 参数中不存在，标记为待移除
                        orderIdsToRemove.add(orderId)
                    } else {
                        // 如果订单存在，更新该订单
                        val newOrder = orders.find { it.id == orderId }
                        if (newOrder != null) {
                            // Only supplier_id is copied; coordinates and other fields of the
                            // stored order keep their old values.
                            existingOrder.supplier_id = newOrder.supplier_id
                            "Updated order: ${existingOrder.id} with new supplier_id: ${existingOrder.supplier_id}"
                        }
                    }
                }

                // 移除不在 orders 参数中的订单
                for (orderId in orderIdsToRemove) {
                    // Removals are collected during the loop and applied afterwards.
                    orderMap.remove(orderId)
                    removeOrderFromDisk(orderId) // 移除本地存储中的订单
                    "Removed order from orderMap and diskCache: $orderId"
                }

                // 添加 orders 中新订单到 orderMap（排除已处理的订单）
                for (order in orders) {
                    // A processed id that is already in orderMap stays there; only adding an
                    // absent one is skipped.
                    if (order.id in processedOrderIds) {
                        "Order " + order + ".id has already been processed. Skipping addition."
                    } else {
                        // 只添加新的订单
                        if (!orderMap.containsKey(order.id)) {
                            orderMap[order.id] = order
                            persistOrder(order.id, order) // 将新订单持久化
                            "Added new order to orderMap and diskCache: ${order.id}"
                        }
                    }
                }
                null
            } else {
                // orders 为 null 时，清空所有订单
                orderMap.clear()

                // Every entry in the cache directory is removed, including done_arrive_shop_
                // markers, so announced ids are not restored on the next start; processedOrderIds
                // in memory is left unchanged.
                diskCache?.let { cache ->
                    // 获取缓存目录下的所有文件
                    val dir = cache.directory
                    val files = dir?.listFiles()
                    if (files != null) {
                        for (file in files) {
                            try {
                                // 获取文件名并去除后缀
                                val key = file.name.substringBeforeLast(".0")
                                diskCache?.remove(key)
                                "Removed order from diskCache: $key"  // 记录删除信息
                            } catch (e: IOException) {
                                "Error removing order from diskCache: ${file.name}"
                            }
                        }
                    }
                }
            }
        }
    }

    // 取消接单后移除订单的方法
    @Synchronized
    fun removeCancelledOrder(orderId: Long) {
        // Runs even when arrival voice is disabled, since it checks no gate.
        lock.withLock {
            // Recorded only while the init restore is pending, so that restore cannot bring the
            // order back.
            removedBeforeMerge?.add(orderId)
            orderMap.remove(orderId) // 从 orderMap 中删除该订单
            "Removed cancelled order: $orderId"
            removeOrderFromDisk(orderId) // 从 DiskLruCache 中删除订单
        }
    }

    /**
     * Deletes the accepted_<id> entry in the background; the done marker for the id is left in
     * place.
     */
    fun removeOrderFromDisk(orderId: Long) {
        scope.launch {
            try {
                val key = "accepted_$orderId"
                diskCache?.remove(key)
                diskCache?.flush()
            } catch (e: Exception) {
                "从 DiskLruCache 移除订单失败: $orderId"
            }
        }
    }

    /**
     * Despite the parameter name, these are order ids. Those not yet broadcast are joined as
     * "1,2,3" for the request.
     */
    fun requestArriveShopVoice(supplierIds: MutableList<Long>, nearestOrder: Order?) {
        // Returning before marking anything leaves the orders in orderMap, so a later call after
        // login tries them again.
        if (!Transporter.isLogin()) {
            return  // 登录后再播报
        }

        // 检查哪些 orderId 未播报过
        val filteredOrderIds = supplierIds.filter { it !in processedOrderIds }
        // Nothing is requested when every id was already announced.
        if (filteredOrderIds.isEmpty()) {
            return
        }

        // 标记为已播报（内存 + 持久化）
        supplierIds.forEachIndexed { _, orderId ->

            processedOrderIds.add(orderId)
            // Every given id is marked before the response arrives, so a failed request is not
            // retried. Example: ids [11, 12] with 11 already processed sends "12", and both ids go
            // to the callback.
            persistBroadcastedOrder(orderId)
        }

        // 将未播报过的 orderId 转换成逗号隔开的字符串
        val supplierIdsStr = filteredOrderIds.joinToString(",")
        // The second argument passes whether the finish-arrival voice is enabled.
        ApiContainer.getInstance().voiceApi()
            .getVoiceArriveControl(supplierIdsStr, VoiceReminderGate.INSTANCE.isFinishArriveVoiceEnabled())
            .subscribe(VoiceBroadcastCallback(supplierIds, nearestOrder))
    }

    /**
     * Handles the voice response: on success it may queue one TTS task, and in every outcome it
     * removes all the ids it was given from orderMap and from disk.
     */
    class VoiceBroadcastCallback(
            private val ids: MutableList<Long>,
            private val order: Order?
    ) : ApiSubscriber<VoiceBeforeRequestResult>(false) {

        override fun onDadaSuccess(result: VoiceBeforeRequestResult?) {
            result?.let {
                // Without a voice command, or with no returned order ids, no task is queued, but
                // the ids are still removed below.
                val voiceDeliveryVoiceCmd = it.voiceDeliveryVoiceCmd ?: return@let
                try {
                    val orderIds = it.orderIds
                    if (orderIds.isNullOrEmpty()) return@let
                    val weakTask = WeakTask()
                    // taskId lists every id passed in, including ones that were already announced.
                    weakTask.taskId = ids.joinToString(",")
                    weakTask.endTime = System.currentTimeMillis()

                    val acceptOutputResult = VoiceDeliveryAcceptOutputResult().apply {
                        this.voiceDeliveryVoiceCmd = voiceDeliveryVoiceCmd
                    }

                    val dataTask = Task().apply {
                        voice_delivery_accept_output = acceptOutputResult
                        // The accept output carries the arrival control value in its
                        // voiceControlAccept field.
                        voice_delivery_accept_output.voiceControlAccept = it.voiceControlArrive
                    }

                    weakTask.voiceType = 2

                    val processOrderIds = it.orderIds
                    if (processOrderIds?.isNotEmpty() == true) {
                        val orderIdProcessInfoMap = it.orderIdProcessInfoMap
                        // Process info is read for the first returned id only and is written onto
                        // the nearest order, the same Order instance that was found in orderMap.
                        orderIdProcessInfoMap?.get(processOrderIds[0])?.let { orderIdProcessInfo ->
                            val p = OrderProcessInfo()
                            p.process_detail = orderIdProcessInfo.mainProcess
                            p.current_action = orderIdProcessInfo.currentAction
                            order?.order_process_info = p
                        }
                    }

                    weakTask.order = order
                    weakTask.dialogWindow = it.voiceDeliveryPopWindow
                    weakTask.dataTask = dataTask

                    // An exception while building the task only skips the queueing; the removal
                    // below still runs.
                    TTSUtil.enqueueTask(weakTask)
                } catch (e: Exception) {
                    "error is " + e.message
                }
            }

            // Removal goes through removeCancelledOrder, so it takes lock and also updates the
            // merge guard.
            ids.forEach { id ->
                removeCancelledOrder(id)
            }
        }

        override fun onDadaError(e: Throwable?) {
            ids.forEach { id ->
                removeCancelledOrder(id)
            }
        }

        override fun onDadaFailure(response: ApiResponse<*>?) {
            ids.forEach { id ->
                removeCancelledOrder(id)
            }
        }
    }

    // 恢复之前暂存的订单
    @Synchronized
    fun restoreBroadcastedOrders(supplierId: Long) {
        // Re-adds the stashed orders for this supplier through addOrder, which skips ids already
        // announced, then drops the stash; with no stash nothing changes.
        if (!VoiceReminderGate.INSTANCE.isArrivedVoiceEnabled()) return
        lock.withLock {
            val cachedOrders = broadcastedOrdersBySupplier[supplierId]
            // Returning inside withLock still releases the lock, because withLock unlocks in a
            // finally block.
            if (cachedOrders.isNullOrEmpty()) return

            for (order in cachedOrders) {
                addOrder(order.id, order)
            }
            broadcastedOrdersBySupplier.remove(supplierId)
        }
    }
}
