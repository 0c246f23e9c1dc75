/*
 * Batches order-listen events by aggregateNo, so that ids arriving while an alert fetch is in
 * flight are collected instead of being fetched separately. onListenOrder either starts a fetch or
 * appends to the entry, depending on its status. On response, the listener from createListener
 * refetches with the full id set if more ids arrived. onFinished returns the entry to idle.
 */
package land.listen

import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.pojo.LandDeliveryListenOrderEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class OrderListenCache {

    companion object {

        private var instance: OrderListenCache? = null

        @JvmStatic
        @Synchronized
        fun obtain(): OrderListenCache {
            return instance ?: OrderListenCache().also { instance = it }
        }
    }

    private val entries = ConcurrentHashMap<String, Entry>()

    // Status codes: 30 idle (initial and after finishing), 10 fetch dispatched,
    // 15 response handled; 20 is only set from outside through setStatus.
    class Entry {
        val logIds: MutableList<Long> = ArrayList()
        var status = AtomicInteger(30)
    }

    fun createListener(event: LandDeliveryListenOrderEvent): AlertFetchListener {
        return object : AlertFetchListener {
            override fun onFinished() {
                entries[event.aggregateNo]?.status?.set(30)
            }

            override fun shouldProceed(body: ResponseBody): Boolean {
                val items = entries[event.aggregateNo]?.logIds
                // Example: a fetch went out with ids [1,2] and [3] was added in the meantime, so 2
                // < 3. The event is refilled with [1,2,3] and refetched, and this response is
                // dropped.
                if (event.logIds.size < (items?.size ?: 0)) {
                    event.logIds.clear()
                    event.logIds.addAll(items!!)
                    OrderAlertFetcher.fetchAlertOrders(event, createListener(event), null)
                    return false
                }
                // An externally set 20 is kept; any other status becomes 15.
                if (entries[event.aggregateNo]?.status?.get() == 20) {
                    return true
                }
                entries[event.aggregateNo]?.status?.set(15)
                return true
            }
        }
    }

    fun remove(aggregateNo: String) {
        entries.remove(aggregateNo)
    }

    fun clear2() {
        entries.clear()
    }

    fun onListenOrder(event: LandDeliveryListenOrderEvent) {
        if (entries.containsKey(event.aggregateNo) && entries[event.aggregateNo]?.status?.get() == 10) {
            entries[event.aggregateNo]?.logIds?.addAll(event.logIds)
        } else if (entries.containsKey(event.aggregateNo) &&
            (entries[event.aggregateNo]?.status?.get() == 15 || entries[event.aggregateNo]?.status?.get() == 20)
        ) {
            entries[event.aggregateNo]?.logIds?.addAll(event.logIds)
            entries[event.aggregateNo]?.status?.set(10)
            val ids = ArrayList<Long>()
            // Copies the ids so that later additions to the entry do not reach the in-flight
            // event's list, which keeps the size check in shouldProceed meaningful.
            ids.addAll(entries[event.aggregateNo]!!.logIds)
            event.logIds = ids
            OrderAlertFetcher.fetchAlertOrders(event, createListener(event), null)
        } else {
            entries[event.aggregateNo] = Entry().also {
                it.logIds.addAll(event.logIds)
                it.status.set(10)
            }
            OrderAlertFetcher.fetchAlertOrders(event, createListener(event), null)
        }
    }

    fun setStatus(aggregateNo: String, status: Int) {
        entries[aggregateNo]?.status?.set(status)
    }
}
