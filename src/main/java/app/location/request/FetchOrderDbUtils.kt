/*
 * Stores scanned fetch orders as DbFetchOrder rows keyed by order id and the logged-in user.
 * Saving, deleting by id and clearing are posted to TaskExecutor and return at once. loadAllOrders
 * instead reads on the caller's thread, so this code does not order a load after an earlier save.
 * Each loaded row is decrypted with its own stored key and then parsed from JSON.
 */
package app.location.request

import app.database.DbHelper
import app.executor.TaskExecutor
import app.util3.JsonUtil2
import app.util3.ParamEncryptor
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.landdelivery.DbFetchOrder
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.lidroid.xutils.db.sqlite.Selector
import com.lidroid.xutils.db.sqlite.WhereBuilder

object FetchOrderDbUtils {
    @JvmStatic
    fun saveFetchOrder(scanner: FetchBScanCodeDetail?) {
        // A null scan detail is ignored.
        scanner ?: return
        TaskExecutor.getInstance().execute {
            try {
                // Nothing is written while the user id is zero or negative.
                if (Transporter.getUserId() > 0) {
                    // 先查询数据库中是否有同一订单
                    val selector = Selector.from(DbFetchOrder::class.java)
                        .where(WhereBuilder.b("id", "==", scanner.orderId).and("userId", "==", Transporter.getUserId()))
                    val order = DbHelper.getDbUtils().findFirst(selector) as DbFetchOrder?

                    if (order != null && order.id > 0) {
                        // For an order already stored for this user, the stored row's createTime
                        // is passed into the row that replaces it.
                        DbHelper.getDbUtils().saveOrUpdate(DbFetchOrder(scanner, order.createTime))
                    } else {
                        DbHelper.getDbUtils().saveOrUpdate(DbFetchOrder(scanner))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Failures are printed and reported as event 1102023 with the exception message.
                // Nothing is rethrown to the caller.
                AppLogSender.sendLogNew(1102023, EventParams.empty()
                    .put("error", "FetchOrderDbUtils.saveOrUpdateFetchOrder:" + e.message).params)
            }
        }
    }

    @JvmStatic
    fun clearAllOrders() {
        // ClearAllTask deletes every DbFetchOrder row, whatever its userId.
        TaskExecutor.getInstance().execute(ClearAllTask)
    }

    @JvmStatic
    fun loadAllOrders(): List<FetchBScanCodeDetail>? {
        var orderList: MutableList<FetchBScanCodeDetail>? = null
        try {
            // Only the current user's rows are read. In xUtils' Selector, the true flag orders by
            // createTime descending.
            val selector = Selector.from(DbFetchOrder::class.java)
                .where(WhereBuilder.b("userId", "==", Transporter.getUserId()))
                .orderBy("createTime", true)
            val orders = DbHelper.getDbUtils().findAll<DbFetchOrder>(selector)
            if (orders != null) {
                for (item in orders) {
                    // The list is created only once a row exists, so a user with no rows gets null
                    // rather than an empty list.
                    if (!orders.isEmpty() && orderList == null) {
                        orderList = ArrayList()
                    }
                    val orderStr = ParamEncryptor.decrypt(item.desKey, item.orderDetailJson)
                    val detail = JsonUtil2.parseObject<FetchBScanCodeDetail>(orderStr, FetchBScanCodeDetail::class.java)
                    if (orderList != null) {
                        orderList.add(detail)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If any row fails to decrypt or parse, the whole result becomes null and the rows
            // already parsed are dropped.
            orderList = null
        }
        return orderList
    }

    @JvmStatic
    fun deleteOrdersByIds(ids: List<Long>) {
        TaskExecutor.getInstance().execute {
            try {
                for (orderId in ids) {
                    // Ids are deleted one at a time. An exception stops the remaining deletes, and
                    // ids before it stay deleted.
                    DbHelper.getDbUtils().deleteById(DbFetchOrder::class.java, orderId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    object ClearAllTask : Runnable {
        override fun run() {
            try {
                DbHelper.getDbUtils().deleteAll(DbFetchOrder::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
