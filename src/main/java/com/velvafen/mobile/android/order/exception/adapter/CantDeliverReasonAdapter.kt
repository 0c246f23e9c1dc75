/*
 * Binds a list of delivery failure reasons to rows, each with its text, a selected or unselected
 * icon, and an optional line with a negotiated redelivery time. One row is marked selected by
 * comparing its adapter position with selectedPosition. Assigning selectedPosition rebinds every
 * row.
 */
package com.velvafen.mobile.android.order.exception.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason

class CantDeliverReasonAdapter (list: MutableList<*>?): EasyQuickAdapter<Any>(R.layout.item_abnormal_content, list as MutableList<Any>?) {

    /**
     * -1 matches no bound row, so nothing starts selected.
     */
    var selectedPosition = -1
        set(currentPosition) {
            field = currentPosition
            // A full rebind is needed so the previously selected row also switches back to the
            // unselected icon.
            notifyDataSetChanged()
        }

    override fun convert(baseViewHolder: BaseViewHolder, o: Any?) {
        // Every item must be a DeliveryFailedReason, or this cast throws.
        bindReason(baseViewHolder, o as DeliveryFailedReason)
    }

    protected fun bindReason(baseViewHolder: BaseViewHolder, deliveryFailedReason: DeliveryFailedReason) {
        baseViewHolder.setText(R.id.tv_item_abnormal_content, deliveryFailedReason.reasonContent)

        // selectedPosition must use the same numbering as adapterPosition, which counts any header
        // rows ahead of the data.
        if(selectedPosition == baseViewHolder.adapterPosition) {
            baseViewHolder.setImageResource(R.id.iv_item_abnormal_content, R.drawable.icon_selected)
        } else {
            baseViewHolder.setImageResource(R.id.iv_item_abnormal_content, R.drawable.icon_unselected)
        }
        val lRedeliverDay = deliveryFailedReason.getlRedeliverDayStr()
        val lRedeliverHour = deliveryFailedReason.getlRedeliverHour()
        // Both parts are required. For example, a day with an empty hour hides the extra line.
        if(!TextUtils.isEmpty(lRedeliverDay) && !TextUtils.isEmpty(lRedeliverHour)) {
            // The label, day and hour are joined with no separator, and passing true makes the
            // view visible.
            baseViewHolder.setGone(R.id.tv_additional, true).setText(R.id.tv_additional, "协商后送货时间：" + lRedeliverDay + lRedeliverHour)
        } else {
            baseViewHolder.setGone(R.id.tv_additional, false)
        }
    }
}
