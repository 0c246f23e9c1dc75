/*
 * Moves offline orders from the local database to the server. NORMAL_STATE_ID orders go through
 * uploadPendingOrders and EXTRA_STATE_ID orders through uploadFetchedOrders. Each entry point
 * calls loadOfflineOrders, which checks network, login and a per-type five-second throttle, then
 * lets OfflineOrderCollector pick matching, non-ignored orders. The matching do* method posts that
 * batch and hands it to one of three subscriber classes. In every handler a subscriber runs the
 * caller's RefreshAction, applies per-order server statuses (delete the row or add the id to
 * ignoredOrderIds) and logs the outcome, with ignoredOrderIds and the two load timestamps shared
 * by all calls.
 */
package app.battery.collection

import app.mvp.BaseView
import app.common.offline.OfflineControl
import app.common.offline.RefreshAction
import app.common.permission.OrderDbUtils
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import app.util3.AppContextHolder
import app.util3.AppStateUtil
import app.util3.EventParams
import app.util3.RemoteConfig
import com.alibaba.fastjson.JSON
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.offline.OfflineResultEntity
import com.velvafen.mobile.delivery.pojo.offline.OfflineUploadData
import com.velvafen.mobile.delivery.pojo.offline.OfflineUploadEntity
import com.velvafen.mobile.delivery.pojo.offline.OfflineUploadFetchData
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo

/**
 * 离线订单上传器
 *
 * 从本地数据库加载离线订单，批量上传至服务端，
 * 并根据处理结果删除本地记录或不再上传该订单。
 */
object OfflineOrderUploader {

    /** 收集订单数量超过此值后停止收集 */
    const val MAX_UPLOAD_SIZE = 10

    /** 错误码 3120002 时置为 "0" 的配置键 */
    const val CONFIG_ID_OFFLINE_LOADING_ORDER = "a_dadaOfflineLoadingOrder"

    /** 错误码 3120002 时置为 "0" 的配置键（常驻） */
    const val CONFIG_ID_OFFLINE_LOADING_ORDER_RESIDENT = "a_dadaOfflineLoadingOrderResident"

    /** 上次加载 NORMAL_STATE_ID 类型离线订单的时间（毫秒），5 秒内不重复加载 */
    private var lastFirstLoadTime: Long = 0L

    /** 上次加载其他类型离线订单的时间（毫秒），5 秒内不重复加载 */
    private var lastSecondLoadTime: Long = 0L

    /**
     * 服务端返回 status 为 2、3、5 的订单 ID 集合，
     * 其中的订单不再加入上传列表。
     */
    val ignoredOrderIds: MutableSet<String> = LinkedHashSet()

    /**
     * 为 true 时 NORMAL_STATE_ID 类型订单走新接口（仅上传 offlineData），
     * 否则走旧接口（上传 transporter_id、force="327" 和 offlineData）。
     */
    @JvmStatic
    var useNewUploadApi: Boolean = true

    /**
     * 上传 EXTRA_STATE_ID 类型的离线订单
     *
     * @param context 用于显示请求进度的视图，可为 null
     * @param callback 上传结束（成功、失败或无数据）后的回调
     */
    fun uploadFetchedOrders(context: BaseView?, callback: RefreshAction?) {
        val context = context
        val action = callback
        // The list can be empty because of the network, login or throttle checks, and then the
        // next call only runs the callback.
        val orders = loadOfflineOrders(OfflineControl.EXTRA_STATE_ID)

        doUploadFetchedOrders(context, action, orders)
    }

    /**
     * Posts a batch it is given without loading one, so it does no throttle or ignore filtering
     * itself; the batch goes to markOfflineTaskFetched with force "328".
     */
    fun doUploadFetchedOrders(context: BaseView?, callback: RefreshAction?, orders: List<OfflineUploadEntity>) {
        if (orders.isEmpty()) {
            // 无数据直接回调，避免空请求
            callback?.perform()
            return
        }

        // fastjson's JSON.toJSON converts the batch into a JSON structure of its items before it
        // is put into the request map.
        val params = EventParams.factory
            .of("transporter_id", Transporter.getUserId())
            .put("force", "328")
            .put("offlineData", JSON.toJSON(orders))
            .params

        val subscriber = OrderUploadCallback(callback, orders, context, context)

        val net = ApiContainer.getInstance()
        // The third execute argument is true only when a view was supplied; OrderUploadCallback
        // runs the callback and logs under event 1106010.
        net.getNewRestClient().markOfflineTaskFetched(params)
            .execute(context, false, context != null, subscriber)
    }

