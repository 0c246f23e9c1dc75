/*
 * Binds a canceled order row: shop name and address, order id and receiver address, then an
 * optional cancel reason and an optional label icon chosen by unique_label_type.
 */
package com.velvafen.mobile.delivery.order.operation.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.mytask.CardOrder
import com.velvafen.mobile.delivery.pojo.mytask.instant.InstantCardOrderCanceled

class CancelledTaskAdapter(data: List<CardOrder>?) : BaseTaskCanceledAdapter(R.layout.item_task_cancelled, data) {
    override fun convert(baseViewHolder: BaseViewHolder, order: CardOrder) {
        baseViewHolder.setText(R.id.tv_cancelled_shop_name, order.startName)
                .setText(R.id.tv_cancelled_shop_address, order.startAddress)
                .setText(R.id.tv_cancelled_order_num, order.id.toString())
                .setText(R.id.tv_cancelled_receiver_address, if (TextUtils.isEmpty(order.endAddress)) "" else order.endAddress)

        // Every item must be an InstantCardOrderCanceled; any other CardOrder makes this cast
        // throw ClassCastException.
        val order2 = order as InstantCardOrderCanceled

        // The reason view is hidden when the reason is null or empty, so a recycled row does not
        // show a stale reason.
        if (TextUtils.isEmpty(order2.order_cancel_reason))
            baseViewHolder.setGone(R.id.tv_cancelled_cancel_reason, false)
        else {
            baseViewHolder.setGone(R.id.tv_cancelled_cancel_reason, true)
            baseViewHolder.setText(R.id.tv_cancelled_cancel_reason, order2.order_cancel_reason)
        }

        // Types 5, 7 and 4 pick icon_special, icon_unique and icon_carload and show the label; any
        // other value hides it.
        when (order2.unique_label_type) {
            5 -> {
                baseViewHolder.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_special)
                baseViewHolder.setGone(R.id.iv_cancelled_label, true)
            }
            7 -> {
                baseViewHolder.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_unique)
                baseViewHolder.setGone(R.id.iv_cancelled_label, true)
            }
            4 -> {
                baseViewHolder.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_carload)
                baseViewHolder.setGone(R.id.iv_cancelled_label, true)
            }
            else -> baseViewHolder.setGone(R.id.iv_cancelled_label, false)
        }
    }
}
