/*
 * Binds each returning order row by wrapping the Order in a new OrderTaskInfo and passing it to
 * the row's RefreshListOrderItemView.
 */
package com.velvafen.mobile.delivery.order.operation.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView

class ReturningTaskAdapter(
        layoutResId: Int,
        datas: List<Order>?) : EasyQuickAdapter<Order>(layoutResId, datas) {

    override fun convert(baseViewHolder: BaseViewHolder, order: Order) {
        // A fresh wrapper is built on every bind, with only its order set.
        val orderTaskInfo = OrderTaskInfo()
        orderTaskInfo.order = order
        (baseViewHolder.getView(R.id.rl_returning_order_view) as RefreshListOrderItemView).setOrderTaskInfo(orderTaskInfo)
    }
}
