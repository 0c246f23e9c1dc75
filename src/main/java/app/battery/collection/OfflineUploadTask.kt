/*
 * Uploads orders that were finished offline and stored locally, on a repeating timer.
 * updateLocation reads a remote config JSON, clamps the interval and starts a single
 * Flowable.interval pipeline if uploading is enabled and the user is logged in. On each tick,
 * OfflineFetchFlowMapper scans the local offline orders by orderType: it emits gray-state orders
 * one by one and sends normal and extra orders in batches to OfflineOrderUploader. Emitted orders
 * pass HasOrderDataFilter and a 3-second delay, then reach OfflineTaskConsumer, which calls
 * uploadOrder. OfflineUploadCallback deletes the order on success or records its id in
 * failedOrderIds on failure, and scans read these shared fields and the subscription across
 * threads.
 */
package app.battery.collection

import app.common.offline.OfflineControl
import app.common.permission.OrderDbUtils
import app.common.permission.WorkModeUtils
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.main.delivery.core.order.detail.hint.OrderDetailHintHelper
import app.util3.AppContextHolder
import app.util3.AppStateUtil
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.webview.contract.ValueProvider
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OfflineUploadEvent
import com.velvafen.mobile.delivery.event.OfflineUploadResidentEvent
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity
import com.velvafen.mobile.delivery.order.voice.TTSUtil
import com.velvafen.mobile.delivery.pojo.OfflineCountResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.offline.OfflineUploadData
import com.velvafen.mobile.delivery.pojo.offline.OfflineUploadFetchData
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineDataEntity
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import jma.touch.OrderTaskTracker
import org.greenrobot.eventbus.EventBus
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

/**
 * updateLocation is the only method that starts the pipeline, cancelWork is the only one that
 * stops it, and stopWork does nothing here.
 */
object OfflineUploadTask : BaseLocationWorker() {
    /**
     * A non-null, undisposed value means a pipeline is running. cancelWork disposes it without
     * clearing it, so a later updateLocation sees isDisposed and starts a new one.
     */
    private var uploadSubscription: Disposable? = null
    /**
     * Set to the id of the latest order handed to uploadOrder, before its response arrives.
     */
    var lastOrderId = 0L
        private set
    /**
     * Written by uploadOrder and read by OfflineUploadCallback.onDadaSuccess to get the orderType
     * for the posted events.
     */
    var currentEntity: OrderOfflineDataEntity? = null
        private set
    /**
     * Synchronized because upload callbacks write it while scans read it. Ids stay here only in
     * memory, and a listed gray order is not emitted again until a success removes it.
     */
    private val failedOrderIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    /**
     * Minutes between scans, default 5. It is replaced from config and kept at 1 or more.
     */
    private var intervalMinutes = 5L
    private var uploadEnabled = false

    override fun updateLocation() {
        // A missing or empty config returns at once, leaving the flags, the interval and any
        // running pipeline as they were.
        val config = RemoteConfig.reader.getString("a_autouploadofflineordertask", "")
        if (config.isNullOrEmpty()) {
            return
        }
        // A missing or unreadable enabled flag or interval throws into the catch, which disables
        // uploading. The interval then keeps whatever value it had before.
        try {
            val json = JSON.parseObject(config)
            uploadEnabled = json.getBoolean(OfflineControl.enabledKey)!!
            intervalMinutes = json.getLong(OfflineControl.intervalTimeKey)
        } catch (e: Exception) {
            e.printStackTrace()
            uploadEnabled = false
        }
        // For example, a configured interval of 0 becomes a scan every 1 minute.
        if (intervalMinutes < 1) {
            intervalMinutes = 1
        }
        if (!uploadEnabled) {
            cancelWork()
            return
        }
        // Without a login no pipeline is started. A running one is not touched here and cancels
        // itself on its own login checks.
        if (!Transporter.isLogin()) {
            return
        }
        // This prevents repeated calls from stacking a second timer on top of a running one.
        val sub = uploadSubscription
        if (sub != null && !sub.isDisposed) {
            return
        }
        // The first tick fires immediately and later ones every intervalMinutes. With 5, scans run
        // at 0, 5 and 10 minutes, and each emitted order reaches the consumer about 3 seconds
        // after it is emitted.
        uploadSubscription = Flowable.interval(0, intervalMinutes, TimeUnit.MINUTES)
            .flatMap(OfflineFetchFlowMapper)
            .filter(HasOrderDataFilter)
            .delay(3, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.newThread())
            .subscribe(OfflineTaskConsumer)
    }

    override fun stopWork() {}

    override fun cancelWork() {
        val sub = uploadSubscription
        if (sub != null && !sub.isDisposed) {
            sub.dispose()
        }
    }

