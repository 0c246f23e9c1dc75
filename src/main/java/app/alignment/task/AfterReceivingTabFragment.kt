package app.alignment.task

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import app.base.fragment.BaseFragment
import app.core.click.ClickGuard
import app.home.tasklist.OrderListPresenter
import app.navigation.RouteNavigator
import app.order.assign.OrderActions
import app.page.adapter.ModelAdapter
import app.task.view.PagingView
import app.timely.binding.EmptyTaskListBinding
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData
import common.app.delivery.base.module.home.tab.HomeTabHost
import common.app.delivery.task.home.fragment.MyTaskHostFragment
import home.grab.GrabOrderListView

/**
 * Base of the pickup and dispatching tabs that MyTaskTabFactory.createAltTabs builds: the orders of one status
 * (the "extra_order_status" argument) in a pull-to-refresh list, loaded by OrderListPresenter, over an empty
 * state. Subclasses give the row adapter and hear of appended pages (addOrders), replaced lists
 * (refreshOrders), applied refreshes (onRefreshRequested) and the user's pull (onListRefresh).
 */
abstract class AfterReceivingTabFragment : BaseFragment(), GrabOrderListView, PagingView {

    var binding: EmptyTaskListBinding? = null
    var adapter: ModelAdapter<Order>? = null
    var presenter: OrderListPresenter? = null

    /** Set while a pull-to-refresh runs; the refreshed data unlocks it. */
    private var listLocked = false

    abstract fun createAdapter(): ModelAdapter<Order>

    /** A further page of orders arrived. */
    open fun addOrders(orders: List<Order>) {
        adapter?.addItems(orders)
        updateEmptyState()
    }

    /** The list is replaced by a refresh made at refreshTime. */
    open fun refreshOrders(orders: List<Order>, refreshTime: Long) {
        binding?.taskPullList?.setRefreshTime(refreshTime)
        binding?.taskPullList?.finishRefresh()
        adapter?.items?.clear()
        adapter?.items?.addAll(orders)
        adapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    /** Runs after a refresh has been applied to the list. */
    open fun onRefreshRequested() {}

    /** The user pulled the list to refresh it. */
    open fun onListRefresh() {}

    override fun createLayoutId(): Int = R.layout.fragment_after_receiving_tab

    override fun injectMethod() {
        presenter = OrderListPresenter().also { it.attachView(this) }
    }

    override fun isNeedLazyLoad(): Boolean = false

    override fun ifNeedEventBus(): Boolean = true

    override fun loadWhenUserVisible() {
        presenter?.safeRefresh(listLocked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.restoreArguments(arguments)
        val binding = EmptyTaskListBinding.bind(view)
        this.binding = binding
        val adapter = createAdapter()
        this.adapter = adapter
        val list = binding.taskPullList
        list.setPullToRefreshHeaderView(layoutInflater.inflate(R.layout.list_header, null))
        list.setPullToLoadMoreFooterView(layoutInflater.inflate(R.layout.list_footer_delivery, null))
        list.setOnRefreshListener(OverScrollListView.OnRefreshListener { _, _ ->
            listLocked = true
            onListRefresh()
            presenter?.doRefresh(false, listLocked)
        })
        list.setOnLoadMoreListener(OverScrollListView.OnLoadMoreListener { presenter?.loadOrders(false) })
        list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (ClickGuard.isFastClick()) return@OnItemClickListener
            // Header and footer rows fall outside the items and are ignored.
            val index = position - list.headerViewsCount
            if (index >= 0 && index < adapter.items.size) {
                val order = adapter.getItem(index)
                if (order.offlineState == 2 || order.offlineState == 3) {
                    OrderActions.handleOfflineOrder(activity, order, null)
                } else {
                    RouteNavigator.openOrderDetailDefault(activity, order, null)
                }
            }
        }
        list.adapter = adapter
        updateEmptyState()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        presenter?.releaseSubscriptions()
        super.onDestroyView()
        binding = null
    }

    private fun updateEmptyState() {
        val empty = adapter?.items?.isEmpty() ?: true
        binding?.empty?.root?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun getItems(): MutableList<Order>? = adapter?.items

    override fun updateCountdown(countDown: Long) {
        binding?.taskPullList?.setRefreshTime(countDown)
    }

    override fun showEmptyOrders() {
        adapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    override fun setLoading(isLoading: Boolean) {
        binding?.taskPullList?.finishLoadMore()
        binding?.taskPullList?.setHasMore(isLoading)
    }

    override fun onTabSelected(tabType: HomeAllTabType, tabStatus: Int) {
        val host = activity
        if (host is HomeTabHost) {
            host.setTabCount(tabType.tabIndex, tabStatus)
        } else {
            (parentFragment as? MyTaskHostFragment)?.updateTabCount(tabType, tabStatus)
        }
    }

    override fun showSchedule(data: SchedulingAndRestrictionData?) {
        val restriction = data?.restrictionInfo
        if (data?.showcase == 1 && restriction != null) {
            binding?.forbidKnightView?.bindForbidInfo(restriction)
        } else {
            binding?.forbidKnightView?.hideTip()
        }
    }

    override fun showOrderList(orderList: List<Order>) {
        addOrders(orderList)
    }

    override fun clearOrders() {
        // Posted so that it runs once the refreshed rows are in the list.
        AppContextHolder.getMainHandler().post { onRefreshRequested() }
    }

    override fun showOrders(order: List<Order>) {
        adapter?.notifyDataSetChanged()
    }

    override fun showOrder(order: Order) {
        adapter?.notifyDataSetChanged()
    }

    override fun showOrdersWithTime(data: List<Order>, currentTime: Long) {
        refreshOrders(data, currentTime)
    }

    override fun onDataRefresh() {
        listLocked = false
    }

    override fun setRefreshing(needRefresh: Boolean) {
        binding?.empty?.root?.visibility = if (needRefresh) View.VISIBLE else View.GONE
        if (needRefresh) presenter?.loadSchedulingRestriction()
    }

    /** Reloads the list once the view is ready; the flag itself is not kept. */
    override fun setLoadEnabled(enabled: Boolean) {
        if (isPrepared) presenter?.safeRefresh(listLocked)
    }

    override fun reload() {
        if (isPrepared) presenter?.updateTimeLimitProtect(isVisible)
    }
}