    /**
     * 上传 NORMAL_STATE_ID 类型的离线订单
     *
     * @param context 用于显示请求进度的视图，可为 null
     * @param callback 上传结束（成功、失败或无数据）后的回调
     */
    fun uploadPendingOrders(context: BaseView?, callback: RefreshAction?) {
        val context = context
        val action = callback
        val orders = loadOfflineOrders(OfflineControl.NORMAL_STATE_ID)

        doUploadPendingOrders(context, action, orders)
    }

    /**
     * The endpoint is chosen by useNewUploadApi at call time: the new path uses getNewRestClient
     * with only offlineData, and the legacy path uses getRestClient with these params.
     */
    fun doUploadPendingOrders(context: BaseView?, callback: RefreshAction?, orders: List<OfflineUploadEntity>) {
        if (orders.isEmpty()) {
            // 无数据直接回调，避免空请求
            callback?.perform()
            return
        }

        // Carries the transporter id, force "327" and the batch, and is sent only on the legacy
        // path below.
        val params = EventParams.factory
            .of("transporter_id", Transporter.getUserId())
            .put("force", "327")
            .put("offlineData", JSON.toJSON(orders))
            .params

        // 新接口仅传 offlineData，旧接口传 transporter_id 和 force="327"
        if (useNewUploadApi) {
            val newParams = EventParams.factory
                .empty()
                .put("offlineData", JSON.toJSON(orders))
                .params

            // Unlike the legacy subscriber, OrderUploadCallbackNew also refreshes OfflineControl
            // counts from offlineContent on success.
            val newSubscriber = OrderUploadCallbackNew(callback, orders, context, context)

            val net = ApiContainer.getInstance()
            net.getNewRestClient().uploadOfflineContent(newParams)
                .execute(context, false, context != null, newSubscriber)
        } else {
            val subscriber = OrderUploadCallbackLegacy(callback, orders, context, context)

            // 旧版上传接口
            val net = ApiContainer.getInstance()
            // Legacy results are logged under the same event 1106009 as the new path, so logs do
            // not separate the two endpoints.
            net.getRestClient().uploadOfflineContent(params)
                .execute(context, false, context != null, subscriber)
        }
    }

    /**
     * 加载指定类型的离线订单
     *
     * 网络不可用、未登录或距同类型上次加载不足 5 秒时返回空列表。
     *
     * @param uploadType 订单类型：NORMAL_STATE_ID 生成 [OfflineUploadData]，其他生成 [OfflineUploadFetchData]
     * @return 匹配 uploadType 的离线订单列表
     */
    fun loadOfflineOrders(uploadType: Int): List<OfflineUploadEntity> {
        // 网络不可用时不加载
        if (!AppStateUtil.isNetworkConnected(AppContextHolder.instance.getContext())) {
            return emptyList<OfflineUploadEntity>()
        }
        // 未登录时不加载
        if (!Transporter.isLogin()) {
            return emptyList<OfflineUploadEntity>()
        }
        // Each type keeps its own timestamp, so a NORMAL load never throttles an EXTRA load or the
        // other way round.
        if (uploadType == OfflineControl.NORMAL_STATE_ID) {
            // 5 秒内不重复加载
            if (System.currentTimeMillis() - lastFirstLoadTime < 5000) {
                // Example: a load at 10000 ms sets the stamp; a call at 14000 ms (gap 4000)
                // returns empty, while one at 15000 ms (gap 5000) proceeds. The initial stamp 0
                // lets the first call through.
                return emptyList<OfflineUploadEntity>()
            }
            // The stamp is set before the query runs, so a load that finds nothing or throws still
            // blocks the next five seconds.
            lastFirstLoadTime = System.currentTimeMillis()
        } else {
            // 5 秒内不重复加载
            if (System.currentTimeMillis() - lastSecondLoadTime < 5000) {
                return emptyList<OfflineUploadEntity>()
            }
            lastSecondLoadTime = System.currentTimeMillis()
        }

        val list = ArrayList<OfflineUploadEntity>()

        // 查询全部离线订单，由回调收集
        try {
            // The collector appends into list, and the list is returned as soon as
            // getAllOfflineOrder2 returns, holding whatever was added by then.
            OrderDbUtils.getAllOfflineOrder2(OfflineOrderCollector(list, uploadType))
        } catch (e: Exception) {
            // On an exception the entries collected before it are still returned and uploaded.
            e.printStackTrace()
        }

        return list
    }

