/*
 * Keeps one OrderAoiDbInfo row per order id in the local database, holding the receiving-address
 * AOI data, the matched building and the feedback configs as JSON strings. Each of the three save
 * methods hands TaskExecutor a Runnable. Under the OrderAoiDbUtils lock, that Runnable looks the
 * row up by id and then either rewrites only its own columns or creates the row with the id, the
 * current user id and a creation time. Because of this, feedback configs saved on their own
 * survive a later AOI save, and AOI data survives a later feedback save. getByOrderId reads the
 * row back on the caller's thread, and deleteExpired clears the table through TaskExecutor. Every
 * failure is printed and sent to the app log under event 1102023 instead of being thrown.
 */
package k.i.g.f.w.i.aoidb

import app.executor.TaskExecutor
import app.util3.EventParams
import app.util3.JsonUtil2
import app.database.DbHelper
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.AoiFeedbackConfig
import com.velvafen.mobile.delivery.pojo.aoi.OrderAoiDbInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.lidroid.xutils.db.sqlite.Selector
import com.lidroid.xutils.db.sqlite.WhereBuilder

/**
 * 订单AOI数据库操作工具类（存储AOI核心信息、匹配楼号、反馈配置）
 */
object OrderAoiDbUtils {

    /**
     * 异步删除全部订单AOI数据库记录
     */
    @JvmStatic
    fun deleteExpired() {
        // Removes every OrderAoiDbInfo row regardless of createTime, by queuing the single shared
        // DeleteExpiredTask instance.
        TaskExecutor.getInstance().execute(DeleteExpiredTask)
    }

    /**
     * 根据订单ID查询AOI相关数据库信息
     * @param orderId 目标订单ID
     * @return 包含AOI核心信息、匹配楼号、反馈配置的数据库对象；无数据/异常返回null
     */
    @Synchronized
    @JvmStatic
    fun getByOrderId(orderId: Long): OrderAoiDbInfo? {
        try {
            // findFirst yields the first row whose id equals orderId, or null when the order has
            // no row yet.
            Selector.from(OrderAoiDbInfo::class.java).where("id", "=", orderId).let {
                return DbHelper.getDbUtils().findFirst<OrderAoiDbInfo?>(it)
            }
        } catch (ex: Exception) {
            // A database exception is printed and logged, and the caller then gets null, exactly
            // as for a missing row, so null does not tell the two cases apart.
            ex.printStackTrace()
            AppLogSender.sendLogNew(1102023,  EventParams.empty().put("error",
                    "OrderAoiDbUtils.getAoiDbInfoByOrderId:${ex.message}").build())
            return null
        }
    }

