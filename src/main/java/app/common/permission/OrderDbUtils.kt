/*
 * Keeps a per-user local cache of orders (OrderDbInfo rows) and offline orders (OrderOfflineInfo
 * rows) through the xUtils DbUtils from DbHelper, with most queries filtered by
 * Transporter.getUserId(). Reads come in two forms. Some run synchronously on the caller's thread;
 * others run on TaskExecutor and hand results to an OfflineOrderCallback, usually posted to the
 * main handler. Writes run as TaskExecutor tasks, and most are gated by the remote-config flags
 * a_dadaOfflineLoadingOrder and a_dadaOfflineLoadingOrderResident together with the current work
 * mode. convertOrderStatus maps a requested status string to the stored order_status value, and
 * status-based reads and deletes go through it; caught exceptions are logged with event 1102023.
 */
package app.common.permission

import android.app.Activity
import app.net.api.ApiContainer
import app.common.permission.gray.ApiGraySwitch
import app.common.offline.OfflineControl
import app.database.DbHelper
import app.executor.TaskExecutor
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.RequestBuilder
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderDbInfo
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo
import com.velvafen.mobile.delivery.pojo.v2.Task
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.lidroid.xutils.db.sqlite.Selector
import com.lidroid.xutils.db.sqlite.WhereBuilder
import com.pelbeza.commons.tools.DevUtil
import java.util.LinkedList

object OrderDbUtils {
    /**
     * Reads cached orders for one status bucket, limited to the current user, the current work
     * mode and rows created in the last 24 hours. In instant mode it also filters by landWorkTab.
     * For the bucket "3" it drops orders already present in the offline map. If the query itself
     * throws, the catch logs the error and null is returned, so callers must handle null as well
     * as an empty list.
     */
    @JvmStatic
    fun getAllOrderInfoByDb(
        orderStatus: String,
        offlineDBMap: Map<String, OrderOfflineInfo>
    ): List<OrderDbInfo?>? {
        var orderBeanList: MutableList<OrderDbInfo?>? = null
        try {
            // The caller's status string is translated per work mode; for example, "4" in crowd
            // mode becomes "3", which is also what enables the offline filter below.
            val orderparam = convertOrderStatus(orderStatus)
    
            DevUtil.d("dbtest", "getAllOrderInfoByDb")
            val selector = Selector.from(
                OrderDbInfo::class.java
            )
            // 86400000 ms is 24 hours, so a row created 25 hours ago is excluded here even though
            // it stays in the table until deleteAllOrderInfoByTime removes it.
            val whereBuilder = WhereBuilder.b(
                "order_status",
                "==",
                orderparam
            ).and(
                "createTime",
                ">",
                System.currentTimeMillis() - 86400000
            ).and("userId", "==", Transporter.getUserId()).and(
                "modeType", "==", WorkModeUtils.getCurrentWorkMode()
            )
    
            // Instant-mode rows are also split by landWorkTab; the value comes from the shared
            // preference luodi_biz_type and defaults to -1 when it has never been written.
            if (WorkModeUtils.isInstantMode()) {
                whereBuilder.and(
                    "landWorkTab",
                    "==",
                    SharedPrefs.getInstance().getInt(
                        "luodi_biz_type", -1
                    )
                )
            }
            // With the desc flag set to true, createTime ordering returns the newest rows first.
            selector.where(whereBuilder).orderBy("createTime", true)
            orderBeanList = DbHelper.getDbUtils().findAll(selector)
            // 排除掉离线列表里已经有了的订单
            if (!offlineDBMap.isEmpty() && offlineDBMap.keys != null && orderparam == "3") {
                // Removal goes through the iterator so the list returned by findAll is filtered in
                // place without a concurrent-modification error.
                val iterator = orderBeanList!!.iterator()
                while (iterator.hasNext()) {
                    val orderBean = iterator.next()
                    // Offline map keys are strings, so the numeric id is converted with toString
                    // before the lookup; an order with id 123 matches only the key "123".
                    if (orderBean != null && offlineDBMap.keys.contains(orderBean.id.toString())) {
                        iterator.remove()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogSender.sendLogNew(
                1102023,
                EventParams.empty().put(
                    "error",
                    "OrderDbUtils.getAllOrderInfoByDb:" + e.message
                ).build()
            )
        }
        return orderBeanList
    }
    
    //根据不同工作模式获取不同数据库数据
    @JvmStatic
    fun convertOrderStatus(orderStatus: String): String {
        // Maps a status string to its stored bucket, checking modes in order: crowd/full-time
        // first, then instant, then hotel. Crowd/full-time maps "2"→"2" and "4"→"3". Instant maps
        // "2"→"2" and "3,9,40"→"3". Hotel maps "1"→"2" and "2"→"3". Any other string, and any
        // other mode, passes through unchanged. The same input can therefore land in different
        // buckets: "2" stays "2" in crowd mode but becomes "3" in hotel mode.
        var orderparam = orderStatus
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            //全职/兼职模式
            orderparam = if (orderStatus == "2") {
                "2"
            } else if (orderStatus == "4") {
                "3"
            } else {
                orderStatus
            }
        } else if (WorkModeUtils.isInstantMode()) {
            //同城运力模式
            orderparam = if (orderStatus == "2") {
                "2"
            } else if (orderStatus == "3,9,40") {
                "3"
            } else {
                orderStatus
            }
        } else if (WorkModeUtils.isHotelMode()) {
            //本地运力模式
            orderparam = if (orderStatus == "1") {
                "2"
            } else if (orderStatus == "2") {
                "3"
            } else {
                orderStatus
            }
        }
        return orderparam
    }
    
    /**
     * Deletes one cached order by primary key on the executor and returns before the delete has
     * run. It has no user or flag check, and errors are only logged.
     */
    @JvmStatic
    fun deleteOrderById(id: Long) {
        TaskExecutor.get().execute {
            try {
                DbHelper.getDbUtils().deleteById(OrderDbInfo::class.java, id)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023,
                    EventParams.empty().put(
                        "error",
                        "OrderDbUtils.DeleteOrderInfoById:" + e.message
                    ).build()
                )
            }
        }
    }
    
    /**
     * Deletes one offline order row by primary key on the executor; like deleteOrderById, it
     * returns at once and does not check the user.
     */
    @JvmStatic
    fun deleteOfflineOrderById(id: Long) {
        TaskExecutor.get().execute {
            try {
                DbHelper.getDbUtils().deleteById(OrderOfflineInfo::class.java, id)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023,
                    EventParams.empty().put(
                        "error",
                        "OrderDbUtils.DeleteOfflineOrderInfoById:" + e.message
                    ).build()
                )
            }
        }
    }
    
