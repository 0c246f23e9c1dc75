/*
 * A base fragment for a paged order list, used by subclasses that supply buildItems to turn orders
 * into adapter items. onViewCreated passes the arguments to OrderListPresenter, then builds the
 * adapter and the refresh views. loadFirstPage freezes the RecyclerView layout and asks the
 * presenter for data. The presenter answers through replaceOrders for a full page or addOrders for
 * a further page, and both rebuild items and unfreeze layout. The loading flag is shared between
 * loadFirstPage, onLoadFinished and the lifecycle callbacks.
 */
package app.fetch.batch.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exceptionreport.adapter.OrderListAdapter
import k.i.g.i.i.reject.OrderListPresenter
import k.i.g.i.i.view.OrderListView
import app.home.view.DeliveryView
import app.task.view.PagingView
import app.task.view.ProgressListener
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.delivery.view.WavePullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.presenter.FetchListOperationPresenter
import com.velvafen.mobile.land.pojo.TrackStateInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.base.fragment.BaseFragment
import app.util3.ViewUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_land_fetch_toc_list_grab.*

abstract class BaseOrderListFragment : BaseFragment(), OrderListView,
    DeliveryView,
    PagingView {

    val listPresenter = OrderListPresenter()
    val operationPresenter = FetchListOperationPresenter(22)

    // Passed to refreshOrders as the state before each first-page request, then set true;
    // onLoadFinished, hiding the fragment and onDestroyView reset it.
    private var loading = false
    // Holds the first entry of statuses. When it is 1, updateEmptyState leaves vOpView's
    // visibility unchanged.
    var currentStatus = -1
    var statuses: IntArray? = null
        private set
    private var footer: WavePullRefreshFooter? = null
    var adapter: OrderListAdapter? = null
        private set

    override fun ifNeedEventBus(): Boolean = true
    override fun isNeedLazyLoad(): Boolean = true
    override fun createLayoutId(): Int = R.layout.fragment_land_fetch_toc_list_grab
    override fun injectMethod() {
        listPresenter.attachView(this)
        operationPresenter.attachView(this)
    }

    // Registers this fragment as the adapter listener and turns on expanded items and sticky
    // headers, with dragging off. A null adapter is skipped.
    fun setupAdapter(adapter: OrderListAdapter?) {
        adapter?.apply {
            addListener(this@BaseOrderListFragment)
            expandItemsAtStartUp().setAutoCollapseOnExpand(false).setAutoScrollOnExpand(true).setLongPressDragEnabled(false)
            setHandleDragEnabled(false).setDisplayHeadersAtStartUp(false).setStickyHeaders(true)
        }
    }

    override fun setBatchMode(isEnableLoadMore: Boolean) {
        refreshLayout?.setEnableLoadMore(isEnableLoadMore)
    }

    fun setupRefresh() {
        refreshLayout.apply {
            setRefreshHeader(WavePullRefreshHeader(activity))
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadFirstPage()
                }
            })
            setReboundDuration(500)
            setNoMoreData(false)
            // Kept in a field because the load-more listener reads its isRealLoadRefresh flag,
            // which addOrders sets back to true.
            footer = WavePullRefreshFooter(activity).apply {
                findViewById<TextView>(R.id.tv_refresh)
                    .setText(com.velvafen.mobile.delivery.R.string.list_load_finish_tip)
            }
            setRefreshFooter(footer!!)
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // When footer.isRealLoadRefresh() is false, loading stops at once instead of requesting
                    // another page.
                    if (footer!!.isRealLoadRefresh()) {
                        listPresenter.loadNextPage(0L)
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }
            })
        }
        // Pull-to-refresh is enabled only while the list cannot scroll further up, that is, when
        // it sits at the top.
        rvOrders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                refreshLayout.setEnableRefresh(
                    !rvOrders.canScrollVertically(
                        -1
                    )
                )
            }
        })
    }

    // Appends the new page after a copy of the current items rather than replacing them. It then
    // ends both refresh indicators and lifts the layout suppression set by loadFirstPage.
    override fun addOrders(list: MutableList<IBaseOrder>) {
        val items = adapter?.currentItems?.toMutableList()
        items?.addAll(buildItems(list))
        adapter?.updateDataSet(items)
        adapter?.notifyDataSetChanged()
        adapter?.clearSelection()
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        rvOrders?.suppressLayout(false)
        footer?.setRealLoadRefresh(true)
    }

    override fun removeOrder(orderId: Long) {
    }

    // Called by replaceOrders and addOrders, and may receive null from replaceOrders.
    abstract fun buildItems(orders: List<IBaseOrder>?): List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem<*>>

    override fun onRefreshFinished() {
        adapter?.notifyDataSetChanged()
    }

    open fun onBeforeLoad() {}

    // The onBeforeLoad hook runs before the items are rebuilt.
    override fun replaceOrders(
        orders: MutableList<IBaseOrder>?,
        refreshTime: Long
    ) {
        onBeforeLoad()
        // Scrolling is enabled when the list is replaced.
        rvOrders?.setEnableScroll(true)
        val items = buildItems(orders)
        adapter?.updateDataSet(items)
        adapter?.clearSelection()
        updateEmptyState(orders)
        // Calls setLoadMoreEnabled with adapter.isEmpty(), and defaults to false when there is no
        // adapter.
        setLoadMoreEnabled(adapter?.isEmpty() ?: false)
    }

    override fun setCheckAll(isEnableLoadMore: Boolean) {
    }

    // Forwards the counts only when the host activity implements ProgressListener; otherwise
    // nothing happens.
    override fun updateOrderCounts(
        fragmentPagePosition: Int,
        totalCount: Int
    ) {
        (activity as? ProgressListener)?.onProgressUpdate(
            fragmentPagePosition,
            totalCount
        )
    }

    // Turns pull-to-refresh off and sets the empty view from isNeedShow; from replaceOrders it
    // shows the empty view when the adapter is empty.
    override fun setLoadMoreEnabled(isNeedShow: Boolean) {
        refreshLayout?.setEnableRefresh(false)
        ViewUtils.setVisible(ll_empty, isNeedShow)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onLoadFinished() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        loading = false
    }

    override fun reload() {
    }

    override fun showSupplierTracks(
        supplier: Supplier,
        stateInfo: MutableList<TrackStateInfo>
    ) {
        // 默认实现为空，子类可以根据需要重写
    }

    // Clearing loading on hide means the next refreshOrders call is not told a load is still
    // running.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            loading = false
        }
    }

    // Reloads only when the fragment is prepared and resume is false.
    override fun setLoadEnabled(resume: Boolean) {
        if (isPrepared && !resume) {
            loadFirstPage()
        }
    }

    fun loadFirstPage() {
        // Layout stays frozen until updateEmptyState or addOrders calls suppressLayout(false).
        rvOrders.suppressLayout(true)
        listPresenter.refreshOrders(loading)
        loading = true
    }

    override fun loadWhenUserVisible() {
        loadFirstPage()
    }

    // Finishes the host activity when the extra_status_array argument is missing or empty. It
    // returns before creating the adapter, so adapter then stays null.
    open fun initView() {
        statuses =
            arguments?.getIntArray("extra_status_array")
        if (statuses == null || statuses!!.isEmpty()) {
            activity?.finish()
            return
        }
        currentStatus = statuses!![0]

        adapter = OrderListAdapter(arrayListOf(), this)
        rvOrders.adapter = adapter
        rvOrders.layoutManager = LinearLayoutManager(context)
        rvOrders.itemAnimator = null
        tv_empty.text = getString(R.string.empty_order)
        iv_empty.setImageResource(R.drawable.icon_empty_no_order)
    }

    // Ends refresh and load-more and unfreezes layout. It then shows ll_empty for a null or empty
    // list and shows vOpView otherwise, unless currentStatus is 1. For example, with an empty list
    // and status 2, ll_empty is shown and vOpView hidden.
    fun updateEmptyState(orders: MutableList<IBaseOrder>?) {
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        rvOrders?.suppressLayout(false)
        ViewUtils.setVisible(
            orders == null || orders.isEmpty(),
            ll_empty
        )
        if (currentStatus != 1) {
            ViewUtils.setVisible(
                !(orders == null || orders.isEmpty()),
                vOpView
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: android.os.Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // 读取传入参数
        arguments?.let {
            listPresenter.readArguments(it)
        }

        // initView must run before setupAdapter because the adapter is created there.
        initView()
        setupAdapter(adapter)
        setupRefresh()
    }

    // Always returns a new empty list, not the adapter's contents.
    override fun getItems(): MutableList<IBaseOrder> = arrayListOf()


    // Requires adapter to be non-null, which holds only when initView completed.
    override fun clearData() {
        adapter!!.clear()
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        loading = false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
