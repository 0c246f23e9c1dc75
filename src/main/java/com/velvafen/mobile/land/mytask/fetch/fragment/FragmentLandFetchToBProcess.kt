/*
 * Shows a pull-to-refresh list of aggregate orders for one order status, with each aggregate
 * holding sub-orders as its sub-items, and lets the user select sub-orders in bulk and run batch
 * actions on them. FetchPresenter loads pages, and results come back through showOrderList and
 * appendOrderList, which rebuild the items, restore kept selections and refresh the selected/max
 * counter. Selection state is spread over BatchSelector instances, the per-aggregate checkCnt
 * values and checkedSubOrders, and the select-all checkbox keeps these in step. The presenters are
 * created and attached in onPreCreateView, before onViewCreated parses arguments and builds the
 * list. EventBus events trigger reloads.
 */
package com.velvafen.mobile.land.mytask.fetch.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.event.FetchListRefreshEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent
import com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskPage
import com.velvafen.mobile.delivery.order.mytask.contract.MytaskOrderActivity
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.delivery.view.ListFooterView
import com.velvafen.mobile.delivery.view.RefreshHeaderView
import com.velvafen.mobile.delivery.view.stickyfoldablelist.StickyFoldableAdapter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.contract.LandFetchListView
import app.fetch.batch.BatchSelector
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.velvafen.mobile.land.mytask.fetch.presenter.FetchPresenter
import com.velvafen.mobile.land.mytask.fetch.presenter.OperatePresenter
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import app.util3.ViewUtils as ViewVisibility
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem as a
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.fragment_land_fetch_tob_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentLandFetchToBProcess : BaseMvpFragment(),
    View.OnClickListener,
    MyTaskPage,
    LandFetchListView,
    BatchSelector.FetchSelectionListener {
    lateinit var listPresenter: FetchPresenter

    lateinit var operatePresenter: OperatePresenter

    /**
     * Created in initOrderList only when a status array is present, so it stays null if the
     * fragment finishes early.
     */
    private var selectionManager: BatchSelector? = null

    /**
     * Set around programmatic changes to cbCheckAll so its listener skips the select or clear
     * pass.
     */
    private var ignoreCheckChange: Boolean = false

    private var adapter: StickyFoldableAdapter? = null

    private var footerView: ListFooterView? = null

    private var resumed: Boolean = false

    private var reloadPending: Boolean = false

    /**
     * Holds every sub-order of the aggregates that allow selection, not only the checked ones;
     * updateCheckCount compares against its size and selectAvailableSubOrders hands it to
     * selectAll.
     */
    private val checkedSubOrders: MutableList<AggregateSubOrder> = mutableListOf()

    /**
     * True while a list load is in flight; requestListLoad sets it, and onLoadFinished, a hidden
     * tab or view teardown clears it.
     */
    private val loading: AtomicBoolean = AtomicBoolean(false)

    /**
     * Sub-order ids whose selection should survive the next reload; set from FetchListRefreshEvent
     * and consumed by buildOrderItems.
     */
    private var keepIds: MutableList<Long> = mutableListOf()

    var firstLoad: Boolean = true

    /**
     * Stays -1 until initOrderList reads the first entry of the status array; onClick and
     * updateOrderCount branch on it.
     */
    private var orderStatus: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_land_fetch_tob_list
    }

    override fun onPreCreateView() {
        // Presenters are attached here because onViewCreated calls listPresenter.parseArguments
        // right after.
        listPresenter = FetchPresenter()
        operatePresenter = OperatePresenter(23)
        listPresenter.attachView(this)
        operatePresenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { listPresenter.parseArguments(it) }
        initOrderList()
        configureAdapter(adapter)
        initRefreshLayout()
    }

    private fun initOrderList() {
        // Only the first status drives orderStatus, but button visibility depends on whether
        // status 2 appears anywhere in the array.
        val statusArray = arguments?.getIntArray("extra_status_array")

        if (statusArray != null && statusArray.isNotEmpty()) {
            orderStatus = statusArray[0]
            selectionManager = BatchSelector(orderStatus, 23, this)

            if (statusArray.contains(2)) {
                ViewVisibility.setVisible(
                    true, btOpRepickOrFinish,
                    btOpReturn, btOpMultiFetch
                )
                ViewVisibility.setVisible(false, btOpReject, btOpArriveStation)
            } else {
                ViewVisibility.setVisible(
                    false, btOpRepickOrFinish,
                    btOpReturn, btOpMultiFetch
                )
                ViewVisibility.setVisible(true, btOpReject, btOpArriveStation)
            }

            val itemList = mutableListOf<a<*>>()
            adapter = StickyFoldableAdapter(itemList, this)
            rvOrders.adapter = adapter
            rvOrders.layoutManager = LinearLayoutManager(context)
            rvOrders.itemAnimator = null

            btOpRepickOrFinish.setOnClickListener(this)
            btOpReturn.setOnClickListener(this)
            btOpMultiFetch.setOnClickListener(this)
            btOpReject.setOnClickListener(this)
            btOpArriveStation.setOnClickListener(this)

            tv_empty.text = getString(R.string.empty_order)
            iv_empty.setImageResource(R.drawable.icon_empty_no_order)

            // Programmatic check changes set ignoreCheckChange so they do not trigger a select/clear pass
            cbCheckAll.setOnCheckedChangeListener { _, isChecked ->
                if (!ignoreCheckChange) {
                    if (isChecked) selectAvailableSubOrders() else clearAllCheckCounts()
                }
                ignoreCheckChange = false
            }

            updateCheckCount(0)
        } else {
            // With no status array the host activity is closed; adapter stays null, so
            // configureAdapter does nothing.
            activity?.finish()
        }
    }

    private fun configureAdapter(adapter: StickyFoldableAdapter?) {
        adapter?.let {
            it.a(this)
            it.a().d(false).e(true).f(false)
            it.g(false).h(false).c(true)
        }
    }

    private fun initRefreshLayout() {
        refreshLayout.a(RefreshHeaderView(activity))
        // A refresh runs through requestListLoad, so it shares the loading flag with the other
        // load triggers.
        refreshLayout.a(com.scwang.smartrefresh.layout.d.c_2 { requestListLoad() })
        refreshLayout.d(500)
        refreshLayout.c(false)

        footerView = ListFooterView(activity).apply {
            findViewById<TextView>(R.id.tv_refresh).text = getString(R.string.list_load_finish_tip)
        }
        refreshLayout.a(footerView)

        refreshLayout.a(com.scwang.smartrefresh.layout.d.a {
            // Loads the next page only when the footer reports more data; appendOrderList sets
            // that back to true after each page.
            if (footerView!!.hasMore()) {
                listPresenter.loadMoreOrders(0L)
            } else {
                refreshLayout.m()
            }
        })

        rvOrders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Passes true only when the list cannot scroll further up, that is, when it sits
                // at its top; this is the same call updateRefreshState makes.
                refreshLayout.b(!rvOrders.canScrollVertically(-1))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The first load happens here only if the tab is already visible; otherwise onLazyLoad
        // performs it.
        if (userVisibleHint && firstLoad) {
            requestListLoad()
            firstLoad = false
        }
        resumed = true
        reloadPending = false
    }

    override fun updateCheckCount(count: Int) {
        // Builds text of the form "count/max", with only the count digits coloured by the span.
        val builder = SpannableStringBuilder().append("已选")
        val span = ForegroundColorSpan(resources.getColor(R.color.B_1))
        val start = builder.length
        builder.append(count.toString())
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvCheckNum.text = builder
            .append("/")
            .append(BatchSelector.MAX_SELECT_COUNT.toString() + "单")

        ignoreCheckChange = true
        // The box is checked once the cap is reached or every selectable sub-order is counted,
        // never at zero. For example, with 3 selectable sub-orders, count 3 checks it, while count
        // 0 on an empty list does not.
        cbCheckAll.isChecked = (count >= BatchSelector.MAX_SELECT_COUNT || count == checkedSubOrders.size) && count != 0
        ignoreCheckChange = false
    }

    override fun showOrderList(orders: List<IBaseOrder>?, totalCount: Long) {
        // Clears the old selection and checkedSubOrders before buildOrderItems refills them, so
        // stale sub-orders are not counted toward the all-checked test.
        resetSelection()
        val items = buildOrderItems(orders)
        adapter?.a(items)
        adapter?.q()
        updateEmptyState(orders)
    }

    override fun appendOrderList(orders: List<IBaseOrder>?) {
        // Copies the current items and appends the new page; if adapter is null, buildOrderItems
        // is not evaluated at all.
        val items = adapter?.d()?.toMutableList()
        items?.addAll(buildOrderItems(orders))
        // Runs after buildOrderItems, so the total held by the selector overrides the page-only
        // count that buildOrderItems just displayed.
        updateCheckCount(BatchSelector.findSelector(orderStatus, 23)?.getSelectedOrders()?.size ?: 0)
        adapter?.a(items)
        adapter?.notifyDataSetChanged()
        adapter?.q()
        refreshLayout?.m()
        refreshLayout.l()
        footerView?.setHasMore(true)
    }

    private fun buildOrderItems(orders: List<IBaseOrder>?): List<a<*>> {
        val result = LinkedList<a<*>>()
        var totalChecked = 0
        orders?.forEachIndexed { index, order ->
            val aggregateOrder = order as AggregateOrder
            aggregateOrder.orderList.forEach {
                // A kept id is re-added to the selector for that sub-order's own status and
                // counted in its aggregate's checkCnt, which restores the selection after a
                // reload.
                if (keepIds.contains(it.orderId)) {
                    BatchSelector.findSelector(it.orderStatus, 23)?.let { selector ->
                        selector.getSelectedOrders()?.add(it)
                    }
                    aggregateOrder.checkCnt++
                    totalChecked++
                }
                // Each sub-order copies its parent's shop number and sender address.
                it.shopNo = aggregateOrder.shopNo
                it.senderAddress = aggregateOrder.senderAddress
            }
            aggregateOrder.subItems = aggregateOrder.orderList
            result.add(aggregateOrder)
            if (!(aggregateOrder.isDisableSelectionOrder)) {
                checkedSubOrders.addAll(aggregateOrder.orderList)
            }

            // Each aggregate overwrites the shared receiver info, so the last order in the page
            // leaves its values there.
            BatchSelector.receiverInfo().apply {
                setAddress(aggregateOrder.receiverAddress)
                setLat(aggregateOrder.receiverLat)
                setLng(aggregateOrder.receiverLng)
            }

            if (index == orders.size - 1) {
                // Records the last aggregate's aggreNo with the presenter for paging.
                listPresenter.setLastAggreNo(aggregateOrder.aggreNo)
            }
        }
        // keepIds is cleared once every aggregate order in the page has been matched.
        keepIds.clear()
        // Shows only the kept selections restored from this page.
        updateCheckCount(totalChecked)
        return result
    }

    private fun resetSelection() {
        updateCheckCount(0)
        selectionManager?.reset()
        checkedSubOrders.clear()
    }

    private fun updateEmptyState(orders: List<IBaseOrder>?) {
        refreshLayout?.m()
        refreshLayout.l()
        ViewVisibility.setVisible(orders == null || orders.isEmpty(), ll_empty)
        ViewVisibility.setVisible(orders != null && !orders.isEmpty(), vOpView)
    }

    override fun refreshItems() {
        adapter?.r()
    }

    override fun onLoadFinished() {
        loading.set(false)
        refreshLayout.l()
        refreshLayout.m()
    }

    override fun updateRefreshState(enabled: Boolean) {
        refreshLayout.b(enabled)
    }

    override fun notifyDataChanged() {
        adapter!!.notifyDataSetChanged()
    }

    override fun updateOrderCount(page: Int, targetStatus: Int) {
        val activity = activity
        if (activity is MytaskOrderActivity) {
            // Tab 0 is updated for status 2, and tab 1 for any other status.
            activity.updateTabCount(if (orderStatus == 2) 0 else 1, targetStatus)
        }
    }

    override fun setAutoLoadMore(autoLoad: Boolean) {
        refreshLayout?.a(autoLoad)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btOpRepickOrFinish -> {
                if (orderStatus == 2) {
                    // Each action fires only when orderStatus matches the button group that
                    // initOrderList made visible, and it reads the selection from the selector
                    // registered for orderStatus and 23 rather than from selectionManager.
                    operatePresenter.repickOrFinish(23, BatchSelector.findSelector(orderStatus, 23)?.getSelectedOrders())
                }
            }
            R.id.btOpReturn -> {
                if (orderStatus == 2) {
                    operatePresenter.returnOrders(23, BatchSelector.findSelector(orderStatus, 23)?.getSelectedOrders())
                }
            }
            R.id.btOpMultiFetch -> {
                if (orderStatus == 2) {
                    operatePresenter.multiFetch(BatchSelector.findSelector(orderStatus, 23)?.getSelectedOrders())
                }
            }
            R.id.btOpReject -> {
                if (orderStatus == 3) {
                    operatePresenter.rejectOrders(adapter, BatchSelector.findSelector(orderStatus, 23)?.getSelectedOrders())
                }
            }
            R.id.btOpArriveStation -> {
                if (orderStatus == 3) {
                    operatePresenter.arriveStation(BatchSelector.findSelector(orderStatus, 23)?.getSelectedOrders())
                }
            }
        }
    }

    // Spreads the newly selectable count over the enabled aggregate orders, filling each one in list order
    private fun selectAvailableSubOrders() {
        // selectAll returns how many more sub-orders can be marked; a negative value or a null
        // manager stops the pass. Example: remaining 5, aggregate A has 3 with checkCnt 1, so its
        // gap is 2; A is filled to 3 and remaining becomes 3. Aggregate B has 4 with checkCnt 0,
        // so its gap of 4 covers the 3; B's checkCnt becomes 3 and the pass returns.
        var remaining = selectionManager?.selectAll(checkedSubOrders) ?: -1
        if (remaining < 0) return

        adapter?.i()?.forEach {
            val aggregateOrder = it as AggregateOrder
            // Aggregates that disable selection are skipped and consume none of the remaining
            // count.
            if (!aggregateOrder.isDisableSelectionOrder) {
                if (aggregateOrder.orderList.size - aggregateOrder.checkCnt >= remaining) {
                    aggregateOrder.checkCnt += remaining
                    adapter?.notifyDataSetChanged()
                    return
                }

                remaining -= (aggregateOrder.orderList.size - aggregateOrder.checkCnt)
                aggregateOrder.checkCnt = aggregateOrder.orderList.size
            }
        }
    }

    private fun clearAllCheckCounts() {
        adapter?.i()?.forEach {
            val aggregateOrder = it as AggregateOrder
            // Resets the display counts here, while unselectAll clears the selector's own list.
            aggregateOrder.checkCnt = 0
        }
        selectionManager?.unselectAll()
        adapter?.notifyDataSetChanged()
    }

    override fun removeOrder(id: Long) {}

    override fun showContactStore(contactStore: Boolean) {}

    override fun showLoadingView() {}

    override fun updateHiddenState(hidden: Boolean) {}

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWrongOrderProcess(event: WrongOrderProcessEvent?) {
        requestListLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleRefreshEvent(event: FetchListRefreshEvent) {
        // Reacts only while visible and only to events for this status, or to -1, which every list
        // accepts.
        if (isVisible && (event.orderStatus == orderStatus || event.orderStatus == -1)) {
            // An empty or null keepList clears any pending ids, so the reload starts with nothing
            // selected.
            if (event.keepList.isNullOrEmpty()) {
                keepIds = mutableListOf()
            } else {
                keepIds = event.keepList.toMutableList()
            }
            requestListLoad()
        }
    }

    override fun onNoMoreData() {}

    override fun isUserVisibleHintEnabled(): Boolean {
        return true
    }

    override fun onLazyLoad() {
        requestListLoad()
        // Marks the first load done so that onResume does not issue a second one.
        firstLoad = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            // Clears the in-flight flag when the tab is hidden, so the next load is not reported
            // as overlapping.
            loading.set(false)
        }
    }

    private fun requestListLoad() {
        // Passes the previous flag value, which is true when a load was already in flight, and
        // marks a load as started in the same atomic step.
        listPresenter.loadOrders(loading.getAndSet(true))
    }

    override fun getOrderList(): List<IBaseOrder> {
        // Returns a new empty list on each call, not the adapter's items.
        return mutableListOf()
    }

    override fun onDestroyView() {
        listPresenter.detachView()
        operatePresenter.detachView()
        // Clears the loading flag so a recreated view can start a load again.
        loading.set(false)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the selector's state when the fragment itself is destroyed, not just its view.
        selectionManager?.reset()
    }
}
