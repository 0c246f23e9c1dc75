/*
 * Shows one tab of aggregated pickup orders in a paged, pull-to-refresh list and lets the user
 * batch-select sub-orders and run pickup, return, reject or arrival actions on them.
 * OrderListPresenter loads pages and calls back through replaceOrders (first page) or addOrders
 * (next pages); both turn orders into list items with buildOrderItems, which also restores kept
 * selections and fills the pool of selectable sub-orders. BatchSelector holds the chosen
 * sub-orders, keyed by order status and the type 23, and each action button reads them back from
 * it. The selection label and the check-all box are kept in step by onSelectionCountChanged.
 * EventBus refresh events and pull-to-refresh both go through requestOrderList.
 */
package app.fetch.batch.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.delivery.event.FetchListRefreshEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.velvafen.mobile.land.mytask.fetch.presenter.FetchListOperationPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.pelbeza.commons.view.ScrollControlRecyclerView

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

import app.base.fragment.BaseFragment
import app.core.click.ClickGuard
import app.exceptionreport.adapter.OrderListAdapter
import app.fetch.batch.BatchSelector
import aggregate.order.ui.ScrollableFooterItem
import k.i.g.i.i.reject.OrderListPresenter
import k.i.g.i.i.view.OrderListView
import com.velvafen.mobile.delivery.exceptionreport.item.BaseItem
import app.task.view.PagingView
import app.task.view.ProgressListener
import app.util3.CollectionUtils
import app.util3.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FetchTobListFragment : BaseFragment(), View.OnClickListener, OrderListView, PagingView,
        BatchSelector.SelectionListener {
    /**
     * Created in injectMethod; being lateinit, any use before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listPresenter: OrderListPresenter
        private set
    /**
     * Set from the first entry of the status array in initView, and compared with 2 and 3 to
     * decide which actions apply.
     */
    private var orderStatus: Int = -1
    private var adapter: OrderListAdapter? = null
    private var footer: WavePullRefreshFooter? = null
    private lateinit var operatePresenter: FetchListOperationPresenter
    /**
     * Sub-order ids from the latest refresh event whose items must come back selected;
     * buildOrderItems consumes and clears them.
     */
    private var keepOrderIds = mutableListOf<Long>()
    private var selectionManager: BatchSelector? = null
    /**
     * Set while the check-all box is changed in code, so its listener does not start a selection
     * or clear one.
     */
    private var checkAllSilent = false
    /**
     * Every sub-order of selectable aggregates on screen, gathered across pages, used as the pool
     * for selectByCount and for deciding whether check-all shows as checked.
     */
    private val selectedSubOrders = mutableListOf<AggregateSubOrder>()
    private var spaceDecoration: ScrollableFooterItem? = null
    private var resumed = false
    private var hasPendingRefresh = false
    /**
     * True while a list request is outstanding; requestOrderList sets it, and it is cleared when
     * loading ends, the view is destroyed or the tab is hidden.
     */
    private val refreshing = AtomicBoolean()
    var isPendingLazyLoad = true
        private set
    override fun isNeedLazyLoad(): Boolean {
        return true
    }

    /**
     * Restores list scrolling and empties every selection (label, BatchSelector, pool) before a
     * fresh first page is built.
     */
    private fun resetSelection() {
        requireView().findViewById<ScrollControlRecyclerView>(R.id.rvOrders).setEnableScroll(true)
        onSelectionCountChanged(0)
        selectionManager?.clearSelection()
        selectedSubOrders.clear()
    }

    /**
     * Asks BatchSelector to pick from the pool, then spreads the returned count over the
     * aggregates in list order and skips those that disallow selection. Example: count 5 with
     * aggregates of 3 and 4 unchecked sub-orders gives the first 3 (remaining 2) and the second 2,
     * after which the adapter is redrawn and the loop returns. A null or negative count changes
     * nothing.
     */
    private fun selectByCount() {
        val count = selectionManager?.selectOrders(selectedSubOrders)
        if (count != null && count >= 0) {
            val adapter = this.adapter ?: return
            adapter.currentItems?.let {
                var remainingCount = count
                for (item in it) {
                    item as AggregateOrder
                    if (item.isDisableSelectionOrder) {
                        continue
                    }
                    // Free slots in this aggregate are its sub-order count minus those already
                    // checked; if they cover what is left, the rest goes here and spreading stops.
                    if (item.orderList.size - item.checkCnt >= remainingCount) {
                        item.checkCnt = item.checkCnt + remainingCount
                        adapter.notifyDataSetChanged()
                        return
                    } else {
                        remainingCount -= (item.orderList.size - item.checkCnt)
                        // 单个任务能选全就全选
                        item.checkCnt = item.orderList.size
                    }
                }
            }
        }
    }

    /**
     * Appends a further page to a copy of the current items, then stops both refresh spinners and
     * marks the footer as having no more data.
     */
    override fun addOrders(orders: MutableList<IBaseOrder>?) {
        val dataList = adapter?.currentItems?.toMutableList()
        dataList?.addAll(buildOrderItems(orders))
        // Runs after buildOrderItems has set the label to this page's restored count, and replaces
        // it with the full total held by BatchSelector.
        onSelectionCountChanged(selectionManager?.selectedOrders?.size ?: 0)
        adapter?.updateDataSet(dataList)
        adapter?.notifyDataSetChanged()
        adapter?.clearSelection()
        refreshSpaceDecoration()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        footer?.setNoMoreData(true)
    }

    override fun setLoadEnabled(isEnableLoadMore: Boolean) {}

    /**
     * Zeros the checked count on every aggregate and clears the orders held by BatchSelector; used
     * when check-all is unticked by the user.
     */
    fun clearOrderChecks() {
        adapter?.currentItems?.forEach {
            (it as AggregateOrder).checkCnt = 0
        }
        selectionManager?.clearOrders()
        adapter?.notifyDataSetChanged()
    }

    /**
     * The batch-mode flag only switches load-more on the refresh layout.
     */
    override fun setBatchMode(batchMode: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(batchMode)
    }

    override fun reload() {}

    override fun onRefreshFinished() {
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Replaces the whole list with a first page; resetSelection runs first so that kept ids
     * rebuilt in buildOrderItems are the only selection left.
     */
    override fun replaceOrders(orders: MutableList<IBaseOrder>?, refreshTime: Long) {
        resetSelection()
        val items = buildOrderItems(orders)
        adapter?.updateDataSet(items as List<eu.davidea.flexibleadapter.items.IFlexible<*>>)
        adapter?.clearSelection()
        refreshSpaceDecoration()
        updateEmptyState(orders)
        // Passes true when there are no items, which shows the empty view and also turns
        // pull-to-refresh off.
        setLoadMoreEnabled(CollectionUtils.isEmpty(items))
    }

    /**
     * Reports progress slot 0 for status 2 and slot 1 for any other status; the page position
     * argument is not used.
     */
    override fun updateOrderCounts(fragmentPagePosition: Int, totalCount: Int) {
        (activity as? ProgressListener)?.onProgressUpdate(if (orderStatus == 2) 0 else 1, totalCount)
    }

    override fun onLoadFinished() {
        refreshing.set(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    /**
     * Removes any earlier spacer footer and adds a new one sized by BatchSelector.maxOrders, but
     * only when the adapter then has no scrollable footers and the max is positive.
     */
    private fun refreshSpaceDecoration() {
        spaceDecoration?.let {
            adapter?.removeScrollableFooter(it)
        }
        if (adapter?.scrollableFooters?.isEmpty() == true) {
            val max = BatchSelector.maxOrders
            if (max > 0) {
                spaceDecoration = ScrollableFooterItem(max)
                adapter?.addScrollableFooter(spaceDecoration!!)
            }
        }
    }

    /**
     * Passes the previous value of the flag, so the presenter can tell whether a request was
     * already in flight; the flag stays true until onLoadFinished.
     */
    private fun requestOrderList() {
        listPresenter.refreshOrders(refreshing.getAndSet(true))
    }

    override fun clearData() {
        adapter?.clear()
    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_land_fetch_tob_list
    }

    /**
     * Builds one list item per aggregate, with its sub-orders as sub-items. Sub-orders whose ids
     * are in keepOrderIds are added back to the BatchSelector selection and raise their
     * aggregate's checkCnt. Each sub-order takes the shop number and sender address of its
     * aggregate. Selectable aggregates add their sub-orders to the pool.
     */
    private fun buildOrderItems(orders: MutableList<IBaseOrder>?): MutableList<BaseItem<*>?> {
        val items: MutableList<BaseItem<*>?> = LinkedList()
        var checkCount = 0
        // A null list yields no items, but the keep list is still cleared and the label is set to
        // 0.
        orders?.forEachIndexed { index: Int, order: IBaseOrder ->
            order as AggregateOrder
            order.orderList.forEach { subOrder ->
                if (keepOrderIds.contains(subOrder.orderId)) {
                    BatchSelector.find(subOrder.orderStatus, 23)?.selectedOrders?.add(subOrder)
                    order.checkCnt++
                    checkCount++
                }
                subOrder.shopNo = order.shopNo
                subOrder.senderAddress = order.senderAddress
            }
            order.subItems = order.orderList
            items.add(order)
            if (!order.isDisableSelectionOrder) {
                selectedSubOrders.addAll(order.orderList)
            }
            // Overwritten on every pass, so once the loop ends selectionInfo holds the last
            // order's receiver address and coordinates.
            BatchSelector.selectionInfo.run {
                name = order.receiverAddress
                weight = order.receiverLat
                price = order.receiverLng
            }
            // The last order's aggregate number is handed to the presenter, presumably as the key
            // for the next page.
            if (index == orders.size - 1) {
                listPresenter.setLastAggreNo(order.aggreNo)
            }
        }
        // The keep list is emptied once every order's sub-orders have been matched against it.
        keepOrderIds.clear()
        // Shows only the selections restored in this call; addOrders then overwrites it with the
        // BatchSelector total.
        onSelectionCountChanged(checkCount)
        return items
    }

    override fun getItems(): MutableList<IBaseOrder> {
        return ArrayList()
    }

    /**
     * Reads the status array from the arguments and closes the activity when it is missing or
     * empty. Otherwise it builds the BatchSelector, shows the action set for the statuses and sets
     * up the list, the click handlers, the empty view and the check-all box.
     */
    private fun initView() {
        val statuses = arguments?.getIntArray("extra_status_array")
        if (statuses == null || statuses.isEmpty()) {
            activity?.finish()
            return
        } else {
            orderStatus = statuses[0]
        }
        // 初始化批量管理器
        selectionManager = BatchSelector(orderStatus, 23, this)
        // 状态包含 2 时显示取件、退货、批量取件按钮，否则显示拒单和到店按钮
        if (statuses.contains(2)) {
            // Visibility depends on whether any status is 2, while onClick only checks the first
            // status.
            ViewUtils.setVisible(true,
                    requireView().findViewById(R.id.btOpRepickOrFinish),
                    requireView().findViewById(R.id.btOpReturn),
                    requireView().findViewById(R.id.btOpMultiFetch))
            ViewUtils.setVisible(false,
                    requireView().findViewById(R.id.btOpReject),
                    requireView().findViewById(R.id.btOpArriveStation))
        } else {
            ViewUtils.setVisible(false,
                    requireView().findViewById(R.id.btOpRepickOrFinish),
                    requireView().findViewById(R.id.btOpReturn),
                    requireView().findViewById(R.id.btOpMultiFetch))
            ViewUtils.setVisible(true,
                    requireView().findViewById(R.id.btOpReject),
                    requireView().findViewById(R.id.btOpArriveStation))
        }
        // 设置适配器、布局管理器
        adapter = OrderListAdapter(ArrayList<BaseItem<*>>(), this)
        val orderList = requireView().findViewById<ScrollControlRecyclerView>(R.id.rvOrders)
        orderList.adapter = adapter
        orderList.layoutManager = LinearLayoutManager(context)
        // Turns off item animations for the list, so data changes redraw without change
        // animations.
        orderList.itemAnimator = null
        // 增加操作按钮点击监听
        requireView().findViewById<TextView>(R.id.btOpRepickOrFinish).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btOpReturn).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.btOpMultiFetch).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btOpReject).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.btOpArriveStation).setOnClickListener(this)
        // 设置空视图
        val tvEmpty = requireView().findViewById<TextView>(R.id.tv_empty)
        tvEmpty.text = getString(R.string.empty_order)
        requireView().findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.icon_empty_no_order)
        // Only a tap by the user reaches the branches; changes made in onSelectionCountChanged are
        // skipped while checkAllSilent is set.
        requireView().findViewById<CheckBox>(R.id.cbCheckAll).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (!checkAllSilent) {
                if (isChecked) {
                    selectByCount()
                } else {
                    clearOrderChecks()
                }
            }
            checkAllSilent = false
        }
        onSelectionCountChanged(0)
    }

    /**
     * Builds both presenters and attaches this fragment as their view; operations use type 23, the
     * same key passed to BatchSelector.find.
     */
    override fun injectMethod() {
        listPresenter = OrderListPresenter()
        listPresenter.attachView(this)
        operatePresenter = FetchListOperationPresenter(23)
        operatePresenter.attachView(this)
    }

    override fun ifNeedEventBus(): Boolean {
        return true
    }

    /**
     * Marks the lazy load done, so onResume does not start a second first load.
     */
    override fun loadWhenUserVisible() {
        requestOrderList()
        isPendingLazyLoad = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
    }

    /**
     * Shows "已选" with the count in blue, then "/" and BatchSelector.defaultLimit with "单". The
     * check-all box ticks when the count reaches the limit or equals the pool size, and never at
     * 0. Example: limit 20, pool 8, count 8 gives ticked; count 5 gives unticked.
     */
    override fun onSelectionCountChanged(cnt: Int) {
        requireView().findViewById<TextView>(R.id.tvCheckNum)?.let {
            SpannableStringBuilder().apply {
                append("已选")
                val color = ForegroundColorSpan(requireContext().resources.getColor(R.color.blue_2082f5))
                val start = length
                append(cnt.toString())
                setSpan(
                        color,
                        start, this.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                append("/").append(BatchSelector.defaultLimit.toString() + "单")
            }.let { i ->
                it.text = i
            }
        }

        // 更新全选框时不触发选择回调
        checkAllSilent = true
        requireView().findViewById<CheckBox>(R.id.cbCheckAll).isChecked = (cnt >= BatchSelector.defaultLimit || cnt == selectedSubOrders.size) && cnt != 0
        checkAllSilent = false
    }

    /**
     * Despite its name, this turns pull-to-refresh off and shows the empty view when the flag is
     * true; the scroll listener turns refresh back on.
     */
    override fun setLoadMoreEnabled(isNeedShow: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        ViewUtils.setVisible(requireView().findViewById<LinearLayout>(R.id.ll_empty), isNeedShow)
    }

    override fun setOrderCount(count: Int) {

    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun setCheckAll(checkAll: Boolean) {}

    fun onPageResume(resume: Boolean) {}

    /**
     * Taps caught by ClickGuard are dropped. Each button reads the current selection from
     * BatchSelector and passes it to the matching presenter call, but only when orderStatus is the
     * one that action needs (2 for pickup, return and batch fetch, 3 for reject and arrival).
     */
    override fun onClick(v: View?) {
        if (ClickGuard.isDebounced(v)) {
            return
        }
        val viewId = v?.id
        if (viewId == R.id.btOpRepickOrFinish) {
            // 一键取件
            if (2 == orderStatus) {
                val selections = BatchSelector.find(orderStatus, 23)?.selectedOrders
                operatePresenter.showRefetchDialog(23, selections, adapter)
            }
        } else if (viewId == R.id.btOpReturn) {
            // 一键退货
            if (2 == orderStatus) {
                val selections = BatchSelector.find(orderStatus, 23)?.selectedOrders
                operatePresenter.showReturnStationDialog(23, selections)
            }
        } else if (viewId == R.id.btOpMultiFetch) {
            // 批量取件
            if (2 == orderStatus) {
                adapter?.let {
                    val selections = BatchSelector.find(orderStatus, 23)?.selectedOrders
                    // Casts the adapter items to AggregateOrder, the same assumption
                    // buildOrderItems makes.
                    operatePresenter.batchFetch(selections, it.currentItems as List<AggregateOrder>?)
                }
            }
        } else if (viewId == R.id.btOpReject) {
            // 一键拒单
            if (3 == orderStatus) {
                val selections = BatchSelector.find(orderStatus, 23)?.selectedOrders
                operatePresenter.returnOrders(adapter, selections)
            }
        } else if (viewId == R.id.btOpArriveStation) {
            // 到店
            if (3 == orderStatus) {
                val selections = BatchSelector.find(orderStatus, 23)?.selectedOrders
                operatePresenter.arriveStation(selections)
            }
        }
    }

    override fun removeOrder(orderId: Long) {}

    /**
     * Clears BatchSelector state when the fragment itself ends, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        selectionManager?.reset()
    }

    /**
     * Detaches both presenters before the view goes, and clears the in-flight flag so a recreated
     * view can request again.
     */
    override fun onDestroyView() {
        listPresenter.detachView()
        operatePresenter.detachView()
        refreshing.set(false)
        super.onDestroyView()
    }

    /**
     * Ignored while the fragment is not visible. A status of -1 matches every tab; the event's
     * keep list becomes the ids to reselect on the next build.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleRefreshEvent(event: FetchListRefreshEvent) {
        if (!isVisible) {
            return
        }
        if (event.orderStatus == orderStatus || event.orderStatus == -1) {
            keepOrderIds = if (event.keepList.isNullOrEmpty()) {
                ArrayList()
            } else {
                event.keepList!!.toMutableList()
            }
            requestOrderList()
        }
    }

    /**
     * Starts the first load here when the tab is already visible but loadWhenUserVisible has not
     * run.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint && isPendingLazyLoad) {
            loadWhenUserVisible()
        }
        resumed = true
        hasPendingRefresh = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            listPresenter.readArguments(it)
        }
        initView()
        bindAdapterOptions(adapter)
        initRefreshLayout()
    }

    private fun bindAdapterOptions(adapter: OrderListAdapter?) {
        adapter?.run {
            addListener(this@FetchTobListFragment)
            expandItemsAtStartUp().setAutoCollapseOnExpand(false).setAutoScrollOnExpand(true).setLongPressDragEnabled(false)
            setHandleDragEnabled(false)
            setDisplayHeadersAtStartUp(false)
            setStickyHeaders(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWrongOrderProcess(event: WrongOrderProcessEvent?) {
        requestOrderList()
    }

    /**
     * Sets up pull-to-refresh with a 500 ms rebound and a load-more footer; the footer is kept in
     * a field so addOrders and onLoadMore can use it.
     */
    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(WavePullRefreshHeader(activity))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestOrderList()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setReboundDuration(500)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        footer = WavePullRefreshFooter(activity)
        footer!!.findViewById<TextView>(R.id.tv_refresh).setText(R.string.list_load_finish_tip)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(
                footer!!
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val finished = footer!!.isRealLoadRefresh
                // Loads the next page only when the footer allows a real load; otherwise the
                // load-more spinner is just stopped.
                if (finished) {
                    listPresenter.loadNextPage(0)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            }
        })
        // Pull-to-refresh is allowed only while the list cannot scroll further up, that is, while
        // it sits at its top.
        requireView().findViewById<ScrollControlRecyclerView>(R.id.rvOrders).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setEnableRefresh(!recyclerView.canScrollVertically(-1))
            }
        })
    }

    /**
     * Hiding the tab clears the in-flight flag, so the next visible load starts fresh.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            refreshing.set(false)
        }
    }

    /**
     * Stops both spinners, then shows the empty view or the operation bar, never both, depending
     * on whether the page has orders.
     */
    private fun updateEmptyState(orders: MutableList<IBaseOrder>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        ViewUtils.setVisible(orders.isNullOrEmpty(),
                requireView().findViewById<LinearLayout>(R.id.ll_empty))
        ViewUtils.setVisible(!orders.isNullOrEmpty(),
                requireView().findViewById<RelativeLayout>(R.id.vOpView))
    }
}
