/*
 * Lists delivery-failure reasons as single-choice rows. The row at selectedPosition gets the
 * selected icon, and reasons that carry one show a negotiated redelivery time.
 */
package com.velvafen.mobile.android.adapter

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason

class CantDeliverReasonAdapter(contentBeans: List<DeliveryFailedReason>?) :
        EasyQuickAdapter<DeliveryFailedReason>(R.layout.item_abnormal_content, contentBeans) {

    /**
     * -1 matches no bound row, so nothing is marked at first; each assignment rebinds every row so
     * both the old and the new selection redraw.
     */
    var selectedPosition = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(baseViewHolder: BaseViewHolder, deliveryFailedReason: DeliveryFailedReason) {
        bindReason(baseViewHolder, deliveryFailedReason)
    }

    protected fun bindReason(baseViewHolder: BaseViewHolder, deliveryFailedReason: DeliveryFailedReason) {
        baseViewHolder.setText(R.id.tv_item_abnormal_content, deliveryFailedReason.reasonContent)

        // Compared with the holder's adapter position, so callers must set selectedPosition in
        // that same numbering.
        if (selectedPosition == baseViewHolder.adapterPosition) {
            baseViewHolder.setImageResource(R.id.iv_item_abnormal_content, R.drawable.icon_selected)
        } else {
            baseViewHolder.setImageResource(R.id.iv_item_abnormal_content, R.drawable.icon_unselected)
        }

        val lRedeliverDayStr = deliveryFailedReason.getlRedeliverDayStr()
        val lRedeliverHour = deliveryFailedReason.getlRedeliverHour()
        // Both day and hour must be non-empty. The text is a fixed label followed by day then hour
        // with no separator; otherwise the extra line is removed.
        if (!TextUtils.isEmpty(lRedeliverDayStr) && !TextUtils.isEmpty(lRedeliverHour)) {
            baseViewHolder.setGone(R.id.tv_additional, true)
                    .setText(R.id.tv_additional, "协商后送货时间：$lRedeliverDayStr$lRedeliverHour")
        } else {
            baseViewHolder.setGone(R.id.tv_additional, false)
        }
    }
}