    /**
     * Synchronous read of every offline row for the current user, with no age or mode filter; it
     * returns null on a database error, so an empty list means only that no rows matched.
     */
    @JvmStatic
    fun getAllOfflineOrder(): List<OrderOfflineInfo>? {
        return try {
            val selector = Selector.from(OrderOfflineInfo::class.java)
            selector.where(WhereBuilder.b("userId", "==", Transporter.getUserId()))
            DbHelper.getDbUtils().findAll(selector)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogSender.sendLogNew(
                1102023,
                EventParams.empty().put(
                    "error",
                    "OrderDbUtils.getAllOfflineOrder:" + e.message
                ).build()
            )
            null
        }
    }
    
    /**
     * Queries off the main thread and posts the result to the main handler. After an exception,
     * though, the null callback is invoked directly on the executor thread, so the callback must
     * tolerate either thread.
     */
    @JvmStatic
    fun getAllOfflineOrder2(callback: OfflineOrderCallback) {
        TaskExecutor.get().execute {
            try {
                val selector = Selector.from(OrderOfflineInfo::class.java)
                selector.where(WhereBuilder.b("userId", "==", Transporter.getUserId()))
                val orderOfflineInfos: MutableList<OrderOfflineInfo>? =
                    DbHelper.getDbUtils().findAll(selector)
                AppContextHolder.getMainHandler().post {
                    callback.onOfflineOrdersLoaded(orderOfflineInfos)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onOfflineOrdersLoaded(null)
                AppLogSender.sendLogNew(
                    1102023,
                    EventParams.empty().put(
                        "error",
                        "OrderDbUtils.getAllOfflineOrder2:" + e.message
                    ).build()
                )
            }
        }
    }
    
    /**
     * Runs the query on the calling thread; only delivery of the result is posted. The posted
     * result reaches the callback only while the activity is non-null and neither finishing nor
     * destroyed, so a null activity means a successful load is never delivered. The error path
     * calls the callback with null immediately, without the activity check.
     */
    @JvmStatic
    fun getAllOfflineOrder(callback: OfflineOrderCallback, activity: Activity?) {
        try {
            val selector = Selector.from(OrderOfflineInfo::class.java)
            selector.where(WhereBuilder.b("userId", "==", Transporter.getUserId()))
            val orders: MutableList<OrderOfflineInfo>? = DbHelper.getDbUtils().findAll(selector)
            AppContextHolder.getMainHandler().post {
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    callback.onOfflineOrdersLoaded(
                        orders
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onOfflineOrdersLoaded(null)
            AppLogSender.sendLogNew(
                1102023,
                EventParams.empty().put(
                    "error",
                    "OrderDbUtils.getAllOfflineOrder1:" + e.message
                ).build()
            )
        }
    }
    
    /**
     * Refresh entry point. On the executor it resets the offline usage counts when a new day has
     * started, then loads the offline rows and passes them to OfflineOrderLoader for cleanup.
     */
    @JvmStatic
    fun getAllOfflineOrderWhenRefresh(activity: Activity?) {
        TaskExecutor.get().execute {
            // The reset happens only when the stored control time is not today, no count result is
            // held, and a user is logged in. Calling this several times on the same day therefore
            // resets at most once, after the control time has been updated.
            if (!DateUtils2.isToday(OfflineControl.getOfflineTimeControlTime()) &&
                OfflineControl.countResult == null && Transporter.isLogin()
            ) {
                OfflineControl.resetUsedCounts()
            }
            // The load runs on this executor thread. Because the activity passed in is forwarded
            // as is, a null activity stops the loader from ever receiving the rows.
            getAllOfflineOrder(OfflineOrderLoader(), activity)
        }
    }
    
    /**
     * Deletes the current user's cached orders created more than 24 hours ago, the same window
     * that getAllOrderInfoByDb reads. It runs only if either offline flag equals 1; both default
     * to 0, so it does nothing when the config is missing. It ignores work mode and status.
     */
    @JvmStatic
    fun deleteAllOrderInfoByTime() {
        TaskExecutor.get().execute {
            try {
                if (RemoteConfig.getInt(
                        "a_dadaOfflineLoadingOrder", 0
                    ) == 1 || RemoteConfig.getInt(
                        "a_dadaOfflineLoadingOrderResident", 0
                    ) == 1
                ) {
                    val whereBuilder = WhereBuilder.b(
                        "createTime",
                        "<",
                        System.currentTimeMillis() - 86400000
                    ).and(
                        "userId",
                        "==",
                        Transporter.getUserId()
                    )
                    DbHelper.getDbUtils().delete(OrderDbInfo::class.java, whereBuilder)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023,
                    EventParams.empty().put(
                        "error",
                        "OrderDbUtils.deleteAllOrderInfoByTime:" + e.message
                    ).build()
                )
            }
        }
    }
    
    /**
     * Deletes every cached order row of the current user, across all modes and statuses, whenever
     * either offline flag is 1; offline order rows are left untouched.
     */
    @JvmStatic
    fun clearAllOrder() {
        TaskExecutor.get().execute {
            try {
                if (RemoteConfig.getInt(
                        "a_dadaOfflineLoadingOrder", 0
                    ) == 1 || RemoteConfig.getInt(
                        "a_dadaOfflineLoadingOrderResident", 0
                    ) == 1
                ) {
                    DevUtil.d("dbtest", "删除所有离线数据")
                    val whereBuilder = WhereBuilder.b(
                        "userId",
                        "==",
                        Transporter.getUserId()
                    )
                    DbHelper.getDbUtils().delete(OrderDbInfo::class.java, whereBuilder)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023,
                    EventParams.empty().put("error", "OrderDbUtils.clear:" + e.message).build()
                )
            }
        }
    }
    
    /**
     * Writes the latest state of one order into the cache on the executor. Orders whose status is
     * 2 or 3 are upserted; any other status removes the row with that id.
     */
    @JvmStatic
    fun updateCurrentOrderInfOrder(orderCurrent: Order?) {
        TaskExecutor.get().execute {
            try {
                // The flag "a_dadaOfflineLoadingOrder" gates crowd/full-time and instant mode
                // together; the resident switch passes on its own.
                // The null check and userId > 0 still apply to all three.
                if ((RemoteConfig.getInt(
                        "a_dadaOfflineLoadingOrder", 0
                    ) == 1 && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isInstantMode()) ||
                            isOfflineResidentEnabled()) && orderCurrent != null && Transporter.getUserId() > 0
                ) {
                    // For example, an order with status 4 is deleted by id alone, with no user
                    // filter, so a row with that id disappears whoever stored it.
                    if (orderCurrent.order_status != 2 && orderCurrent.order_status != 3) {
                        DbHelper.getDbUtils()
                            .deleteById(OrderDbInfo::class.java, orderCurrent.id)
                    } else {
                        val selector = Selector.from(OrderDbInfo::class.java)
                        selector.where(
                            WhereBuilder.b("id", "==", orderCurrent.id)
                                .and("userId", "==", Transporter.getUserId())
                        )
                        val orderDbInfo: OrderDbInfo? = DbHelper.getDbUtils().findFirst(selector)
                        // An existing row keeps its createTime, so the 24-hour window used by
                        // reads and by deleteAllOrderInfoByTime counts from the first insert
                        // rather than from this update.
                        if (orderDbInfo != null && orderDbInfo.id > 0) {
                            if (orderDbInfo.obtainOrder() != null) {
                                // The previously stored offlineBean is copied onto the incoming
                                // order; without this the fresh server copy would overwrite the
                                // offline data kept for it.
                                orderCurrent.setOfflineBean(orderDbInfo.obtainOrder().offlineBean)
                            }
                            DbHelper.getDbUtils()
                                .saveOrUpdate(OrderDbInfo(orderCurrent, orderDbInfo.getCreateTime()))
                        } else {
                            // No earlier row for this user was found, so the one-argument
                            // constructor builds a new row.
                            DbHelper.getDbUtils().saveOrUpdate(OrderDbInfo(orderCurrent))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023,
                    EventParams.empty().put(
                        "error",
                        "OrderDbUtils.RefreshOrderInfoDb:" + e.message
                    ).build()
                )
            }
        }
    }
    
    /**
     * Cleans a loaded offline list and mutates it in place. Each entry is decoded first. Entries
     * whose decoded entity is null are removed with reason errordata# plus their necessary data.
     * Entries whose entity timestamp is more than three days old are removed with reason outDate.
     * Removed entries are then deleted from the database and reported together under event 10514.
     */
    private class OfflineOrderLoader : OfflineOrderCallback {
        override fun onOfflineOrdersLoaded(offlineCachelist: MutableList<OrderOfflineInfo>?) {
            val map = HashMap<OrderOfflineInfo, String>()
            if (offlineCachelist != null) {
                // The size is taken before any removal, so comparing it with the final size shows
                // whether anything was dropped.
                val maxCount = offlineCachelist.size
                val iterator = offlineCachelist.iterator()
                while (iterator.hasNext()) {
                    val info = iterator.next()
                    // decodeByStr must run before the entity is read, because the null check below
                    // depends on what decoding produced.
                    info.decodeByStr()
                    if (info.orderOfflineDataEntity != null) {
                        // 超过3天的离线数据视为过期
                        if (System.currentTimeMillis() / 1000 - info.getOrderOfflineDataEntity().ct > 259200) {
                            iterator.remove()
                            val jsonObject = JSONObject()
                            jsonObject.put("orderid", info.getId())
                            jsonObject.put("reason", "outDate")
                            val toJSONString = jsonObject.toJSONString()
                            map[info] = toJSONString
                        }
                        // A decodable entry skips the error branch below whether or not it
                        // expired.
                        continue
                    }
                    // Reached only when decoding left no entity; the entry is logged as bad data
                    // and removed from the list.
                    val jsonObject = JSONObject()
                    jsonObject.put("orderid", info.id)
                    jsonObject.put(
                        "reason",
                        "errordata#" + info.getNecessarydata()
                    )
                    val toJSONString = jsonObject.toJSONString()
                    map[info] = toJSONString
                    iterator.remove()
                }
                if (maxCount > offlineCachelist.size && map.keys.isNotEmpty()) {
                    // The keys are copied into a separate list before the delete task is queued,
                    // so the background deletion does not depend on the HashMap afterwards.
                    val ordersNeedDelete = map.keys.toList()
                    TaskExecutor.get().execute {
                        try {
                            DbHelper.getDbUtils().deleteAll(ordersNeedDelete)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            AppLogSender.sendLogNew(
                                1102023,
                                EventParams.empty().put(
                                    "error",
                                    "OrderDbUtils.deleteAllOfflineOrderInfoByTime:" + e.message
                                ).build()
                            )
                        }
                    }
                    // The reasons are sent as one JSON array, for example
                    // [{"orderid":5,"reason":"outDate"}]. A logging failure is only printed and
                    // does not undo the queued delete.
                    try {
                        val value = map.values.toList()
                        AppLogSender.sendLogNew(
                            10514, JSONArray(value).toJSONString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
    
    /**
     * Receives the loaded offline rows, or null after a database error. Being a fun interface, it
     * can also be supplied as a lambda.
     */
    fun interface OfflineOrderCallback {
        fun onOfflineOrdersLoaded(offlineCachelist: MutableList<OrderOfflineInfo>?)
    }
    
    /**
     * Resident caching requires its own flag equal to 1 and hotel mode; it is the only gate
     * through which hotel mode reaches the write paths.
     */
    private fun isOfflineResidentEnabled(): Boolean {
        return RemoteConfig.getInt(
            "a_dadaOfflineLoadingOrderResident", 0
        ) == 1 && WorkModeUtils.isHotelMode()
    }

    /**
     * Synchronous lookup of one offline row by id, restricted to the current user; it returns null
     * both when no row matches and when the query throws.
     */
    @JvmStatic
    fun getOfflineOrderById(id: Long): OrderOfflineInfo? {
        return try {
            val selector = Selector.from(
                OrderOfflineInfo::class.java
            )
            val whereBuilder = WhereBuilder.b(
                "id",
                "==",
                id
            ).and("userId", "==", Transporter.getUserId())
            selector.where(whereBuilder)
            DbHelper.getDbUtils().findFirst<OrderOfflineInfo?>(selector)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogSender.sendLogNew(
                1102023,
                EventParams.empty().put(
                    "error",
                    "OrderDbUtils.GetOfflineOrderById:" + e.message
                ).build()
            )
            null
        }
    }
    
    /**
     * Counts every offline row of the current user across all work modes. The Long result is
     * narrowed to Int, and 0 is returned on error, which cannot be told apart from an empty table.
     */
    @JvmStatic
    fun queryOfflineOrderCount(): Int {
        return try {
            val selector = Selector.from(OrderOfflineInfo::class.java)
            val whereBuilder = WhereBuilder.b("userId", "==", Transporter.getUserId())
            
            selector.where(whereBuilder)
            //获取记录数
            val count: Long = DbHelper.getDbUtils().count(selector)
            count.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogSender.sendLogNew(
                1102023, EventParams.empty().put(
                    "error",
                    "OrderDbUtils.GetAllOrderCacheFinishCount:" + e.message
                ).build()
            )
            0
        }
    }
    
    /**
     * Counts the current user's cached orders in the current work mode, with no 24-hour filter, so
     * it can exceed the size of the list returned by getAllOrderInfoByDb.
     */
    @JvmStatic
    fun queryOrderCacheCount():Int{
        return try {
            val selector = Selector.from(
                OrderDbInfo::class.java
            )
            val whereBuilder = WhereBuilder.b("userId", "==", Transporter.getUserId())
                .and("modeType", "==", WorkModeUtils.getCurrentWorkMode())
            
            selector.where(whereBuilder)
            //获取记录数
            val count: Long = DbHelper.getDbUtils().count(selector)
            count.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogSender.sendLogNew(
                1102023, EventParams.empty().put(
                    "error",
                    "OrderDbUtils.GetAllOrderCacheListCount:" + e.message
                ).build()
            )
            0
        }
    }

    /**
     * Replaces the cached rows of one status bucket on the executor. With deleteOnlyWhenEmpty
     * false, the bucket is cleared and the new orders are inserted. With it true, the bucket is
     * cleared only when the new list is null or empty; otherwise the old rows stay and the new
     * orders are upserted over them by id. For example, crowd mode with "4" clears order_status
     * "3" rows; the delete filters by user but not by modeType.
     */
    @JvmStatic
    fun deleteAndInsertAllOrderInfo(orderStatus: String, orders: List<Order>?, deleteOnlyWhenEmpty: Boolean) {
        TaskExecutor.get().execute {
            try {
                if (RemoteConfig.getInt(
                        "a_dadaOfflineLoadingOrder", 0
                    ) == 1 && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isInstantMode()) ||
                    isOfflineResidentEnabled()
                ) {
                    if (deleteOnlyWhenEmpty) {
                        if (orders.isNullOrEmpty()) {
                            val whereBuilder = WhereBuilder.b("order_status", "==", convertOrderStatus(orderStatus))
                                .and("userId", "==", Transporter.getUserId())
                            DbHelper.getDbUtils().delete(OrderDbInfo::class.java, whereBuilder)
                        }
                    } else {
                        val whereBuilder = WhereBuilder.b("order_status", "==", convertOrderStatus(orderStatus))
                            .and("userId", "==", Transporter.getUserId())
                        DbHelper.getDbUtils().delete(OrderDbInfo::class.java, whereBuilder)
                    }
                    if (!orders.isNullOrEmpty()) {
                        // insertLocalOrders checks the gate again and queues its own task, so the
                        // insert runs after this task's delete has finished.
                        insertLocalOrders(orders)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023,
                    EventParams.empty().put(
                        "error",
                        "OrderDbUtils.DeleteAndInsertAllOrderInfo:" + e.message
                    ).build()
                )
            }
        }
    }

    /**
     * Each id queues its own delete task, so this loop only schedules work. Database errors are
     * logged by those tasks, and the try here covers only the scheduling.
     */
    @JvmStatic
    fun deleteOfflineOrderInfoByIds(ids: List<Long>) {
        TaskExecutor.get().execute {
            try {
                for (id in ids) {
                    deleteOfflineOrderById(id)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023,
                    EventParams.empty().put(
                        "error",
                        "OrderDbUtils.DeleteOfflineOrderInfoByIDs:" + e.message
                    ).build()
                )
            }
        }
    }

    /**
     * Synchronous lookup of a cached order by id with no user filter, returning the Order rebuilt
     * from the row, or null when the row is missing or the query throws.
     */
    @JvmStatic
    fun getOrderById(id: Long): Order? {
        return try {
            val selector = Selector.from(OrderDbInfo::class.java)
            selector.where("id", "=", id)
            val orderDbInfo: OrderDbInfo? = DbHelper.getDbUtils().findFirst(selector)
            orderDbInfo?.obtainOrder()
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogSender.sendLogNew(
                1102023,
                EventParams.empty().put(
                    "error",
                    "OrderDbUtils.GetOrderById:" + e.message
                ).build()
            )
            null
        }
    }

    /**
     * Upserts a batch of orders into the cache. The gate is checked on the caller's thread, and
     * the list is copied before queueing, so later changes to the caller's list do not affect the
     * write. Each existing row keeps its createTime, but, unlike updateCurrentOrderInfOrder, its
     * offlineBean is not carried over.
     */
    @JvmStatic
    fun insertLocalOrders(orders: List<Order>?) {
        if (RemoteConfig.getInt(
                "a_dadaOfflineLoadingOrder", 0
            ) == 1 && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isInstantMode()) ||
            isOfflineResidentEnabled()
        ) {
            DevUtil.d("dbtest", "插入订单数据")
            if (orders.isNullOrEmpty()) {
                return
            }
            val orderList = ArrayList<Order>()
            orderList.addAll(orders)
            TaskExecutor.get().execute {
                if (orderList.isEmpty()) {
                    return@execute
                }
                val dbInfoList = LinkedList<OrderDbInfo>()
                for (order in orderList) {
                    try {
                        val selector = Selector.from(OrderDbInfo::class.java)
                        selector.where("id", "=", order.id)
                        val orderDbInfo: OrderDbInfo? = DbHelper.getDbUtils().findFirst(selector)
                        if (orderDbInfo != null && orderDbInfo.id > 0) {
                            dbInfoList.add(OrderDbInfo(order, orderDbInfo.getCreateTime()))
                            continue
                        }
                        dbInfoList.add(OrderDbInfo(order))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dbInfoList.add(OrderDbInfo(order))
                        AppLogSender.sendLogNew(
                            1102023,
                            EventParams.empty().put(
                                "error",
                                "OrderDbUtils.InsertLocalOrders.findFirst:" + e.message
                            ).build()
                        )
                    }
                }
                // All rows are written in a single saveOrUpdateAll call, and a failure there is
                // logged once for the whole batch.
                try {
                    DbHelper.getDbUtils().saveOrUpdateAll(dbInfoList)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogSender.sendLogNew(
                        1102023,
                        EventParams.empty().put(
                            "error",
                            "OrderDbUtils.InsertLocalOrders.saveOrUpdateAll:" + e.message
                        ).build()
                    )
                }
            }
        }
    }

    /**
     * Refetches the details of each order in a task from the server and caches the results. Its
     * gate differs from the other writers: the main flag covers crowd/full-time mode only, not
     * instant mode, and the resident switch still passes on its own. Orders with a null entry or
     * an id of 0 or less are skipped.
     */
    @JvmStatic
    fun refreshOrderInfoDbByTask(task: Task?) {
        TaskExecutor.get().execute {
            try {
                if (RemoteConfig.getInt(
                        "a_dadaOfflineLoadingOrder", 0
                    ) == 1 && WorkModeUtils.isCrowdOrFullTimeMode() || isOfflineResidentEnabled()
                ) {
                    if (task != null && task.orders != null && task.orders.size > 0) {
                        val size = task.orders.size
                        for (index in 0 until size) {
                            if (task.orders[index] != null && task.orders[index].id > 0) {
                                // ApiGraySwitch picks which API container serves the detail
                                // request; both are called with the same arguments.
                                val request: RequestBuilder<Order> = if (ApiGraySwitch.isEnabled()) {
                                    ApiContainer.getInstance().getDeliveryApi().getOrderDetailByScene(
                                        task.orders[index].id, Transporter.getUserId(), 2,
                                        GrayscaleUtil.isNewProcessEnabled()
                                    )
                                } else {
                                    ApiContainer.getInstance().getTaskApi().getOrderDetailByScene(
                                        task.orders[index].id, Transporter.getUserId(), 2,
                                        GrayscaleUtil.isNewProcessEnabled()
                                    )
                                }
                                // Each request is enqueued asynchronously, so this loop returns
                                // before any response arrives, and responses may be cached in any
                                // order.
                                request.enqueue(object : DadaApiSubscriber<Order>() {
                                    override fun onDadaSuccess(order: Order?) {
                                        if (order == null) {
                                            return
                                        }
                                        // The database write is moved back onto the executor so
                                        // that it does not run on the thread that delivers the
                                        // response.
                                        TaskExecutor.get().execute {
                                            try {
                                                // The one-argument constructor is used, so the
                                                // refreshed row does not keep the earlier createTime
                                                // or offlineBean the way updateCurrentOrderInfOrder
                                                // and insertLocalOrders do.
                                                DbHelper.getDbUtils().saveOrUpdate(OrderDbInfo(order))
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                AppLogSender.sendLogNew(
                                                    1102023,
                                                    EventParams.empty().put(
                                                        "error",
                                                        "OrderDbUtils.RefreshOrderInfoDbByTaskId:" + e.message
                                                    ).build()
                                                )
                                            }
                                        }
                                    }

                                    // A failed request is ignored, leaving whatever row was
                                    // already cached for that order.
                                    override fun onDadaFailure(response: ApiResponse<*>?) {}
                                })
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
