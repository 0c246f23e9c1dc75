/*
 * Tracks a ListView's visible window and a scroll mode for a load-more callback, and holds either
 * order task infos or orders as its data. Each constructor sets one of the lists, or neither, plus
 * the mode. onVisibleRangeChanged records the first visible index and count, and onLoadMore
 * branches on the stored mode.
 */
package app.ordersetting

import android.widget.ListView
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.tools.DevUtil
import rider.arrive.listscroll.LoadMoreCallback

class OrderListScrollHandler : LoadMoreCallback {

    companion object {
        val IDLE: Int = 0
        val TOUCH_SCROLL: Int = 1
    }

    val listView: ListView
    var firstVisibleItem: Int = 0
    var visibleItemCount: Int = 0
    /**
     * Every constructor replaces the -1 start value; any value other than IDLE or TOUCH_SCROLL
     * makes onLoadMore match no branch and do nothing.
     */
    var state: Int = -1
    @JvmField
    var taskInfos: MutableList<OrderTaskInfo>? = null
    @JvmField
    var orders: MutableList<Order>? = null

    constructor(view: ListView, taskInfos: MutableList<OrderTaskInfo>?) {
        this.listView = view
        this.taskInfos = taskInfos
        this.state = IDLE
    }

    constructor(view: ListView, orders: MutableList<Order>?, state: Int) {
        listView = view
        this.orders = orders
        this.state = state
    }

    constructor(listView: ListView) {
        this.listView = listView
        this.state = TOUCH_SCROLL
    }

    override fun onLoadMore() {
        when (state) {
            IDLE -> onIdle()
            TOUCH_SCROLL -> onTouchScroll()
        }
    }

    fun onIdle() {}

    fun onTouchScroll() {}


    override fun onVisibleRangeChanged(firstVisibleItem: Int, visibleItemCount: Int) {
        this.firstVisibleItem = firstVisibleItem
        this.visibleItemCount = visibleItemCount
        DevUtil.d("calculating", "firstVisibleItem=" + this.firstVisibleItem + ",visibleItemCount=" + this.visibleItemCount)
    }

    /**
     * Copies the given items into a fresh ArrayList, so later changes to the caller's list do not
     * show up here.
     */
    fun setOrders(orders: List<Order>) {
        this.orders = ArrayList()
        this.orders?.addAll(orders)
    }

    fun setTaskInfos(taskInfos: List<OrderTaskInfo>) {
        this.taskInfos = ArrayList()
        this.taskInfos?.addAll(taskInfos)
    }

}