    /**
     * 离线订单收集回调
     *
     * 跳过已忽略的订单，只收集 orderType 与 uploadType 相同的订单。
     */
    private class OfflineOrderCollector(
        private val collected: MutableList<OfflineUploadEntity>,
        private val uploadType: Int
    ) : OrderDbUtils.OfflineOrderCallback {

        /**
         * 接收数据库查询结果，解码并收集符合条件的离线订单
         *
         * @param result 订单实体列表（非 null 时遍历）
         */
        override fun onOfflineOrdersLoaded(result: MutableList<OrderOfflineInfo>?) {
            // A null or empty query result adds nothing, and the caller gets an empty list.
            if (result == null || result.size <= 0) {
                return
            }

            val count = result.size
            for (i in 0 until count) {
                // Null entries are skipped and do not count toward the batch size.
                if (result[i] == null) {
                    continue
                }
                // The check runs before each entry and fires only above 10, so a batch can hold
                // 11: with 10 held the check passes and an 11th is added, then the next pass
                // returns.
                if (this.collected.size > MAX_UPLOAD_SIZE) {
                    return
                }
                val offlineEntity = result[i]
                val orderId = offlineEntity!!.id
                val ignoredIds = ignoredOrderIds
                // Ids are compared as strings, the same form the subscribers add; ignored orders
                // are not even decoded.
                if (!ignoredIds.contains(orderId.toString())) {
                    // Decoding happens before orderOfflineDataEntity is read, and only for orders
                    // that passed the ignore check.
                    offlineEntity.decodeByStr()
                    val entity = offlineEntity.orderOfflineDataEntity
                    // Orders without decoded data or with another orderType stay in the database
                    // for the other upload path.
                    if (entity != null && entity.orderType == this.uploadType) {
                        // NORMAL orders become OfflineUploadData and any other matching type
                        // becomes OfflineUploadFetchData; both take id, ct, lat and lng.
                        if (this.uploadType == OfflineControl.NORMAL_STATE_ID) {
                            this.collected.add(
                                OfflineUploadData(
                                    offlineEntity.id,
                                    offlineEntity.orderOfflineDataEntity.ct,
                                    offlineEntity.orderOfflineDataEntity.lat,
                                    offlineEntity.orderOfflineDataEntity.lng
                                )
                            )
                        } else {
                            this.collected.add(
                                OfflineUploadFetchData(
                                    offlineEntity.id,
                                    offlineEntity.orderOfflineDataEntity.ct,
                                    offlineEntity.orderOfflineDataEntity.lat,
                                    offlineEntity.orderOfflineDataEntity.lng
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 旧版接口的离线订单上传回调
     *
     * 成功或失败都会先触发 callback，避免 loading 状态卡死；
     * 成功时按 processResult 删除或忽略订单。
     */
    private class OrderUploadCallbackLegacy(
        private val callback: RefreshAction?,
        private val orders: List<OfflineUploadEntity>,
        private val uploadView: BaseView?,
        context: BaseView?
    ) : DadaProgressSubscriber<OfflineResultEntity>(context) {

        /** 请求成功回调，解析返回的 processResult 列表 */
        override fun onDadaSuccess(response: OfflineResultEntity) {
            // 上传完成后通知UI刷新
            callback?.perform()

            // Exceptions from the response or the database are caught here; the callback has
            // already run by this point.
            try {
                val processResults = response.processResult
                // No results means no deletions, no ignores and no success log.
                if (processResults == null || processResults.isEmpty()) {
                    return
                }

                // 遍历每个处理结果，根据 status 字段决定后续操作
                for (result in processResults) {
                    // Statuses other than 1, 2, 3 and 5 leave the order in the database and out of
                    // the ignore set, so the next load sends it again.
                    when (result.status) {
                        1 -> {
                            // 从数据库删除该离线订单
                            OrderDbUtils.deleteOfflineOrderById(result.orderId)
                        }

                        // The ignore set lives only in memory and nothing here removes entries, so
                        // these orders are skipped for the rest of the object's life.
                        2, 3, 5 -> {
                            // 加入忽略集合，不再上传
                            ignoredOrderIds.add(result.orderId.toString())
                        }
                    }
                }

                // 统计上传结果日志
                logUploadResult(1106009, 0, orders.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** 请求网络错误回调 */
        override fun onDadaError(error: Throwable) {
            // 错误也触发UI刷新回调
            callback?.perform()

            // 上传失败日志
            logUploadResult(1106009, 1, orders.size)
        }

        /** 请求失败回调，错误码为 "3120002" 时重置离线配置项 */
        override fun onDadaFailure(response: ApiResponse<*>) {
            // 确保UI回调不漏调
            callback?.perform()

            // 错误码 "3120002" 时把离线配置值置为 "0"
            if ("3120002" == response.errorCode) {
                // Both keys are always set together.
                val config = RemoteConfig.configReader
                config.setValue(CONFIG_ID_OFFLINE_LOADING_ORDER, "0")
                config.setValue(CONFIG_ID_OFFLINE_LOADING_ORDER_RESIDENT, "0")
            }


            // Failure logs status 2 with the full batch size whatever the error code was.
            logUploadResult(1106009, 2, orders.size)
        }
    }

    /**
     * 新接口的离线订单上传回调（NORMAL_STATE_ID 类型）
     *
     * 成功时：
     * - offlineContent 存在时更新 OfflineControl 计数
     * - 回调 callback
     * - 按 processResult 删除或忽略订单
     * - 上报埋点 1106009
     */
    private class OrderUploadCallbackNew(
        private val callback: RefreshAction?,
        private val orders: List<OfflineUploadEntity>,
        private val uploadView: BaseView?,
        context: BaseView?
    ) : DadaProgressSubscriber<OfflineResultEntity>(context) {

        override fun onDadaSuccess(response: OfflineResultEntity) {
            // offlineContent 存在时更新离线计数
            val content = response.offlineContent
            // The count update runs before the callback fires.
            if (content != null) {
                OfflineControl.setCountResult(content)
            }

            // 上传完成后通知UI刷新（必须保证回调执行）
            callback?.perform()

            try {
                val processResults = response.processResult
                if (processResults == null || processResults.isEmpty()) {
                    return
                }
                for (result in processResults) {
                    when (result.status) {
                        // Same status rules as the legacy subscriber: 1 deletes the row, 2, 3 and
                        // 5 ignore the id, and others keep the order for a later load.
                        1 -> OrderDbUtils.deleteOfflineOrderById(result.orderId)
                        2, 3, 5 -> ignoredOrderIds.add(result.orderId.toString())
                    }
                }
                // Logged only when at least one result came back.
                logUploadResult(1106009, 0, orders.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onDadaError(error: Throwable) {
            // Network errors change no local state, so the whole batch stays in the database for a
            // later load.
            callback?.perform()
            logUploadResult(1106009, 1, orders.size)
        }

        override fun onDadaFailure(response: ApiResponse<*>) {
            callback?.perform()
            // Same config reset as the legacy subscriber.
            if ("3120002" == response.errorCode) {
                val config = RemoteConfig.configReader
                config.setValue(CONFIG_ID_OFFLINE_LOADING_ORDER, "0")
                config.setValue(CONFIG_ID_OFFLINE_LOADING_ORDER_RESIDENT, "0")
            }
            logUploadResult(1106009, 2, orders.size)
        }
    }

    /**
     * EXTRA_STATE_ID 类型离线订单的上传回调
     *
     * 成功时：
     * - offlineContent 存在时更新 OfflineControl 计数
     * - 回调 callback
     * - 按 processResult 删除或忽略订单
     * - 上报埋点 1106010
     */
    private class OrderUploadCallback(
        private val callback: RefreshAction?,
        private val orders: List<OfflineUploadEntity>,
        private val uploadView: BaseView?,
        context: BaseView?
    ) : DadaProgressSubscriber<OfflineResultEntity>(context) {

        /**
         * Same handling as OrderUploadCallbackNew, but it logs under 1106010 so fetched uploads
         * are counted apart from pending ones.
         */
        override fun onDadaSuccess(response: OfflineResultEntity) {
            // offlineContent 存在时更新离线计数
            val content = response.offlineContent
            if (content != null) {
                OfflineControl.setCountResult(content)
            }

            // 上传完成后通知UI刷新（必须保证回调执行）
            callback?.perform()

            try {
                val processResults = response.processResult
                if (processResults == null || processResults.isEmpty()) {
                    // An empty result list returns before any log is sent.
                    return
                }
                for (result in processResults) {
                    when (result.status) {
                        1 -> OrderDbUtils.deleteOfflineOrderById(result.orderId)
                        2, 3, 5 -> ignoredOrderIds.add(result.orderId.toString())
                    }
                }
                logUploadResult(1106010, 0, orders.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onDadaError(error: Throwable) {
            callback?.perform()
            // Errors change no local state; the batch stays stored.
            logUploadResult(1106010, 1, orders.size)
        }

        override fun onDadaFailure(response: ApiResponse<*>) {
            callback?.perform()
            // The 3120002 reset here is the same as on the NORMAL paths.
            if ("3120002" == response.errorCode) {
                val config = RemoteConfig.configReader
                config.setValue(CONFIG_ID_OFFLINE_LOADING_ORDER, "0")
                config.setValue(CONFIG_ID_OFFLINE_LOADING_ORDER_RESIDENT, "0")
            }
            logUploadResult(1106010, 2, orders.size)
        }
    }

    /** 上报上传结果埋点：status 0 成功，1 请求错误，2 服务端返回失败 */
    fun logUploadResult(eventId: Int, resultCode: Int, count: Int) {
        // resultCode is sent as status, and count is the size of the posted batch, not the number
        // of results the server returned.
        AppLogSender.sendLogNew(
            eventId,
            EventParams.factory
                .empty()
                .put("status", resultCode)
                .put("count", count)
                .params
        )
    }
}
