/*
 * Base fragment for a refreshable, paged list of fetch orders, drawn through a
 * StickyFoldableAdapter inside a SmartRefreshLayout. Three presenters attach before the view is
 * created. onViewCreated then reads the arguments, builds the list and configures the adapter and
 * refresh layout, in that order. Refreshes go through startRefresh to orderPresenter, which
 * reports back through the view callbacks here (showOrders, appendOrders, finishLoading and
 * updateLoadMoreState). Subclasses supply convertToItems to turn orders into list items and may
 * hook onListReady.
 */
package com.velvafen.mobile.land.mytask.fetch.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskPage
import com.velvafen.mobile.delivery.order.mytask.contract.MytaskOrderActivity
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.delivery.view.ListFooterView
import com.velvafen.mobile.delivery.view.RefreshHeaderView
import com.velvafen.mobile.delivery.view.stickyfoldablelist.StickyFoldableAdapter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.home.contract.ActivityCallback
import com.velvafen.mobile.land.home.helper.ListHelper
import com.velvafen.mobile.land.mytask.contract.LandFetchListView
import com.velvafen.mobile.land.mytask.fetch.presenter.FetchPresenter
import com.velvafen.mobile.land.mytask.fetch.presenter.OperatePresenter
import com.velvafen.mobile.land.pojo.ActivityDialogResult
import com.velvafen.mobile.land.pojo.TrackStateInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import app.util3.ViewUtils as ViewVisibility

abstract class BaseBatchFetchFragment : BaseMvpFragment(), MyTaskPage, ActivityCallback, LandFetchListView {

    /**
     * Comes from the "extra_status_array" argument. Its first entry becomes tabType.
     */
    private var statusArray: IntArray? = null

    protected var status: Int = 0
        private set

    protected var adapter: StickyFoldableAdapter? = null
        private set

    /**
     * Stays -1 until setupOrderList succeeds. A value of 1 keeps updateEmptyState from toggling
     * the operation bar.
     */
    protected var tabType = -1

    /**
     * Passed to orderPresenter.refresh before being set, so the presenter sees true while an
     * earlier refresh is still unfinished. It is cleared by finishLoading, onDestroyView and by
     * becoming invisible.
     */
    private var refreshing: Boolean = false
    private var footerView: ListFooterView? = null
    val orderPresenter = FetchPresenter()
    /**
     * Attached to this fragment like the other two presenters.
     */
    val grabPresenter = OperatePresenter(22)
    val helper = ListHelper()

    override fun getLayoutId(): Int {
        return R.layout.fragment_land_fetch_toc_list_grab
    }

