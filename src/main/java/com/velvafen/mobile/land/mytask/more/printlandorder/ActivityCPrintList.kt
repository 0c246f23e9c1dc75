/*
 * Shows a date's printable orders and collects the user's selection from them. onCreate builds the
 * list through initView, then asks printListPresenter for the current date's orders. The result
 * comes back in showCPrintOrder, which ends the pull-to-refresh, clears the adapter's selection
 * counter, sets the empty state and fills the rows. selectedOrderIds reads back the isSelected
 * flags that the adapter's checkbox handler writes onto each order. Every view lookup goes through
 * findViewCached, which keeps findViewById results in a map keyed by view id.
 */
package com.velvafen.mobile.land.mytask.more.printlandorder

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.more.printlandorder.adapter.PrintToCAdapter
import com.velvafen.mobile.land.pojo.BPrintOrder
import com.velvafen.mobile.land.pojo.CPrintOrder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelbeza.commons.tools.DateUtil
import java.util.ArrayList
import java.util.Calendar

@Route(path = "/land/print/order/c")
class ActivityCPrintList : ActivityBasePrintList() {

    /**
     * Created in initView, so it is null before onCreate and the safe calls do nothing until then.
     */
    private var printAdapter: PrintToCAdapter? = null

    /**
     * Lazily created on the first findViewCached call.
     */
    private var viewCache12: HashMap<Int, View?>? = null

    override fun showCPrintOrder(order: CPrintOrder?) {
        (findViewCached(R.id.smlPrintOrder) as SmartRefreshLayout).finishRefresh()
        // Only the adapter's running counter is reset here; the isSelected flags on the orders are
        // left as they are.
        printAdapter?.setSelectedCount(0)
        // The empty state shows for a null response, a null list or an empty list.
        showEmpty(order == null || order.orderList == null || order.orderList!!.isEmpty())

        // Falls back to 1 day when the response gives no limit.
        maxQueryDays = if (order?.maxQueryDays != null) order.maxQueryDays else 1

        (findViewCached(R.id.tvPrintDesc) as TextView).apply {
            visibility = if (order == null) View.GONE else View.VISIBLE
        }
        (findViewCached(R.id.tvPrintDesc) as TextView).text = "仅可打印近" + (order?.maxQueryDays) + "天揽收完成订单哦"

        order?.orderList?.let {
            // An empty list keeps the previous rows and count text, and only showEmpty changes.
            if (it.isNotEmpty()) {
                printAdapter?.replaceData(it)
                (findViewCached(R.id.tvNum) as TextView).text = "${order.totalCount}"
            }
        }
    }

    override fun showBPrintOrder(order: BPrintOrder?) {

    }

    fun onPrintButtonClick(btID: Int) {
    }

    /**
     * Rebuilt on every read by scanning the adapter's current data, and empty if the adapter has
     * not been created yet.
     */
    override val selectedOrderIds: List<Long> get() {
        val selectedOrderIds = mutableListOf<Long>()
        printAdapter?.data?.forEach { order ->
            if (order.isSelected) {
                selectedOrderIds.add(order.orderId)
            }
        }
        return selectedOrderIds
    }

    override fun reloadForToday() {
        // All load paths format the date with DateUtil.format5 before handing it to the presenter.
        val currentDate = DateUtil.format5(currentCalendar.timeInMillis)
        printListPresenter.loadCPrintOrder(currentDate)
    }

    override fun reloadForDate(calendar: Calendar) {
        val date = DateUtil.format5(calendar.timeInMillis)
        printListPresenter.loadCPrintOrder(date)
    }

    /**
     * Must run before the first load, so that showCPrintOrder finds a non-null adapter to fill.
     */
    fun initView() {
        (findViewCached(R.id.rvPrintFace) as RecyclerView).run {
            layoutManager = LinearLayoutManager(this@ActivityCPrintList)
            printAdapter = PrintToCAdapter(ArrayList(), this@ActivityCPrintList)
            adapter = printAdapter
        }
        (findViewCached(R.id.btPrintReceipt) as TextView).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "个人揽件面单打印"
        initView()
        printListPresenter.loadCPrintOrder(DateUtil.format5(currentCalendar.timeInMillis))

    }

    /**
     * A null lookup result is stored as null and looked up again on the next call, and callers
     * cast with as, which throws if the view is missing.
     */
    fun findViewCached(res: Int): View? {

        if (viewCache12 == null) {

            viewCache12 = hashMapOf()

        }
        var view = viewCache12!![res]
        if (view == null) {
            view = findViewById<View>(res)
            viewCache12!![res] = view
        }
        return view
    }
}
