/*
 * Shows a pull-to-refresh, paged list of orders supplied by NoContactOrderPresenter, with a header
 * row above them. onResume and a pull-down ask the presenter for the first page, and a pull-up
 * asks for the next page using the adapter's last table id as the cursor. The presenter answers
 * through onOrderListLoaded, which turns the orders into DataItem rows: type 0 is the header and
 * type 1 is an order. The presenter is created and attached in onLayoutReady, which has to run
 * before any load call, and it is detached in onDestroy.
 */
package com.velvafen.mobile.land.mytask

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.CollectionUtils
import app.util3.ViewUtils
import app.core.click.ClickGuard
import app.common.permission.ContactDialogHelper
import app.land.batch.unpass.NoContactOrderPresenter
import k.i.g.i.i.view.OrderListLoadView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.adapter.NoContactOrderAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ActivityLandDeliveryOrderNotCalledList : ImdadaActivity(), OrderListLoadView {

    /**
     * Created lazily with an empty mutable list; onOrderListLoaded fills it, either by replacing
     * all rows or by appending rows.
     */
    private val adapter: NoContactOrderAdapter by lazy { NoContactOrderAdapter(mutableListOf()) }
    /**
     * Accessing this before onLayoutReady assigns it throws UninitializedPropertyAccessException,
     * so every load call depends on that order.
     */
    lateinit var presenter: NoContactOrderPresenter

    private lateinit var emptyView: View

    override fun getLayoutId(): Int {
        return R.layout.activity_landdelivery_order_not_called
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "当天未联系客户的代收订单"
        initEmptyView()
        initList()
    }

    /**
     * Attaching this activity as the view is what lets load results come back through
     * onOrderListLoaded.
     */
    override fun onLayoutReady() {
        presenter = NoContactOrderPresenter()
        this.presenter.attachView(this)
    }

    /**
     * The empty view's action button opens ActivityMain and finishes this screen, so pressing back
     * does not return to the empty list.
     */
    private fun initEmptyView() {
        emptyView = findViewById(R.id.ll_empty)
        val emptyText = emptyView.findViewById<TextView>(R.id.tv_empty)
        val emptyImage = emptyView.findViewById<ImageView>(R.id.iv_empty)
        val tvEmptyOperation = emptyView.findViewById<TextView>(R.id.tv_empty_operation)
        tvEmptyOperation.setVisibility(View.VISIBLE)
        tvEmptyOperation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that ClickGuard.isFastClick flags are dropped, so a double tap cannot start
                // ActivityMain twice.
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                startActivity(Intent(getActivity(), ActivityMain::class.java))
                finish()
            }
        })
        emptyText.setText(R.string.empty_finished_order)
        emptyImage.setImageResource(R.drawable.icon_empty_no_order)
    }

    private fun initList() {
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setRefreshHeader(
            WavePullRefreshHeader(
                getActivity()
            )
        )
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setRefreshFooter(
            TextPullRefreshFooter(
                getActivity()
            )
        )
        // load the next page after the last loaded item
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadNoContactOrders(false, adapter.getLastTableId())
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Passing true with a null cursor asks for the first page, and the result replaces
                // every row.
                presenter.loadNoContactOrders(true, null)
            }
        })

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(
            getActivity()
        )
        // The callback after the call is empty, so the list is not changed once a call is placed.
        adapter.onContactClickListener = (object : NoContactOrderAdapter.ContactClickListener {
            override fun onContactClick(order: Order) {
                ContactDialogHelper.callVirtualPhone(
                    this@ActivityLandDeliveryOrderNotCalledList,
                    order.id,
                    2,
                    4,
                    false
                ) { }
            }
        })
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
    }

    /**
     * Paging ends when a page is null, empty, or has fewer than 20 orders. For example, 20 orders
     * keep load-more enabled and 13 disable it.
     */
    override fun onOrderListLoaded(
        isRefresh: Boolean,
        orderList: List<Order>?,
        totalCount: Int,
        headTip: String?
    ) {
        val dataList = ArrayList<DataItem>()
        val isListEmpty = CollectionUtils.isEmpty(orderList)
        if (isListEmpty) {
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setNoMoreData(true)
        } else {
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).setNoMoreData(orderList!!.size < 20)
        }

        // On refresh the list is rebuilt from a header row holding [totalCount as text, tip]
        // followed by one row per order.
        if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).finishRefresh()
            // header item: total count and tip
            val header = mutableListOf<String?>()
            header.add(totalCount.toString())
            // A null tip becomes an empty string, so the header always holds exactly two strings.
            header.add(if (headTip == null) "" else headTip)
            dataList.add(DataItem(0, header))

            if (!isListEmpty) {
                ViewUtils.hide(emptyView)
                for (order in orderList!!) {
                    dataList.add(DataItem(1, order))
                }
            } else {
                // The header row is still added when the list is empty, and the empty view is
                // shown alongside it.
                ViewUtils.show(emptyView)
            }

            adapter.replaceData(dataList)
            findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        } else {
            // When an appended page is empty, no rows are added and the header keeps its old
            // count.
            findViewById<SmartRefreshLayout>(R.id.srl_order_not_called).finishLoadMore()
            if (!isListEmpty) {
                for (order in orderList!!) {
                    dataList.add(DataItem(1, order))
                }
                // The header is updated to the latest total from the server before the new rows
                // are appended.
                adapter.updateHeader(totalCount.toString(), headTip)
                adapter.addData(dataList)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen reloads the first page and discards earlier pages.
        presenter.loadNoContactOrders(true, null)
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy keeps a late presenter result from reaching a destroyed
        // view.
        presenter.detachView()
        super.onDestroy()
    }

}
