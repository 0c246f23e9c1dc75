/*
 * Tracks which sub-orders are selected for a batch action, capped at a limit that depends on type,
 * and reports every count change to an optional listener. Each instance registers itself in one of
 * two static maps at construction: type 23 in one, every other type in the other. Other code
 * fetches the instance with find. Adding methods stop at the limit and show a toast; removal
 * methods release entries and keep each AggregateOrder's checkCnt in step.
 */
package app.fetch.batch

import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.pelbeza.commons.view.DDToast

/**
 * Constructing an instance replaces any earlier selector registered under the same key in the same
 * map.
 */
class BatchSelector(val key: Int, val type: Int, var listener: SelectionListener?) {
    /**
     * An insertion-ordered set, so the same sub-order is never counted twice and selection order
     * is kept.
     */
    val selectedOrders: MutableSet<AggregateSubOrder> = linkedSetOf()

    val isFull: Boolean
        get() = selectedOrders.size >= limit

    /**
     * Read on each access, so changing defaultLimit or smallLimit at runtime moves the cap of
     * existing selectors, including isFull.
     */
    val limit: Int
        get() = if (type == 22) smallLimit else defaultLimit

    init {
        if (type == 23) {
            batches23[key] = this
        } else {
            batches[key] = this
        }
    }

    fun addOrder(order: AggregateSubOrder) {
        if (selectedOrders.size >= limit) {
            return
        }
        selectedOrders.add(order)
        listener?.onSelectionCountChanged(selectedOrders.size)
        if (selectedOrders.size >= limit) {
            DDToast.show("批量操作上限为${limit}个订单")
        }
    }

    /**
     * Returns how many orders were actually added. Example: limit 500 with 490 selected, and a
     * list of 20 of which 5 are already selected. That gives 15 new orders and 10 free places, so
     * the toast shows and the first 10 new ones are added, returning 10. An empty list shows a
     * toast and reports the unchanged count.
     */
    fun selectOrders(list: List<AggregateSubOrder>): Int {
        if (list.isEmpty()) {
            DDToast.show("无可选订单")
            listener?.onSelectionCountChanged(selectedOrders.size)
            return 0
        }
        val remainingSpace = limit - selectedOrders.size
        val newSelectableOrders = list.filterNot { it in selectedOrders }
        val itemCountToAdd = if (newSelectableOrders.size > remainingSpace) remainingSpace else newSelectableOrders.size
        if (newSelectableOrders.size > remainingSpace) {
            DDToast.show("订单上限为${limit}，已为您勾选前${limit}个订单")
        }
        if (newSelectableOrders.isEmpty()) {
            return 0
        }
        val ordersToAdd = newSelectableOrders.filter { it !in selectedOrders }
        selectedOrders.addAll(ordersToAdd.slice(0 until itemCountToAdd))
        listener?.onSelectionCountChanged(selectedOrders.size)
        return itemCountToAdd
    }

    /**
     * Selects an aggregate's sub-orders and records in checkCnt how many were taken. When the
     * aggregate does not fit, only the remaining places are filled, in list order.
     */
    fun addOrders(order: AggregateOrder) {
        val subOrders = order.orderList
        if (subOrders.isNullOrEmpty()) {
            return
        }
        if (selectedOrders.size + subOrders.size <= limit) {
            selectedOrders.addAll(subOrders)
            order.checkCnt = subOrders.size
        } else {
            order.checkCnt = limit - selectedOrders.size
            // The slice bound is evaluated before addAll runs, so it uses the pre-add size, the
            // same value written to checkCnt.
            selectedOrders.addAll(subOrders.slice(0 until (limit - selectedOrders.size)))
            DDToast.show("订单上限为${limit}，已为您勾选前${limit}个订单")
        }
        listener?.onSelectionCountChanged(selectedOrders.size)
    }

    /**
     * Unlike clearOrders, this does not notify the listener.
     */
    fun clearSelection() {
        selectedOrders.clear()
    }

    class SelectionInfo {
        var name: String? = ""
        var weight = 0.0
        var price = 0.0
    }

    interface SelectionListener {
        fun onSelectionCountChanged(selectionCount: Int)
    }

    companion object {
        private var batches23 = mutableMapOf<Int, BatchSelector>()
        private var batches = mutableMapOf<Int, BatchSelector>()
        var selectionInfo = SelectionInfo()
            private set
        @JvmField
        var maxOrders = 1000
        @JvmField
        var defaultLimit = 500
        @JvmField
        var smallLimit = 200

        @JvmStatic
        fun find(key: Int, type: Int): BatchSelector? {
            // Key 9 is looked up under the entries registered for key 3
            val actualKey = if (key == 9) 3 else key
            return if (type == 23) batches23[actualKey] else batches[actualKey]
        }
    }

    fun clearOrders() {
        selectedOrders.clear()
        listener?.onSelectionCountChanged(selectedOrders.size)
    }

    fun removeOrders(order: AggregateOrder) {
        val subOrders = order.orderList
        if (subOrders.isNullOrEmpty()) {
            return
        }
        selectedOrders.removeAll(subOrders)
        order.checkCnt = 0
        listener?.onSelectionCountChanged(selectedOrders.size)
    }

    fun removeOrder(order: AggregateSubOrder) {
        if (selectedOrders.contains(order)) {
            selectedOrders.remove(order)
            listener?.onSelectionCountChanged(selectedOrders.size)
        }
    }

    /**
     * Clears both static registries, so every selector, not only this one, stops being reachable
     * through find.
     */
    fun reset() {
        batches23.clear()
        batches.clear()
        selectedOrders.clear()
        listener = null
    }
}