    /**
     * 异步保存或更新订单 AOI 信息到数据库
     * @param orderId 目标订单ID
     * @param aoiInfo AOI 基础信息
     * @param building 匹配到的楼栋信息
     */
    @JvmStatic
    fun saveAoiInfo(orderId: Long, aoiInfo: ReceiveAddressAoiInfo?, building: AoiBuilding?) {
        // Nothing is returned to the caller; the row is read and written inside this Runnable, and
        // errors raised there reach only the log.
        TaskExecutor.getInstance().execute(object : Runnable {
            override fun run(): Unit = synchronized(OrderAoiDbUtils) {
                try {
                    // The read and the following write run under one lock with the other savers,
                    // so two savers for the same order never both find no row.
                    val selector = Selector.from(OrderAoiDbInfo::class.java).where(WhereBuilder.b("id", "==", orderId))
                    val existData = DbHelper.getDbUtils().findFirst<OrderAoiDbInfo?>(selector)
                    if (existData != null) {
                        // Both JSON columns are replaced, including a building stored earlier by
                        // saveMatchedBuilding. A null result from JsonUtil2 is stored as an empty
                        // string, and feedbackListJson, userId and createTime keep their stored
                        // values.
                        existData.aoiJson = JsonUtil2.toJson(aoiInfo) ?: ""
                        existData.matchedBuilding = JsonUtil2.toJson(building) ?: ""
                        DbHelper.getDbUtils().saveOrUpdate(existData)
                    } else {
                        val newData = OrderAoiDbInfo().apply {
                            this.id = orderId
                            // userId and createTime are filled only when the row is first created,
                            // by whichever saver creates it, and no later update changes them.
                            this.userId = Transporter.getUserId().toLong()
                            this.createTime = System.currentTimeMillis()
                            this.aoiJson = JsonUtil2.toJson(aoiInfo) ?: ""
                            this.matchedBuilding = JsonUtil2.toJson(building) ?: ""
                        }
                        DbHelper.getDbUtils().saveOrUpdate(newData)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    AppLogSender.sendLogNew(1102023, EventParams.empty().put("error",
                            "OrderAoiDbUtils.saveOrUpdateAoiDbInfo:${ex.message}").build())
                }
            }
        })
    }

    /**
     * 异步保存或更新反馈配置到数据库
     * @param orderId 目标订单ID
     * @param configs 反馈配置列表
     */
    @JvmStatic
    fun saveFeedbackConfig(orderId: Long, configs: List<AoiFeedbackConfig>?) {
        TaskExecutor.getInstance().execute(object : Runnable {
            override fun run(): Unit = synchronized(OrderAoiDbUtils) {
                try {
                    val selector = Selector.from(OrderAoiDbInfo::class.java).where(WhereBuilder.b("id", "==", orderId))
                    val existData = DbHelper.getDbUtils().findFirst<OrderAoiDbInfo?>(selector)
                    // Serialised outside the branch because both paths store the same string; a
                    // null result becomes an empty string.
                    val newFeedbackJson = JsonUtil2.toJson(configs) ?: ""
                    if (existData != null) {
                        // Only feedbackListJson changes, so AOI and building JSON saved earlier
                        // stay in the row.
                        existData.feedbackListJson = newFeedbackJson
                        DbHelper.getDbUtils().saveOrUpdate(existData)
                    } else {
                        // A new row gets only the feedback JSON; the AOI and building columns keep
                        // what the OrderAoiDbInfo constructor gives them until another saver fills
                        // them.
                        val newData = OrderAoiDbInfo().apply {
                            this.id = orderId
                            this.userId = Transporter.getUserId().toLong()
                            this.createTime = System.currentTimeMillis()
                            this.feedbackListJson = newFeedbackJson
                        }
                        DbHelper.getDbUtils().saveOrUpdate(newData)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    AppLogSender.sendLogNew(1102023, EventParams.empty().put("error",
                            "OrderAoiDbUtils.saveOrUpdateFeedbackConfigDbInfo:${ex.message}").build())
                }
            }
        })
    }

    /**
     * 异步更新AOI楼号匹配信息到数据库
     * @param orderId 订单ID，用于定位对应订单记录
     * @param building 匹配到的楼栋实体
     */
    @JvmStatic
    fun saveMatchedBuilding(orderId: Long, building: AoiBuilding?) {
        TaskExecutor.getInstance().execute(object : Runnable {
            override fun run(): Unit = synchronized(OrderAoiDbUtils) {
                try {
                    val selector = Selector.from(OrderAoiDbInfo::class.java).where(WhereBuilder.b("id", "==", orderId))
                    val existData = DbHelper.getDbUtils().findFirst<OrderAoiDbInfo?>(selector)
                    val newBuildingJson = JsonUtil2.toJson(building) ?: ""
                    if (existData != null) {
                        // Only the building column changes, so AOI and feedback JSON saved earlier
                        // stay in the row.
                        existData.matchedBuilding = newBuildingJson
                        DbHelper.getDbUtils().saveOrUpdate(existData)
                    } else {
                        // A row created here holds just the building, with the other JSON columns
                        // left for saveAoiInfo or saveFeedbackConfig to fill.
                        val newData = OrderAoiDbInfo().apply {
                            this.id = orderId
                            this.userId = Transporter.getUserId().toLong()
                            this.createTime = System.currentTimeMillis()
                            this.matchedBuilding = newBuildingJson
                        }
                        DbHelper.getDbUtils().saveOrUpdate(newData)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    AppLogSender.sendLogNew(1102023, EventParams.empty().put("error",
                            "OrderAoiDbUtils.updateMatchedBuildingInfo:${ex.message}").build())
                }
            }
        })
    }

    /**
     * A singleton Runnable, so every deleteExpired call submits this same object; unlike the
     * savers, it runs without taking the OrderAoiDbUtils lock.
     */
    object DeleteExpiredTask : Runnable {
        override fun run() {
            try {
                DbHelper.getDbUtils().deleteAll(OrderAoiDbInfo::class.java)
            } catch (ex: Exception) {
            // A failed delete is printed and logged under the same event id as the other
            // operations, and the rows stay in place.
            ex.printStackTrace()
            AppLogSender.sendLogNew(1102023,  EventParams.empty().put("error",
                        "OrderAoiDbUtils.deleteAoiDbInfoByTime:${ex.message}").build())
            }
        }
    }

}
