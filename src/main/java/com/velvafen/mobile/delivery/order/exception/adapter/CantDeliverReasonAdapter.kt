/*
 * Shows the reasons a delivery failed as a single-choice list. Each row shows the reason text and
 * a selected or unselected icon, chosen by comparing the row with selectedPosition. An extra line
 * with the agreed redelivery day and hour appears only when both are present.
 */
package com.velvafen.mobile.delivery.order.exception.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason

class CantDeliverReasonAdapter(data: List<DeliveryFailedReason>?)
    : EasyQuickAdapter<DeliveryFailedReason>(R.layout.item_abnormal_content, data) {

    /**
     * -1 means nothing is selected; any assignment redraws all rows so the old choice loses its
     * icon.
     */
    var selectedPosition = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: DeliveryFailedReason) {
        helper.setText(R.id.tv_item_abnormal_content, item.reasonContent)
            // adapterPosition is the RecyclerView position, so selectedPosition must use that same
            // numbering.
            if (selectedPosition == helper.adapterPosition) {
                helper.setImageResource(R.id.iv_item_abnormal_content, R.drawable.icon_selected)
            } else {
                helper.setImageResource(R.id.iv_item_abnormal_content, R.drawable.icon_unselected)
            }

        val day = item.getlRedeliverDayStr()
        val time = item.getlRedeliverHour()

        if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(time)) {
            // The boolean is visibility, so true shows the line; day and hour are joined with no
            // separator.
            helper.setGone(R.id.tv_additional, true).setText(R.id.tv_additional, "协商后送货时间：$day$time")
        } else {
            helper.setGone(R.id.tv_additional, false)
        }
    }

}
