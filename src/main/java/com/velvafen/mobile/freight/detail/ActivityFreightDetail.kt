/*
 * Shows a freight order's detail in a vertical list. The route supplies order_id, the presenter
 * loads the detail for that id, and it returns the result through showOrderDetail, which hands it
 * to the adapter. The presenter is attached once the layout is ready and detached on destroy. The
 * order is reloaded on every resume and on each refresh call.
 */
package com.velvafen.mobile.freight.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew
import freight.detail.FreightDetailAdapter
import freight.detail.FreightDetailPresenter
import freight.detail.FreightDetailView
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_freight_detail.*

@Route(path = "/freight/order/detail")
class ActivityFreightDetail : ImdadaActivity(), FreightDetailView {


    // Filled from the route's "order_id" extra by the inject call in onCreate; @JvmField exposes
    // it as a plain field so the injection can set it.
    @Autowired(name = "order_id")
    @JvmField
    var orderId = ""

    var presenter = FreightDetailPresenter()

    val adapter = FreightDetailAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_freight_detail
    }

    override fun onLayoutReady() {
        presenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onResume reads orderId for the first load.
        ARouter.getInstance().inject(this)
        title = "任务详情"
        rvDetail.layoutManager = LinearLayoutManager(this)
        rvDetail.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        presenter.loadOrderDetail(orderId)
    }

    override fun showOrderDetail(freightDetail: FreightOrderDetailNew) {
        adapter.setOrder(freightDetail)
    }

    override fun refresh() {
        presenter.loadOrderDetail(orderId)
    }

}
