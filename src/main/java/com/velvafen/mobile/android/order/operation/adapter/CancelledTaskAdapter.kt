/*
 * Fills one canceled-order row, first with shop name and address, order id and receiver address
 * from the CardOrder. It then casts the item to InstantCardOrderCanceled to read the cancel reason
 * and label type. Each optional view is set visible or gone on every bind, since recycled rows
 * would otherwise keep the previous order's state.
 */
package com.velvafen.mobile.android.order.operation.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.pojo.mytask.CardOrder
import com.velvafen.mobile.android.pojo.mytask.instant.InstantCardOrderCanceled

class CancelledTaskAdapter(list: List<CardOrder?>?) : BaseTaskCanceledAdapter(
    R.layout.item_task_cancelled, list
) {
    override fun convert(baseViewHolder: BaseViewHolder, instantCardOrderCanceled: CardOrder) {
        bindCancelledOrder(baseViewHolder, instantCardOrderCanceled)
    }

    protected fun bindCancelledOrder(
        baseViewHolder: BaseViewHolder,
        canceledOrder: CardOrder
    ) {
        baseViewHolder.setText(R.id.tv_cancelled_shop_name, canceledOrder.getStartName())
            .setText(R.id.tv_cancelled_shop_address, canceledOrder.startAddress)
            .setText(R.id.tv_cancelled_order_num, canceledOrder.getId().toString())
            .setText(
                R.id.tv_cancelled_receiver_address,
                if (TextUtils.isEmpty(canceledOrder.getEndAddress())) "" else canceledOrder.getEndAddress()
            )
        // Every item must be an InstantCardOrderCanceled; any other CardOrder makes this cast
        // throw ClassCastException.
        val canceledOrder2 = canceledOrder as InstantCardOrderCanceled
        if (TextUtils.isEmpty(canceledOrder2.order_cancel_reason)) {
            baseViewHolder.setGone(R.id.tv_cancelled_cancel_reason, false)
        } else {
            baseViewHolder.setGone(R.id.tv_cancelled_cancel_reason, true)
            baseViewHolder.setText(R.id.tv_cancelled_cancel_reason, canceledOrder2.order_cancel_reason)
        }
        // Types 4, 5 and 7 each set their own drawable before showing the label; any other value,
        // such as 6, hides it.
        when (canceledOrder2.unique_label_type) {
            4 -> {
                baseViewHolder.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_carload)
                baseViewHolder.setGone(R.id.iv_cancelled_label, true)
            }
            5 -> {
                baseViewHolder.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_special)
                baseViewHolder.setGone(R.id.iv_cancelled_label, true)
            }
            7 -> {
                baseViewHolder.setImageResource(R.id.iv_cancelled_label, R.drawable.icon_unique)
                baseViewHolder.setGone(R.id.iv_cancelled_label, true)
            }
            else -> baseViewHolder.setGone(R.id.iv_cancelled_label, false)
        }
    }
}
