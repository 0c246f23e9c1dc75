/*
 * Shows every order in one grouped docking order, which a caller must first store in
 * WeakObjectCache under "jda_all_order". initView reads that object, fills the header (order name,
 * memo, station, receiver, docking-type tag, copyable docking number) and lists orderList in a
 * RecyclerView through OrderContentAdapter. onCreate calls initView after super.onCreate, because
 * the lookups need the content views to exist. The cache entry is dropped in onDestroy only when
 * the activity is finishing.
 */
package com.velvafen.mobile.land.newda

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import delivery.dialog.WeakObjectCache
import app.main.module.land.order.ui.OrderContentAdapter as JdOrderAdapter
import app.util3.DistanceFormatter
import app.util3.EventParams

@Route(path = "/newda/activity/allList")
class ActivityAllOrderList : ImdadaActivity() {

    override fun getLayoutId(): Int {
        return R.layout.jda_list_item_3tong_header
    }

    override fun onLayoutReady() {

    }

    fun initView() {
        val tvFrom: TextView = findViewById(R.id.tvFrom)
        val tvTo: TextView = findViewById(R.id.tvTo)
        // The cast throws if the key is absent or holds another type, so the opener must store the
        // object before this activity starts.
        val dataJDAOrder: JDA3TongBiz.DataJDAOrder =
            WeakObjectCache.getInstance()["jda_all_order"] as JDA3TongBiz.DataJDAOrder
        val tv3TongNo: TextView = findViewById(R.id.tv3TongNo)
        tv3TongNo.text = dataJDAOrder.orderName
        findViewById<ImageView>(R.id.iv3TongNoCopy).setOnClickListener {
            // Copies the docking number, ignoring repeated fast clicks
            if (!ClickGuard.isFastClick(it)) {
                val orderNo = dataJDAOrder.dockingNo
                // When dockingNo is null, nothing is copied, shown or logged.
                orderNo?.let {
                    DistanceFormatter.copyToClipboard(it, this)
                    DDToast.Companion.showMessage("复制成功")
                    // Records a copy event whose orderId is the docking number.
                    AppLogSender.setRealTimeLog(
                        "1006402",
                        EventParams.factory.empty().put("orderId", orderNo).getParams()
                    )
                }
            }
        }
        val tv3TongDesc: TextView = findViewById(R.id.tv3TongDesc)
        tv3TongDesc.text = dataJDAOrder.orderMemo
        tvFrom.text = dataJDAOrder.stationName
        tvTo.text = dataJDAOrder.receiverName
        val tv3TongType: TextView = findViewById(R.id.tv_tag)
        // The tag is hidden for a null or empty type name, and shown with the name otherwise.
        if (dataJDAOrder.dockingTypeName.isNullOrEmpty()) tv3TongType.visibility = View.GONE
        else {
            tv3TongType.visibility = View.VISIBLE
            tv3TongType.text = dataJDAOrder.dockingTypeName
        }
        val layoutManager = LinearLayoutManager(this)
        val jdOrderAdapter: JdOrderAdapter = JdOrderAdapter(dataJDAOrder.orderList, true)
        val rv3TongOrders: RecyclerView = findViewById(R.id.rv3TongOrders)
        rv3TongOrders.layoutManager = layoutManager
        rv3TongOrders.adapter = jdOrderAdapter
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initView()
        setTitle(getString(R.string.land_all_order))
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the activity is being recreated rather than finished, isFinishing is false, so the
        // entry stays for the new instance's initView to read again.
        if (isFinishing) WeakObjectCache.getInstance().remove("jda_all_order")
    }

}