    /**
     * Returns null when the app state is invalid or no offline orders remain. An empty store also
     * cancels the pipeline, so the timer stops once everything is uploaded, until updateLocation
     * runs again.
     */
    fun fetchPendingOrders(): List<OrderOfflineInfo>? {
        if (!AppStateUtil.isValid(AppContextHolder.getContext())) {
            return null
        }
        if (OrderDbUtils.queryOfflineOrderCount() <= 0) {
            this.cancelWork()
            return null
        }
        return OrderDbUtils.getAllOfflineOrder()
    }

    /**
     * The finish location and time come from the stored entity, while accuracy and the
     * similarReceiver coordinates come from PhoneInfo at send time. If the entity is missing, an
     * empty one is used in its place.
     */
    private fun uploadOrder(info: OrderOfflineInfo) {
        val data = info.orderOfflineDataEntity ?: OrderOfflineDataEntity()
        currentEntity = data
        val params = EventParams.getFactory().empty()
            .put("orderid", info.id)
            .put("userid", Transporter.getUserId())
            .put("force", 319)
            .put("finish_code", data.puc)
            .put("location_provider", "offline")
            .put("accuracy", PhoneInfo.accuracy)
            .put("similarReceiverLat", PhoneInfo.lat)
            .put("similarReceiverLng", PhoneInfo.lng)
            .put("deliverFinishLng", data.lng)
            .put("deliverFinishLat", data.lat)
            .put("offlineFinishTime", data.ct)
            .params
        // currentEntity is a shared field that the callback reads later. If a second upload
        // starts before the first response arrives, the callback sees the newer order's entity,
        // not the one it was built with.
        lastOrderId = info.id
        // The result goes to a callback bound to this info, so success and failure handling use
        // this order's id.
        ApiContainer.getInstance().apiService.finishOfflineTask(params)
            .subscribe(OfflineUploadCallback(info))
    }

    private object HasOrderDataFilter : Predicate<OrderOfflineInfo> {
        override fun test(info: OrderOfflineInfo): Boolean {
            return info.orderOfflineDataEntity != null
        }
    }

    /**
     * App state and login are checked again because a delay has passed since the scan. A
     * logged-out user cancels the whole pipeline, not just this order.
     */
    private object OfflineTaskConsumer : Consumer<OrderOfflineInfo> {
        override fun accept(input: OrderOfflineInfo) {
            if (!AppStateUtil.isValid(AppContextHolder.getContext())) {
                return
            }
            if (!Transporter.isLogin()) {
                OfflineUploadTask.cancelWork()
                return
            }
            OfflineUploadTask.uploadOrder(input)
        }
    }

    /**
     * Each interval tick creates a fresh Flowable whose subscribe body scans all pending orders.
     * It calls onComplete once the scan is done, so the inner stream closes after the scan.
     */
    private object OfflineFetchFlowMapper : Function<Long, Flowable<OrderOfflineInfo>>, FlowableOnSubscribe<OrderOfflineInfo> {
        /**
         * The tick value is ignored. BUFFER queues every order the scan emits until downstream
         * takes them.
         */
        override fun apply(tick: Long): Flowable<OrderOfflineInfo> {
            return Flowable.create(this, BackpressureStrategy.BUFFER)
        }

        override fun subscribe(emitter: FlowableEmitter<OrderOfflineInfo>) {
            // Logged out: cancels the pipeline and returns without emitting anything.
            if (!Transporter.isLogin()) {
                OfflineUploadTask.cancelWork()
                return
            }
            var orders = OfflineUploadTask.fetchPendingOrders()
            if (orders == null || orders.isEmpty()) {
                emitter.onComplete()
                return
            }
            // When this switch is on, the whole list goes to OfflineUploadManager and nothing is
            // emitted, so OfflineTaskConsumer does no work on this tick.
            if (GrayscaleUtil.isVoiceBroadcastFinish()) {
                OfflineUploadManager.uploadOfflineOrders(orders)
                emitter.onComplete()
                return
            }
            // Stays true while no pending order was handled; the task is then cancelled
            var isVoice = true
            val fetchOrders = mutableListOf<OfflineUploadFetchData>()
            val batchOrders = mutableListOf<OfflineUploadData>()
            var voiceCount = 0

            // Each non-ignored order is decoded before its entity is read, then sorted by
            // orderType. Example: A (gray), B (normal) and C (gray, in failedOrderIds) give A
            // emitted with voiceCount 1 and B batched. C matches no branch, so it stays stored and
            // is skipped this tick.
            for (item in orders) {
                var order = item
                if (!OfflineOrderUploader.ignoredOrderIds.contains(order.id.toString())
                    && !OfflineOrderUploader.ignoredOrderIds.contains(order.id.toString())) {
                    order.decodeByStr()
                    val data = order.orderOfflineDataEntity
                    if (data != null && data.orderType == OfflineControl.GRAY_STATE_ID &&
                        !OfflineUploadTask.failedOrderIds.contains(order.id.toString())) {
                        emitter.onNext(order)
                        voiceCount++
                        isVoice = false
                        continue
                    }
                    val normalData = order.orderOfflineDataEntity
                    if (normalData != null && normalData.orderType == OfflineControl.NORMAL_STATE_ID &&
                        !OfflineOrderUploader.ignoredOrderIds.contains(order.id.toString())) {
                        batchOrders.add(OfflineUploadData(order.id, normalData.ct, normalData.lat, normalData.lng))
                        isVoice = false
                        continue
                    }
                    val fetchData = order.orderOfflineDataEntity
                    if (fetchData != null && fetchData.orderType == OfflineControl.EXTRA_STATE_ID &&
                        !OfflineOrderUploader.ignoredOrderIds.contains(order.id.toString())) {
                        fetchOrders.add(OfflineUploadFetchData(order.id, fetchData.ct, fetchData.lat, fetchData.lng))
                        isVoice = false
                    }
                }
            }

            // Each batch is sent once per tick, after the whole list has been sorted.
            if (batchOrders.isNotEmpty()) {
                OfflineOrderUploader.doUploadPendingOrders(null, null, batchOrders)
            }
            if (fetchOrders.isNotEmpty()) {
                OfflineOrderUploader.doUploadFetchedOrders(null, null, fetchOrders)
            }
            // For example, if every order is ignored or previously failed, no branch ran, so the
            // timer is stopped.
            if (isVoice) {
                OfflineUploadTask.cancelWork()
            }
            // Logs how many orders were emitted for single upload on this scan.
            AppLogSender.sendLogNew(
                1106011,
                EventParams.getFactory()
                    .empty()
                    .put("count", voiceCount)
                    .params
            )
            // Completing ends this tick's inner stream so flatMap releases it.
            emitter.onComplete()
        }
    }

