/*
 * Shows the business pickup print list: it loads one day of orders, lets the user select them, and
 * hands the selected ids to the base activity's print buttons. Date changes and pull-to-refresh
 * call reloadForToday or reloadForDate, which ask the presenter for the formatted date. The
 * presenter answers through showBPrintOrder. That callback rebuilds the adapter from each
 * aggregate order and its order list, and refreshes the limit footer. selectedOrderIds reads the
 * selection back out of the adapter's current items.
 */
package com.velvafen.mobile.land.mytask.more.printlandorder

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.land.pojo.BPrintOrder
import com.velvafen.mobile.land.pojo.CPrintOrder
import com.velvafen.mobile.land.pojo.SubPrintOrder
import aggregate.order.ui.ScrollableFooterItem
import land.order.list.base.ListState
import app.exceptionreport.adapter.OrderListAdapter
import com.pelbeza.commons.tools.DateUtil
import kotlinx.android.synthetic.main.activity_order_print_list.*
import eu.davidea.flexibleadapter.SelectableAdapter
import java.util.Calendar

/**
 * B 单揽件打印订单列表页
 */
@Route(path = "/land/print/order/b")
class ActivityBPrintList : ActivityBasePrintList() {

    /**
     * Created in initView, so it stays null until onCreate has run; every later access uses safe
     * calls.
     */
    private var adapter: ListState? = null
    /**
     * Holds the footer added last, so the next response can remove it before it may add a new one.
     */
    private var limitItem: ScrollableFooterItem? = null
    override val selectedOrderIds: List<Long>
        get() {
            // Only selected SubPrintOrder rows give an id, so aggregate header rows are skipped;
            // with no adapter the list stays empty.
            val allSelectedIds = mutableListOf<Long>()
            adapter?.currentItems?.run {
                for (obj in this) {
                    if (obj is SubPrintOrder && obj.isSelected) {
                        allSelectedIds.add(obj.orderId)
                    }
                }
            }
            return allSelectedIds
        }

    override fun reloadForToday() {
        // Uses currentCalendar, not the system clock, so a pull-to-refresh reloads the date last
        // picked in the calendar dialog.
        printListPresenter.loadBPrintOrder(DateUtil.format5(currentCalendar.timeInMillis))
    }

    override fun reloadForDate(calendar: Calendar) {
        printListPresenter.loadBPrintOrder(DateUtil.format5(calendar.timeInMillis))
    }

    private fun initView() {
        rvPrintFace.layoutManager = LinearLayoutManager(this)
        adapter = ListState(mutableListOf(), this, this)
        rvPrintFace.adapter = adapter
        rvPrintFace.itemAnimator = null
        rvPrintFace.setHasFixedSize(true)
    }

    private fun refreshLimitItem(maxCount: Int) {
        // The old footer is removed first, so a footer appears only when the new response asks for
        // one. For example, maxCount 50 adds a footer built with 50, while maxCount 0 just drops
        // the previous footer.
        limitItem?.let { adapter?.removeScrollableFooter(it) }
        if (adapter != null && adapter!!.scrollableFooters.isEmpty() && maxCount > 0) {
            limitItem = ScrollableFooterItem(maxCount).apply {
                adapter?.addScrollableFooter(this) }
        }
    }

    private fun configureAdapter(adapter: OrderListAdapter?) {
        // Multi-selection allows several orders to be printed together; sticky headers and swipe
        // are turned off.
        adapter?.addListener(this)
        adapter?.apply {
            mode = SelectableAdapter.Mode.MULTI
            setStickyHeaders(false)
                .setSwipeEnabled(false)
                .setLongPressDragEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "商家揽件面单/交接打印"

        initView()
        configureAdapter(adapter)
        printListPresenter.loadBPrintOrder(DateUtil.format5(currentCalendar.timeInMillis))
    }

    fun onButtonClicked(btID: Int) {
    }

    override fun showCPrintOrder(order: CPrintOrder?) {}

    override fun showBPrintOrder(order: BPrintOrder?) {
        smlPrintOrder.finishRefresh()
        adapter?.offset = 0
        // Falls back to 1 when there is no response, and the calendar dialog later limits the date
        // range with this value.
        maxQueryDays = order?.maxQueryDays ?: 1
        tvPrintDesc.visibility = if (order == null) View.GONE else View.VISIBLE
        tvPrintDesc.text = "仅可打印近${order?.maxQueryDays}天揽收完成订单哦"
        // A null order or an empty aggregate list both lead to the empty view, which also resets
        // both counters to 0.
        if (order?.aggreOrderList.isNullOrEmpty()) {
            showEmpty(true)
            adapter?.updateDataSet(null)
        } else {
            showEmpty(false)
            adapter?.updateDataSet(buildAggreItems(order) as MutableList<eu.davidea.flexibleadapter.items.IFlexible<*>>)
            tvNum.text = "${order?.totalCount}"
            refreshLimitItem(order?.maxDisplayCount ?: 0)
        }
    }

    private fun buildAggreItems(bPrintOrder: BPrintOrder?): MutableList<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>> {
        val aggregateItems = mutableListOf<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>>()
        // The aggregate order object itself is reused as the list item: its subItems are set to
        // its own order list, so the adapter can show the orders under it.
        bPrintOrder?.aggreOrderList?.forEach { order ->
            val aggregateItem = order.also {
                it.subItems = order.orderList
            }
            aggregateItems.add(aggregateItem)
        }
        return aggregateItems
    }
}
