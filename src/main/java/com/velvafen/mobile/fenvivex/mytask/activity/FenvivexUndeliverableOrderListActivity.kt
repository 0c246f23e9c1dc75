package com.velvafen.mobile.fenvivex.mytask.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.fenvivex.mytask.presenter.DeliveryTaskPresenter
import app.fenvivex.mytask.view.DeliveryTaskView
import app.navigation.RouteNavigator
import app.util3.CollectionUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.mytask.adapter.FenvivexUndeliverableOrderListAdapter
import com.velvafen.mobile.fenvivex.pojo.BaseMyTaskListResult
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import kotlinx.android.synthetic.main.activity_fenvivex_order_list.*

/**
 * The van orders that could not be delivered and are being returned, paged by the offset the server hands back.
 */
@Route(path = "/fenvivex/undeliverable/order/list/activity")
class FenvivexUndeliverableOrderListActivity : ImdadaActivity(), DeliveryTaskView {
    private val presenter = DeliveryTaskPresenter()
    private val adapter = FenvivexUndeliverableOrderListAdapter()
    private var offset: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_fenvivex_order_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.appal_fenvivex_returning))
        presenter.attachView(this)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无数据"
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.icon_empty_no_order)
        rv_fenvivex_order_list.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rv_fenvivex_order_list)
        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener { a, _, position ->
            val order = a.data[position] as? VanOrder ?: return@setOnItemClickListener
            RouteNavigator.openFenvivexOrderDetail(order, false)
        }
        srl_fenvivex_order_list.setRefreshHeader(WavePullRefreshHeader(this))
        srl_fenvivex_order_list.setRefreshFooter(TextPullRefreshFooter(this))
        srl_fenvivex_order_list.setOnRefreshListener { presenter.loadMyTasks(true, 1) }
        srl_fenvivex_order_list.setOnLoadMoreListener { presenter.loadMyTasks(false, offset) }
        presenter.loadMyTasks(true, 1)
    }

    override fun showDeliveryTasks(isRefresh: Boolean, result: BaseMyTaskListResult?) {
        val orders = result?.orders
        if (isRefresh) {
            adapter.replaceData(orders ?: ArrayList())
            srl_fenvivex_order_list.finishRefresh()
        } else {
            if (orders != null) {
                adapter.addData(orders)
            }
            srl_fenvivex_order_list.finishLoadMore()
        }
        srl_fenvivex_order_list.setNoMoreData(CollectionUtils.isEmpty(orders) || result?.hasNext == 0)
        result?.offset?.let { offset = it }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
