/*
 * Fills each item_task_cancelled row from a CardOrder. It shows the start shop name and address,
 * the order id and the receiver address, plus an optional cancel reason and an optional label
 * icon.
 */
package com.velvafen.mobile.android.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.pojo.mytask.CardOrder
import com.velvafen.mobile.android.pojo.mytask.instant.InstantCardOrderCanceled

class CancelledTaskAdapter(data: List<CardOrder>?) : BaseTaskCanceledAdapter(R.layout.item_task_cancelled, data) {

    override fun convert(baseViewHolder: BaseViewHolder, order: CardOrder) {
        bindCancelledOrder(baseViewHolder, order)
    }

    protected fun bindCancelledOrder(baseViewHolder: BaseViewHolder, order: CardOrder) {
        baseViewHolder.setText(R.id.tv_cancelled_shop_name, order.startName)
                .setText(R.id.tv_cancelled_shop_address, order.startAddress)
                .setText(R.id.tv_cancelled_order_num, order.id.toString())
                .setText(R.id.tv_cancelled_receiver_address,
                        if (TextUtils.isEmpty(order.endAddress)) "" else order.endAddress)

        // Every order given must be an InstantCardOrderCanceled or this cast throws; after it
        // Kotlin smart-casts order, which is why order_cancel_reason and unique_label_type resolve
        // below.
        if (TextUtils.isEmpty((order as InstantCardOrderCanceled).order_cancel_reason)) {
            // A null or empty reason removes the reason view; otherwise it is shown and filled.
            baseViewHolder.setGone(R.id.tv_cancelled_cancel_reason, false)
        } else {
            baseViewHolder.setGone(R.id.tv_cancelled_cancel_reason, true)
            baseViewHolder.setText(R.id.tv_cancelled_cancel_reason, order.order_cancel_reason)
        }

        // Only types 4, 5 and 7 show a label, each with its own drawable; any other value, for
        // example 0, hides the label so a recycled row never keeps a stale icon.
        when (order.unique_label_type) {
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
            else -> {
                baseViewHolder.setGone(R.id.iv_cancelled_label, false)
            }
        }
    }
}
