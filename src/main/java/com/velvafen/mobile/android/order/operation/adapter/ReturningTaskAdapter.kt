/*
 * Binds each returning-order row by wrapping its Order in a new OrderTaskInfo. That info goes to a
 * RefreshListOrderItemView through its orderTaskInfo property. The row layout comes from the
 * caller, and this adapter sets no other view.
 */
package com.velvafen.mobile.android.order.operation.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.OrderTaskInfo
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.view.RefreshListOrderItemView

class ReturningTaskAdapter(layoutResId: Int, list: List<Order?>?) : EasyQuickAdapter<Order>(layoutResId, list) {
    override fun convert(baseViewHolder: BaseViewHolder, order: Order) {
        bindReturningOrder(baseViewHolder, order)
    }

    protected fun bindReturningOrder(baseViewHolder: BaseViewHolder, order: Order) {
        val info = OrderTaskInfo()
        info.order = order
        // The layout passed to the constructor must contain a RefreshListOrderItemView with id
        // rl_returning_order_view.
        val view =
            baseViewHolder.getView<RefreshListOrderItemView>(R.id.rl_returning_order_view)
        view.orderTaskInfo = info
    }
}
