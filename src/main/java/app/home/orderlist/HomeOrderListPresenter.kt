/*
 * Loads one status's paged order list: a background read of locally stored offline orders is
 * zipped with the network request, so the response is handled only after that read finishes or
 * times out; offline records are then merged in, voice reminders synced, pages saved to the local
 * database and pushed to the view. With offline loading active, a background app or a retryable
 * network error shows database orders instead. A request throttle turns repeated loads into a
 * short fake-refresh dialog closed by a main-thread Handler. restoreArguments must run first to
 * set orderStatus, and all streams share one CompositeDisposable cleared by releaseSubscriptions.
 */
package app.home.orderlist

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.base.mvp.BasePresenter
import app.common.offline.OfflineControl
import app.common.permission.OrderDbUtils
import app.common.permission.WorkModeUtils
import app.delivery.api.TaskApiV3
import home.contract.HomeDataView
import k.i.g.f.m.homead.HomeAdView
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyProgressSubscriber
import app.net.api.ApiContainer
import app.order.status.ElapsedTimer
import app.order.status.ReceiveDelayChecker
import app.plugin2.PluginStatus
import cache.tip.OrderStatsReporter
import app.timely.api.TimelyApi
import app.tts.VoiceReminderGate
import app.util3.AppStateUtil
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.FakeRefreshTracker
import app.util3.RemoteConfig
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.deliveryfinish.reupload.ReUploadFailDeliveryFinishPic
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.order.voice.ArriveShopVoiceUtil
import com.velvafen.mobile.delivery.order.voice.FetchVoiceUtil
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil
import com.velvafen.mobile.delivery.pojo.RealTimeResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.rainbowbar.calculateOnlineOrderRainbowInfoEndTime
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderDbInfo
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.timely.event.RefreshExpressTabEvent
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.pojo.PhoneInfo
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class HomeOrderListPresenter : BasePresenter<HomeDataView>() {

    /**
     * Set on each successful load; zero means none has succeeded yet, and updateTimeLimitProtect
     * does nothing until then.
     */
    private var lastRefreshTime = 0L

    /**
     * Kept only so releaseSubscriptions can drop the last built request and offline-load streams.
     */
    private var orderRequestFlowable: Flowable<ResponseBody>? = null
    private var offlineLoadFlowable: Flowable<String>? = null

    /** 离线兜底展示的本地任务数据，在 io 线程读库。 */
    private var offlineOrderDbInfos: List<OrderDbInfo>? = null

    /**
     * Stays -1 until restoreArguments reads it from the bundle; 2 and 4 get their own handling,
     * and any other value takes the default request path.
     */
    private var orderStatus = -1

    /**
     * Paging cursor: -1 asks for the first page, a success stores the server's "offset" here, and
     * an offline display sets it to 1; isOfflineLoadingActive only allows the offline path while
     * it is below 2.
     */
    private var offset = -1

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null exactly while a delayed fake-refresh dismissal is posted on mainHandler; onDestroy
     * and cancelPendingFakeRefresh rely on that.
     */
    private var fakeRefreshTask: Runnable? = null
    /**
     * Only set by the fake-refresh path; sendFakeRefreshLog reads whether it is still showing.
     */
    private var loadingDialog: ProgressDialog? = null

    /** loading 假刷新指标跟踪器。*/
    private val loadingOptTracker = FakeRefreshTracker()

    /**
     * Gates loadOrders: when it refuses, the call becomes a fake refresh instead of a network
     * request.
     */
    private var requestThrottle = ReceiveDelayChecker(false)
    /**
     * Gates loadRunningOrderCount; every outcome of that request calls clearPending so the next
     * call can go through.
     */
    private var refreshThrottle = ElapsedTimer(true)

    private val disposables = CompositeDisposable()

    /**
     * Requests one page for orderStatus and, on success, merges offline data and updates the view,
     * voice reminders and local database; the offline path or fake refresh may replace the request
     * entirely.
     */
    fun loadOrders(refresh: Boolean) {
        // Read once per call so the dialog choice and the cancel of a pending fake refresh below
        // use the same value.
        val loadingOptEnabled = RemoteConfig.getInt(
                "a_net_loading_opt_button_loading", 0) == 1

        // 与网络并发准备：后台读取本地离线缓存，3 秒内完成或超时回退。
        val readEvent = Flowable.create(FlowableOnSubscribe<String> { emitter ->
            try {
                // The maps must be refilled before copying, since the copy taken next is what the
                // response handler merges.
                loadOfflineCaches()
                offlineOrders = if (orderStatus == 2) {
                    getOfflineSpecialOrders()
                } else {
                    getOfflineNormalOrders()
                }
                // Emits "1" even after a failure so the zip below still receives its first value
                // and the network result is not held back.
                emitter.onNext("1")
            } catch (e: Exception) {
                emitter.onNext("1")
                e.printStackTrace()
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS, TimeoutFallbackPublisher.fallback)
        loadingGate = readEvent

        // Captured now because onSuccess overwrites offset; the callback must compare against the
        // cursor this request was sent with.
        val currentOffset = offset
        val loadingStartTime = System.currentTimeMillis()

        // App in background with offline loading active: skip the network and show database orders
        // once the read signals; status 0 makes loadOfflineOrders skip its log event.
        if (view != null && isOfflineLoadingActive()) {
            if (!AppStateUtil.isAppForeground((view as Fragment).context)) {
                disposables.add(readEvent.take(1).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    loadOfflineOrders(loadingStartTime, 0,
                            offlineOrders ?: LinkedHashMap<String, OrderOfflineInfo>())
                }, { it.printStackTrace() }))
                return
            }
        }

        // A throttled call only shows the fake-refresh dialog (or ends the refresh) and sends no
        // request.
        if (!requestThrottle.shouldTrigger()) {
            showLoadingWithFakeRefresh()
            return
        }

        // Drops a posted fake-refresh task so its delayed dismissal does not run during this real
        // request.
        if (loadingOptEnabled) {
            cancelPendingFakeRefresh()
        }
        requestThrottle.markStart()

        val showLoading = view

        if (showLoading != null) {
            // With the loading option on the dialog is made non-cancelable before showing;
            // otherwise it is shown as is.
            val dialog = showLoading.getDialog(2, "")
            if (loadingOptEnabled) {
                showLoadingDialog(dialog, true)
            } else {
                dialog.show()
            }
        }

        orderRequestFlowable = createOrderRequest(currentOffset).subscribeOn(Schedulers.io())

        // zip pairs the first offline-read signal with the network response and BodySelectFunction
        // keeps only the response, so orders are processed only after offlineOrders is filled or
        // the read timed out.
        Flowable.zip(readEvent, orderRequestFlowable!!, BodySelectFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(Disposables.fromSubscription(it)) }
                .subscribe(object : LegacyProgressSubscriber<ResponseBody>(
                        if (refresh) view else null
                ) {
                    override fun onSuccess(t: ResponseBody) {
                        // A detached view drops the result; offset, the database and voice state
                        // stay untouched.
                        val view = view ?: return
                        view.getDialog(2, "").dismiss()
                        lastRefreshTime = System.currentTimeMillis()
                        view.onDataRefresh()
                        var orders   = t.getContentChildsAs("orders", Order::class.java)

                        // Finished-order voice state is synced with the returned orders, or with
                        // null when the list is null or empty.
                        if (orderStatus == 4) {
                            FinishOrderVoiceRemindUtil.remindFinishOrders(orders)
                            if (CollectionUtils.isNotEmpty(orders)) {
                                FinishVoiceUtil.syncOrders(orders)
                            } else {
                                FinishVoiceUtil.syncOrders(null)
                            }
                        }
                        // The arrived-shop list gets orders with delivery_order_status 2 and the
                        // leave-store list those with 21, each behind its own switch; e.g.
                        // statuses [2, 21, 3] give one order to each, and a null or empty result
                        // syncs null.
                        if (orderStatus == 2) {
                            // 调用接口列表去更新播报区域的状态
                            if (VoiceReminderGate.isArrivedVoiceEnabled()) {
                                val newOrders: ArrayList<Order>?
                                if (orders != null) {
                                    newOrders = ArrayList()
                                    orders.forEach {
                                        if (it.delivery_order_status == 2) {
                                            newOrders.add(it)
                                        }
                                    }
                                } else {
                                    newOrders = null
                                }
                                if (newOrders != null && !newOrders.isEmpty()) {
                                    ArriveShopVoiceUtil.syncOrders(newOrders)
                                } else {
                                    ArriveShopVoiceUtil.syncOrders(null)
                                }
                            }
                            if (VoiceReminderGate.isLeaveStoreVoiceEnabled()) {
                                val newOrders: ArrayList<Order>?
                                if (orders != null) {
                                    newOrders = ArrayList()
                                    orders.forEach {
                                        if (it.delivery_order_status == 21) {
                                            newOrders.add(it)
                                        }
                                    }
                                } else {
                                    newOrders = null
                                }
                                if (newOrders != null && !newOrders.isEmpty()) {
                                    FetchVoiceUtil.syncOrders(newOrders)
                                } else {
                                    FetchVoiceUtil.syncOrders(null)
                                }
                            }
                        }
                        // Merged after voice syncing, so reminders only see online orders, never
                        // the constructed offline ones.
                        orders = applyOfflineOrders(orders, offlineOrders)

                        // Any value other than 0 means the server has another page.
                        val hasNext = t.getContentChildAs("has_next", Int::class.java) != 0

                        if (orderStatus == 4) {
                            ReUploadFailDeliveryFinishPic.uploadAllFailPics(orders!!)
                        }

                        // A first-page request reports elapsed time and whether the list is empty;
                        // later pages go to showOrders.
                        if (currentOffset == -1) {
                            view.setRefreshing(orders == null || orders.isEmpty())
                            view.showOrdersWithTime(orders!!,
                                    System.currentTimeMillis() - loadingStartTime)
                            if (orderStatus == 2) {
                                OrderStatsReporter.report()
                            }
                        } else {
                            view.showOrders(orders!!)
                        }

                        // With more pages the page is inserted locally; on the last page the
                        // stored orders for this status are replaced by everything the view now
                        // holds.
                        if (hasNext) {
                            OrderDbUtils.insertLocalOrders(orders!!)
                        } else {
                            OrderDbUtils.replaceOrdersByStatus("" + orderStatus, view.getItems(), false)
                        }
                        // Relative seconds become absolute deadlines: timeOutSecond 90 at time T
                        // gives T + 90000 ms. The try/catch keeps one order without transfer info
                        // from stopping the loop, and the limit deadline below is still set for
                        // it.
                        if (!orders!!.isEmpty()) {
                            for (baseOrder in orders!!) {
                                try {
                                    val transferSeconds = baseOrder.transferToHallOrderInfo.timeOutSecond
                                    if (transferSeconds != null) {
                                        baseOrder.transferToHallOrderInfo.transferEndTime = (System.currentTimeMillis()
                                                + transferSeconds * 1000)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                baseOrder.order_time_limit_second_mill = System.currentTimeMillis() +
                                        baseOrder.order_time_limit_second * 1000
                            }
                            calculateOnlineOrderRainbowInfoEndTime(orders!!)
                            view.showOrderList(orders!!)
                        }
                        // The server's cursor becomes the offset for the next loadOrders call.
                        offset = (t.getContentChildAs("offset", Int::class.java) as Number).toInt()
                        view.clearOrders()
                        view.setLoading(hasNext)
                    }

                    // Server-side failure: close the dialog, end the refresh, report elapsed time
                    // and pass the response's error code to the demotion dialog.
                    override fun showErrorToast(e: BaseException) {
                        super.showErrorToast(e)
                        val view = view ?: return
                        view.getDialog(2, "").dismiss()
                        view.onDataRefresh()
                        view.updateCountdown(System.currentTimeMillis() - loadingStartTime)
                        MainProcessManager.getInstance().showDemotionDialog(getResponseBody().errorCode, null)
                    }

                    // A retryable error while offline loading is active shows database orders
                    // instead, logging status 2 for a socket timeout and 1 otherwise; any other
                    // error gets the default handling plus the refresh end and countdown.
                    override fun onError(e: Throwable) {
                        val view = view ?: return
                        view.getDialog(2, "").dismiss()
                        if (OfflineControl.isRetryableError(e) && isOfflineLoadingActive()) {
                            dismissDialog()
                            loadOfflineOrders(loadingStartTime, if (e is SocketTimeoutException) 2 else 1,
                                    offlineOrders ?: LinkedHashMap<String, OrderOfflineInfo>())
                            return
                        }
                        super.onError(e)
                        view.onDataRefresh()
                        view.updateCountdown(System.currentTimeMillis() - loadingStartTime)
                    }
                })
        // Runs after every request that was not throttled or diverted offline, under its own
        // throttle.
        loadRunningOrderCount()
    }

    /**
     * Fetches schedule data without a dialog; a null service call does nothing.
     */
    fun loadSchedulingData() {
        val showcase  = ApiContainer.getInstance()
                .getService(TimelyApi::class.java)
                .showcaseOnWorkbench

        showcase?.execute(view, object : DadaApiSubscriber<SchedulingAndRestrictionData>(false) {
            override fun onDadaSuccess(data: SchedulingAndRestrictionData?) {
                view.showSchedule(data)
            }
        })
    }

    /**
     * 只刷新任务数量角标
     */
    fun loadRunningOrderCount() {
        // Skipped while an earlier count request is pending.
        if (!refreshThrottle.shouldTrigger()) {
            return
        }
        refreshThrottle.markStart()

        val restClientDeliveryV3: TaskApiV3 =
            ApiContainer.getInstance().restClientDeliveryV3_0

        restClientDeliveryV3.taskCount.execute(view, object : DadaProgressSubscriber<JSONObject>(view) {
                override fun onDadaSuccess(data: JSONObject) {
                    refreshThrottle.clearPending()
                    // runningOrderCount is the sum of both counts, e.g. 3 accepted and 2 fetched
                    // give 5, while each tab badge gets its own count.
                    val takedNum = data.getIntValue("accepted") // 待执行
                    val transportNum = data.getIntValue("fetched") // 配送中

                    PhoneInfo.runningOrderCount = takedNum + transportNum
                    view?.onTabSelected(HomeAllTabType.NORMAL_PICKUP, takedNum)
                    view?.onTabSelected(HomeAllTabType.NORMAL_DISPATCHING, transportNum)
                }

                override fun onDadaError(throwable: Throwable) {
                    refreshThrottle.clearPending()
                }

                override fun onDadaFailure(result: ApiResponse<*>?) {
                    refreshThrottle.clearPending()
                }
        })
    }

    /**
     * Must run before loadOrders; a missing bundle or key leaves orderStatus at -1 and the default
     * request path.
     */
    fun restoreArguments(bundle: Bundle?) {
        orderStatus = bundle?.getInt("extra_order_status") ?: -1

        // Read only here, so a config change takes effect the next time arguments are restored.
        offlineLoadingEnabled = RemoteConfig.getInt("a_dadaOfflineLoadingOrder", 0) == 1
    }

    /**
     * Does nothing when logged out; the express tab is told to refresh only when the plugin is off
     * and full-time mode is on.
     */
    fun refreshOrders(isNeedShowLoadingDialog: Boolean) {
        if (!Transporter.isLogin()) {
            return
        }

        if (!PluginStatus.isEnabled() && WorkModeUtils.isFullTimeMode()) {
            EventBus.getDefault().post(RefreshExpressTabEvent())
        }
        loadOrders(isNeedShowLoadingDialog)
        HomeAdView.refresh()
    }

    fun reloadOrders() {
        refreshOrders(false)
    }

    private var offlineLoadingEnabled: Boolean = false
    private var offlineOrders: Map<String, OrderOfflineInfo>? = null
    private var loadingGate: Flowable<String>? = null

    /**
     * Returns a copy taken under the same lock as loadOfflineCaches, so the io-thread refill
     * cannot change the map the caller holds.
     */
    @Synchronized
    fun getOfflineNormalOrders(): Map<String, OrderOfflineInfo> {
        return HashMap(offlineNormalOrders)
    }

    @Synchronized
    fun getOfflineSpecialOrders(): Map<String, OrderOfflineInfo> {
        return HashMap(offlineSpecialOrders)
    }

    /**
     * Reads database rows for this status on io, with a 3-second timeout, and shows them as the
     * whole list. Status 0 means no log; otherwise a count event is sent, with its event id
     * depending on whether orderStatus is 2.
     */
    private fun loadOfflineOrders(startTime: Long, status: Int, offlineOrders: Map<String, OrderOfflineInfo>) {
        offlineLoadFlowable = Flowable.create(FlowableOnSubscribe<String> { emitter ->
            offlineOrderDbInfos = OrderDbUtils.getOrderDbInfos("" + orderStatus, offlineOrders)
            emitter.onNext("1")
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())

        offlineLoadFlowable?.doOnSubscribe { disposables.add(Disposables.fromSubscription(it)) }?.subscribe(object : DisposableSubscriber<String>() {
            override fun onNext(s: String) {
                val view = view ?: return
                val orders = ArrayList<BaseOrder>()
                offlineOrderDbInfos?.let {
                    for (value in it) {
                        val order = value.obtainOrder()
                        // Rows whose order cannot be built or has a non-positive id are left out.
                        if (order != null && order.id > 0) {
                            orders.add(order)
                        }
                    }
                }
                // Next loadOrders sends offset 1, so its result goes through showOrders instead of
                // the first-page path, while the offline path stays allowed.
                offset = 1
                view.onDataRefresh()
                view.setRefreshing(orders.isEmpty())
                view.showOrdersWithTime(orders,
                        System.currentTimeMillis() - startTime)
                view.clearOrders()
                view.setLoading(false)
                try {
                    if (status == 0) return
                    AppLogSender.sendLogNew(
                            if (orderStatus == 2) 10510 else 10512,
                            EventParams.factory.empty()
                                    .put("status", status)
                                    .put("count", orders.size)
                                    .get())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Timeout or database errors only end the refresh; the list keeps whatever it showed before.
            override fun onError(t: Throwable) {
                view?.onDataRefresh()
            }

            override fun onComplete() {}
        })
    }

    /**
     * The flag lands in refreshIfNotSilent's isSilentRefresh, so true does nothing and false
     * refreshes with a loading dialog; an exception only ends the refresh.
     */
    fun refreshOrdersSafely(isNeedShowLoadingDialog: Boolean) {
        try {
            refreshIfNotSilent(true, isNeedShowLoadingDialog)
        } catch (e: Exception) {
            view.onDataRefresh()
        }
    }

    /**
     * Resets offset to -1 so the reload starts at the first page, and ends the current refresh
     * before the new one starts.
     */
    fun refreshIfNotSilent(isNeedRecover: Boolean, isSilentRefresh: Boolean) {
        if (!isSilentRefresh) {
            view.onDataRefresh()
            offset = -1
            refreshOrders(isNeedRecover)
        }
    }

    /**
     * 发送假刷新耗时埋点，跟踪器没有结果时跳过。
     */
    fun sendFakeRefreshLog() {
        try {
            val enabled = RemoteConfig.getInt(
                    "a_net_loading_opt_button_loading", 0) == 1
            val event = loadingOptTracker.evaluate(
                    enabled,
                    loadingDialog?.isShowing == true
            ) ?: return
            AppLogSender.sendLogNew(
                    1202122,
                    EventParams.factory
                            .of("durationSeconds", event.durationSeconds())
                            .put("thresholdSeconds", event.thresholdSeconds())
                            .put("loadingOptEnabled", event.loadingOptEnabled())
                            .put("loadingScene", "home_order_accept_after_fake_refresh")
                            .get()
            )
        } catch (e: Throwable) {
        }
    }

    fun queryOrderStatus(curOrder: Order) {
        // The single order id goes out as a one-element "orderIds" array; the response is ignored
        // and a null call does nothing.
        val postOrderIdParams = EventParams.factory.of("orderIds", arrayOf(curOrder.id)).get()
        val api11 = ApiContainer.getInstance()
            .getService(TimelyApi::class.java)
            .postOrderExposure(postOrderIdParams)
        api11?.execute(view, EmptySuccessCallback(false))
    }

    /**
     * 按距上次刷新经过的秒数扣减时效保护阈值，并刷新列表
     */
    fun updateTimeLimitProtect(timeLimitProtect: Boolean) {
        // Subtracts whole elapsed seconds from each unfinished protect threshold: 45.9 s since the
        // last refresh removes 45, so 120 becomes 75. Orders whose protect status is 1 are left
        // alone, and resetting lastRefreshTime makes the next call subtract only the new time.
        if (lastRefreshTime != 0L && timeLimitProtect) {
            val view = view ?: return
            val orders = view.getItems()
            if (orders == null || orders.isEmpty()) return
            val time = ((System.currentTimeMillis() - lastRefreshTime) / 1000).toInt()
            lastRefreshTime = System.currentTimeMillis()
            for (order in orders) {
                val timeLimitProtectInfo = order.order_time_limit_protect_info
                if (timeLimitProtectInfo != null && timeLimitProtectInfo.status != 1) {
                    timeLimitProtectInfo.threshold = timeLimitProtectInfo.threshold - time
                }
            }
            view.showEmptyOrders()
        }
    }

    /**
     * True only when the view is a Fragment, offset is below 2 (a first page or the page after an
     * offline display), the remote switch is on and the work mode allows it.
     */
    fun isOfflineLoadingActive() : Boolean {
        if (view !is Fragment) return false

        return offset < 2
                && offlineLoadingEnabled
                && WorkModeUtils.isCrowdOrFullTimeMode()
    }

    /**
     * Filled only by loadOfflineCaches and read only through the synchronized copy getters.
     */
    private val offlineNormalOrders = HashMap<String, OrderOfflineInfo>()
    private val offlineSpecialOrders = HashMap<String, OrderOfflineInfo>()

    // 按离线单类型把本地离线单分到普通 / 特殊两张表
    @Synchronized
    private fun loadOfflineCaches() {
        offlineNormalOrders.clear()
        offlineSpecialOrders.clear()
        try {
            OrderDbUtils.getAllOfflineOrders()?.let {
                for (i in 0 until it.size) {
                    val orderOfflineInfo = it[i]
                    // Decoding must come first; orderOfflineDataEntity is read right after it.
                    orderOfflineInfo.decodeByStr()
                    orderOfflineInfo.orderOfflineDataEntity?.let { orderOfflineData ->
                        if (orderOfflineData.orderType == OfflineControl.GRAY_STATE_ID) {
                            offlineNormalOrders["" + orderOfflineInfo.id] = orderOfflineInfo
                        } else if (orderOfflineData.orderType == OfflineControl.NORMAL_STATE_ID
                                || orderOfflineData.orderType == OfflineControl.EXTRA_STATE_ID) {
                            offlineSpecialOrders["" + orderOfflineInfo.id] = orderOfflineInfo
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null order does nothing. Non-empty strings and a non-null protect info from the response
     * replace the order's values while order_status always does; on error or failure the
     * time-limit text is blanked, and the order is redrawn in every case.
     */
    @SuppressLint("CheckResult")
    fun refreshOrderTimeLimit(order: Order?) {
        if (order != null) {
            ApiContainer.getInstance()
                    .getRealTimeApi().getRealTime(order.id)
                    .execute(
                            view,
                            object : DadaApiSubscriber<RealTimeResult>() {
                                override fun onDadaSuccess(data: RealTimeResult?) {
                                    data?.let {
                                        if (!TextUtils.isEmpty(data.order_time_limit_string)) {
                                            order.order_time_limit_string = data.order_time_limit_string
                                        }
                                        if (!TextUtils.isEmpty(data.finishTimeStr)) {
                                            order.finishTimeStr = data.finishTimeStr
                                        }
                                        order.order_status = data.order_status
                                        if (!TextUtils.isEmpty(data.order_status_string)) {
                                            order.order_status_string = data.order_status_string
                                        }
                                        if (data.order_time_limit_protect_info != null) {
                                            order.order_time_limit_protect_info = data.order_time_limit_protect_info
                                        }
                                        view?.showOrder(order)
                                    }
                                }

                                override fun onDadaError(throwable: Throwable) {
                                    super.onDadaError(throwable)
                                    order.order_time_limit_string = ""
                                    view?.showOrder(order)
                                }

                                override fun onDadaFailure(result: ApiResponse<*>?) {
                                    super.onDadaFailure(result)
                                    order.order_time_limit_string = ""
                                    view?.showOrder(order)
                                }
                            }
                    )
        }
    }

    /**
     * For status 2, online orders whose id is an offline key are removed, then on the first page
     * each offline entry with data is built and put at index 0, so the last one iterated ends up
     * first. Other statuses keep the list and tag matches: online [5, 7] with offline keys {"7",
     * "9"} gives [5] plus two built orders for status 2, or tags order 7 otherwise.
     */
    private fun applyOfflineOrders(orders: MutableList<Order>?, offlineOrders: Map<String, OrderOfflineInfo>?) : MutableList<Order>? {
        if (orders != null && offlineOrders != null) {
            try {
                // 特殊单：移除与离线单重复的线上单，再插入离线单
                if (orderStatus == 2) {
                    val iterator = orders.iterator()
                    while (iterator.hasNext()) {
                        val order = iterator.next()
                        if (offlineOrders.keys.contains("" + order.id )) {
                            iterator.remove()
                        }
                    }
                    // 如果是第一页或者单页的时候
                    if (offset == -1 || offset == 1) {
                        for (orderInfo in offlineOrders.values) {
                            orderInfo.orderOfflineDataEntity ?: continue
                            val constructedOrder = orderInfo.obtainConstructedOrder()
                            orders.add(0, constructedOrder)
                        }
                    }
                } else if (orders.size > 0 && !offlineOrders.keys.isEmpty()) {
                    // 非特殊单：给有离线记录的线上单打上离线标记
                    for (i in 0 until orders.size) {
                        // 在线离线单子都一样的 表示可以添加离线的一个标志
                        if (offlineOrders.keys.contains("" + orders[i].id)) {
                            val orderOfflineInfo = offlineOrders["" + orders[i].id]
                            orderOfflineInfo?.let {
                                val constructedOrder = it.obtainConstructedOrder()
                                orders[i].offlineBean = constructedOrder!!.offlineBean
                                it.orderOfflineDataEntity?.let { offlineDataEntity ->
                                    orders[i].offlineOrderType = offlineDataEntity.orderType
                                    orders[i].orderOfflineInfo = it
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure midway returns the list as modified so far.
                e.printStackTrace()
            }
        }
        return orders
    }

    /**
     * The dialog is dismissed only when a fake refresh was still pending; a real request's dialog
     * is left to its own callbacks.
     */
    override fun onDestroy() {
        val hasPendingFakeRefresh = fakeRefreshTask != null
        fakeRefreshTask?.let { mainHandler.removeCallbacks(it) }
        fakeRefreshTask = null
        if (hasPendingFakeRefresh) {
            view?.getDialog(2, "")?.dismiss()
        }
        clearLoadingState()
        super.onDestroy()
    }

    /**
     * 请求被节流时调用：开关开启时展示 loading，并在配置的时长后关闭（假刷新）；
     * 开关关闭，或弹框已展示且没有待执行的假刷新时，直接结束刷新。
     */
    private fun showLoadingWithFakeRefresh() {
        val showLoading = view ?: return
        val config = RemoteConfig
        if (config.getInt("a_net_loading_opt_button_loading", 0) != 1) {
            showLoading.onDataRefresh()
            showLoading.updateCountdown(0L)
            return
        }
        val dialog = showLoading.getDialog(2, "")
        if (dialog.isShowing && fakeRefreshTask == null) {
            showLoading.onDataRefresh()
            showLoading.updateCountdown(0L)
            return
        }
        // Defaults to 150 ms, and a negative config is clamped to 0.
        val durationMs = config.getLong("a_net_loading_opt_fake_refresh_duration", 150L).coerceAtLeast(0L)
        // Only one fake refresh may be pending; a repeat call restarts the delay.
        cancelPendingFakeRefresh()
        showLoadingDialog(dialog, true)
        setLoadingDialog(dialog)
        val task = Runnable {
            // Cleared first, so a later call no longer sees this task as pending.
            fakeRefreshTask = null
            dialog.dismiss()
            clearLoadingState()
            showLoading.onDataRefresh()
            showLoading.updateCountdown(durationMs)
        }
        fakeRefreshTask = task
        mainHandler.postDelayed(task, durationMs)
    }

    /**
     * Both callers pass true, so every dialog shown here is made non-cancelable first.
     */
    private fun showLoadingDialog(dialog: ProgressDialog, fakeRefreshEnabled: Boolean) {
        if (fakeRefreshEnabled) {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
        dialog.show()
    }

    /**
     * Records the dialog for sendFakeRefreshLog and stores the current switch value in the
     * tracker.
     */
    private fun setLoadingDialog(dialog: ProgressDialog?) {
        loadingDialog = dialog
        loadingOptTracker.loadingOptEnabled = RemoteConfig.getInt(
                "a_net_loading_opt_button_loading", 0) == 1
    }

    /**
     * Does nothing when no task is pending; otherwise it also resets the tracker and dialog
     * reference.
     */
    private fun cancelPendingFakeRefresh() {
        val pending = fakeRefreshTask ?: return
        mainHandler.removeCallbacks(pending)
        fakeRefreshTask = null
        clearLoadingState()
    }

    private fun clearLoadingState() {
        loadingDialog = null
        loadingOptTracker.reset()
    }

    /**
     * Status 4 requests the finished list; 2 and any other value request the regular list, with
     * grayscale flags read on each call.
     */
    private fun createOrderRequest(offset: Int): Flowable<ResponseBody> {
        val v2 = GrayscaleUtil.isOrderDetailListV2Gray(true)
        val isAlwaysAvailable = GrayscaleUtil.isAlwaysAvailable()
        return when (orderStatus) {
            2 -> {
                ApiContainer.getInstance()
                        .restClient
                        .getOrderList(offset, v2, GrayscaleUtil.isNewProcessEnabled(), isAlwaysAvailable)
            }
            4 -> {
                ApiContainer.getInstance()
                    .restClient
                    .getFinishedOrderList(offset, v2, GrayscaleUtil.isNewProcessEnabled(), isAlwaysAvailable)
            }
            else -> {
                ApiContainer.getInstance()
                    .restClient
                    .getOrderList(offset, v2, GrayscaleUtil.isNewProcessEnabled(), isAlwaysAvailable)
            }
        }
    }

    fun releaseSubscriptions() {
        // Cancels the running order and offline-load subscriptions and drops the stored streams.
        disposables.clear()
        loadingGate = null
        orderRequestFlowable = null
        offlineLoadFlowable = null
    }

    companion object
}