    override fun onPreCreateView() {
        orderPresenter.attachView(this)
        helper.attachView(this)
        grabPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPageHiddenChanged(callHidden: Boolean) {
        // Refreshes each time the page is shown, but only once its view exists.
        if (isViewCreated() && !callHidden) {
            startRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            orderPresenter.init(arguments!!)
        }
        // Must run before configureAdapter, which does nothing while adapter is still null.
        setupOrderList()
        configureAdapter(adapter)
        setupRefreshLayout()
    }

    open fun setupOrderList() {
        statusArray = arguments?.getIntArray("extra_status_array")
        // A missing or empty status array finishes the host activity and leaves adapter null.
        // setupRefreshLayout still runs afterwards.
        if (statusArray == null || statusArray!!.isEmpty()) {
            activity?.finish()
            return
        }
        tabType = statusArray!![0]
        adapter = StickyFoldableAdapter(ArrayList<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>>(), this)
        requireView().findViewById<RecyclerView>(R.id.rvOrders).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvOrders).layoutManager = LinearLayoutManager(context)
        // Animations are turned off for the list.
        requireView().findViewById<RecyclerView>(R.id.rvOrders).itemAnimator = null
        requireView().findViewById<TextView>(R.id.tv_empty).text = getString(R.string.empty_order)
        requireView().findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.icon_empty_no_order)
    }

    private fun configureAdapter(adapter: StickyFoldableAdapter?) {
        adapter?.apply {
            a(this@BaseBatchFetchFragment)
            a().d(false).e(true).f(false)
            g(false).h(false).c(true)
        }
    }

    private fun setupRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(RefreshHeaderView(activity))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { startRefresh() }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).d(500)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).c(false)
        footerView = ListFooterView(activity)
        footerView!!.findViewById<TextView>(R.id.tv_refresh).setText(com.velvafen.mobile.delivery.R.string.list_load_finish_tip)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(footerView)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener {
            // Loads the next page only while the footer allows it. appendOrders turns that
            // permission back on after each page.
            if (footerView!!.canLoadMore()) {
                orderPresenter.loadMore(0L)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).m()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvOrders).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Passes true exactly when the list cannot scroll further up, meaning it is at the
                // top.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).b(!requireView().findViewById<RecyclerView>(R.id.rvOrders).canScrollVertically(-1))
            }
        })
    }

    override fun finishLoading() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
            it.l()
            it.m()
        }
        refreshing = false
    }

    override fun notifyListChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun lazyLoad() {
        startRefresh()
    }

    override fun updateTab(type: Int, position: Int) {
        if (activity is MytaskOrderActivity) {
            (activity as MytaskOrderActivity).updateTab(type, position)
        }
    }

    /**
     * The list is rebuilt from converted items. A null or empty orders list still replaces the
     * data and shows the empty view.
     */
    override open fun showOrders(orders: List<IBaseOrder>?, time: Long) {
        onListReady()
        val data = convertToItems(orders)
        adapter?.a(data)
        adapter?.q()
        updateEmptyState(orders)
    }

    override fun appendOrders(orders: List<IBaseOrder>) {
        // Copies the adapter's current items, appends the newly converted ones and sets the
        // combined list back. If adapter is null, oldData is null and nothing is appended.
        val oldData = adapter?.d()?.toMutableList()
        oldData?.addAll(convertToItems(orders))
        adapter?.a(oldData)
        adapter?.notifyDataSetChanged()
        adapter?.q()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.m()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.l()
        // Undoes the layout suppression that startRefresh applied.
        view?.findViewById<RecyclerView>(R.id.rvOrders)?.suppressLayout(false)
        footerView?.setCanLoadMore(true)
    }

    private fun updateEmptyState(orders: List<IBaseOrder>?) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.m()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.l()
        view?.findViewById<RecyclerView>(R.id.rvOrders)?.suppressLayout(false)
        // The empty view shows when orders is null or empty. The operation bar shows in the
        // opposite case, except on tab type 1.
        ViewVisibility.setVisible(orders == null || orders.isEmpty(), view?.findViewById<LinearLayout>(R.id.ll_empty))

        if (tabType != 1) ViewVisibility.setVisible(
                orders != null && !orders.isEmpty(),
                view?.findViewById<RelativeLayout>(R.id.vOpView))

    }

    abstract fun convertToItems(orders: List<IBaseOrder>?): List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>>

    override fun onDataLoaded() {

    }

    override fun updateLoadMoreState(hasMore: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.a(hasMore)
    }

    override fun resetList() {
        // Throws if called before setupOrderList has created the adapter.
        adapter!!.r()
        adapter!!.notifyDataSetChanged()
    }

    override fun getOrderList(): List<IBaseOrder> {
        // Returns a new empty list on every call.
        return ArrayList()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun disableRefresh(fromFetch: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.b(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        refreshing = false
    }

    override fun onTimeUpdated(time: Long) {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            refreshing = false
        }
    }

    fun startRefresh() {
        // Layout stays suppressed until showOrders or appendOrders lifts it. requireView throws if
        // the view is gone, so callers check isViewCreated first.
        requireView().findViewById<RecyclerView>(R.id.rvOrders).suppressLayout(true)
        orderPresenter.refresh(refreshing)
        refreshing = true
    }

    open fun onListReady() {

    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun isUserVisibleHintEnabled(): Boolean {
        return true
    }

    override fun showActivityDialog(data: ActivityDialogResult) {}

    override fun showTrackState(supplier: Supplier, stateInfo: List<TrackStateInfo>) {

    }

    override fun onListCleared() {

    }

    override fun setListEditable(enabled: Boolean) {

    }
}
