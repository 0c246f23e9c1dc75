/*
 * Keeps one process-wide list of chase-order tasks, deduplicated by order id. fetchTask requests
 * an order's detail only when the feature switch and gray flag are both on. It maps a successful
 * response to an OrderTaskInfo and passes it to addTask. addTask either posts a list-changed event
 * while the list is active, or logs the task count and opens the chase-order route. removeTask
 * posts the same event when something was removed, and clear resets the active flag, the tasks and
 * the pending ids.
 */
package com.velvafen.mobile.delivery.order.chaseorder

import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.order.assign.ChaseOrderMapper
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.ChaseOrderListChangedEvent
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import org.greenrobot.eventbus.EventBus
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 追单管理器 - 持有当前追单任务列表
 */
class ChaseOrderManager private constructor() {
    companion object {

        /**
         * Kotlin lazy is synchronized by default, so the single instance is created on the first
         * getInstance call.
         */
        private val instanceLazy = lazy { ChaseOrderManager() }

        @JvmStatic
        fun getInstance(): ChaseOrderManager = instanceLazy.value

        /**
         * 前提开关、灰度是否都满足
         */
        @JvmStatic
        fun isOrderAppointEnabled(): Boolean =
            ConfigKeys.isImPurchaseAppointDetailEnabled() && GrayscaleUtil.getGrayValue("order_appoint_detail")
    }

    /**
     * Copy-on-write lets any and toList iterate without locking while callbacks add or remove
     * tasks.
     */
    private val tasks = CopyOnWriteArrayList<OrderTaskInfo>()
    /**
     * Ids whose detail request is in flight. Each id is added before the call and removed in the
     * success, error and failure callbacks.
     */
    private val pendingOrderIds = Collections.synchronizedSet(HashSet<Long>())

    /**
     * 追单列表是否处于活跃状态：活跃时新增任务仅发送列表变化事件，否则上报追单数量
     */
    @Volatile
    var active: Boolean = false

    /**
     * A task with no order or no id maps to 0, which every caller treats as invalid.
     */
    private fun getOrderId(info: OrderTaskInfo): Long = info.getOrder()?.id ?: 0L

    /**
     * 判断当前追单列表中是否已存在该订单（按 order.id 去重）
     */
    fun containsOrder(orderId: Long): Boolean {
        if (orderId <= 0) return false
        // Linear scan comparing the order id of each task.
        return tasks.any { getOrderId(it) == orderId }
    }

    /**
     * 新增追单任务（按 order.id 去重：重复加入直接忽略）
     */
    fun addTask(info: OrderTaskInfo) {
        val orderId = getOrderId(info)
        // Tasks with id 0 or an id already in the list return here with no event and no report.
        if (orderId <= 0 || containsOrder(orderId)) {
            return
        }
        tasks.add(info)
        // When the list is active it is only told to refresh. Otherwise reportTaskCount may open
        // the chase-order screen.
        if (active) {
            EventBus.getDefault().post(ChaseOrderListChangedEvent())
        } else {
            reportTaskCount()
        }
    }

    /**
     * 通过详情接口追单（失败不重试，去重），成功后入队
     */
    fun fetchTask(orderId: Long) {
        // When disabled, no request is made and no pending id is recorded.
        if (!isOrderAppointEnabled()) {
            return
        }
        pendingOrderIds.add(orderId)
        ApiContainer.getInstance().getOrderApi()
            .getOrderAppointDetail(EventParams.factory.of("orderId", orderId).getParams())
            .execute(object : ApiSubscriber<ChaseOrderAppointDetailModel>(false) {
                override fun onDadaSuccess(model: ChaseOrderAppointDetailModel?) {
                    try {
                        // The pending id is removed first so it is cleared even if mapping or
                        // adding throws. Such exceptions are printed, not propagated.
                        pendingOrderIds.remove(orderId)
                        // A null model, or a mapper result of null, adds nothing.
                        model?.let { ChaseOrderMapper.toOrderTaskInfo(it)?.let { task -> addTask(task) } }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onDadaError(e: Throwable) {
                    pendingOrderIds.remove(orderId)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    pendingOrderIds.remove(orderId)
                }
            })
    }

    /**
     * 获取当前追单列表（只读拷贝）
     */
    fun getTasks(): List<OrderTaskInfo> = tasks.toList()

    /**
     * 清空追单任务
     */
    fun clear() {
        // With active reset, the next added task triggers a report instead of a list event.
        active = false
        tasks.clear()
        pendingOrderIds.clear()
    }

    /**
     * 上报当前追单列表的订单数量（用于埋点）
     */
    private fun reportTaskCount() {
        // After a successful addTask the list is never empty, so only the feature check can stop
        // the report.
        if (isOrderAppointEnabled() && tasks.isNotEmpty()) {
            AppLogSender.sendLogNew(
                1106504,
                EventParams.factory.of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("count", tasks.size)
                    .getParams()
            )
            RouteNavigator.openChaseOrder(DadaApplication.getInstance())
        }
    }

    /**
     * 移除指定订单的追单任务
     */
    fun removeTask(orderId: Long) {
        // Non-positive ids are ignored, matching addTask, which never stores them.
        if (orderId <= 0) return
        // removeAll returns true only if at least one task matched, so no event is posted for
        // unknown ids.
        val removed = tasks.removeAll { getOrderId(it) == orderId }
        if (removed) {
            EventBus.getDefault().post(ChaseOrderListChangedEvent())
        }
    }
}
