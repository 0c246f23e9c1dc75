package com.velvafen.mobile.land.order.detail

import android.os.Bundle
import app.common.permission.WorkModeUtils
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.order.detail.fragment.FragmentLandDeliveryOrderDetailItem

/**
 * Detail of a land-delivery order: the order passed in (extra_order), or the one loaded by
 * order_id, shown in FragmentLandDeliveryOrderDetailItem.
 */
@Route(path = "/land/orderDetail/activity")
class ActivityLandDeliveryOrderDetail : ImdadaActivity() {

    override fun getLayoutId(): Int = R.layout.activity_land_delivery_order_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.land_order_detail_title))
        if (savedInstanceState != null) return
        val order = intent.getSerializableExtra("extra_order") as Order?
        if (order != null) {
            showOrder(order)
            return
        }
        val orderId = getIntentExtras().getLong("order_id", 0L)
        if (orderId <= 0) {
            finish()
            return
        }
        ApiContainer.getInstance().getOrderApi()
            .getOrderDetail(orderId, Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(), GrayscaleUtil.isNewProcessEnabled())
            .subscribe(this, object : DadaProgressSubscriber<Order>(this) {
                override fun onDadaSuccess(loaded: Order?) {
                    if (loaded != null) showOrder(loaded)
                }
            })
    }

    fun showOrder(order: Order) {
        val fragment = FragmentLandDeliveryOrderDetailItem()
        fragment.arguments = Bundle().apply { putSerializable("extra_order", order) }
        supportFragmentManager.beginTransaction().replace(R.id.fl_land_order_detail, fragment).commitAllowingStateLoss()
    }
}