    private class OfflineUploadCallback(
        private val info: OrderOfflineInfo
    ) : DadaApiSubscriber<JSONObject>() {
        /**
         * Business errors and network errors do not add the id to failedOrderIds, so the order is
         * emitted again on the next scan.
         */
        override fun onBizError(bizCode: String?, message: String?) {}

        override fun onDadaFailure(response: ApiResponse<*>?) {
            // The failed id is taken from the order this request was built with.
            OfflineUploadTask.failedOrderIds.add(info.id.toString())
            // This error code resets the offline loading flags
            if (response != null && "3120001" == response.errorCode) {
                val reader = RemoteConfig.reader
                reader.putString("a_dadaOfflineLoadingOrder", "0")
                reader.putString("a_dadaOfflineLoadingOrderResident", "0")
            }
        }

        override fun onDadaError(error: Throwable?) {}

        /**
         * Records the finish with the order's taskId, or 0 when the order is null. For id 42, the
         * TTS key is "42_finish".
         */
        override fun onDadaSuccess(response: JSONObject?) {
            OrderTaskTracker.getInstance().recordFinish(
                info.id,
                if (info.order != null) info.order.taskId else 0L
            )
            FinishOrderVoiceRemindUtil.remind(info.id)
            OrderDetailHintHelper.removeHint(info.id)
            TTSUtil.completeTaskOnMainThread(
                java.lang.StringBuilder()
                    .append(info.id)
                    .append("_finish")
                    .toString()
            )
            // Removing the id and the stored row stops later scans from seeing the order again.
            OfflineUploadTask.failedOrderIds.remove(info.id.toString())
            OrderDbUtils.deleteOfflineOrderById(info.id)
            // The event is posted only when the top screen is a ValueProvider whose value2 is
            // "ActivityMyTask", or "ActivityMain" while the home guide is enabled, and
            // currentEntity is set.
            val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
            if (activity is ValueProvider &&
                ((DrawerToggleActivity.isHomeGuideEnabled && "ActivityMain" == (activity as ValueProvider)
                    .value2) || "ActivityMyTask" == (activity as ValueProvider).value2) &&
                OfflineUploadTask.currentEntity != null) {
                EventBus.getDefault().post(
                    OfflineUploadEvent(
                        OfflineUploadTask.currentEntity!!.orderType,
                        info.id
                    )
                )
            }
            // In hotel mode the resident event is posted whatever screen is on top.
            if (WorkModeUtils.isHotelMode()) {
                EventBus.getDefault().post(
                    OfflineUploadResidentEvent(
                        OfflineUploadTask.currentEntity!!.orderType,
                        info.id
                    )
                )
            }
            // The offlineContent object is turned back into a JSON string, parsed as
            // OfflineCountResult and stored in OfflineControl.
            if (response != null && response.containsKey("offlineContent")) {
                val countResult = OfflineCountResult::class.java
                val countJson = response.getJSONObject("offlineContent")?.toJSONString()
                OfflineControl.setCountResult(
                    JsonUtil2.parseObject(
                        countJson,
                        countResult
                    )
                )
            }
            // A toast is shown for each successful single upload.
            DDToast.Companion.showShort(R.string.order_offlineupload_success)
        }
    }
}
