/*
 * Lists filter types and marks the row whose publishmentType equals selectedType on both its label
 * and its icon. A row click stores the new type, rebinds every row through notifyDataSetChanged so
 * that only matching rows stay selected, and then reports the item to onFilterClickListener.
 */
package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.ticket.PublishmentType

class TicketFilterAdapter : EasyQuickAdapter<PublishmentType>(R.layout.list_my_ticket_filter) {

    /**
     * Defaults to 0, so a row with type 0, if present, starts selected; changing it from outside
     * needs a notify call before the rows redraw.
     */
    var selectedType: Int = 0

    override fun convert(helper: BaseViewHolder, item: PublishmentType?) {
        item ?: return
        val tvFilter = helper.getView<TextView>(R.id.tv_filter)
        val iv = helper.getView<ImageView>(R.id.iv_filter)
        val selected = item.publishmentType == selectedType
        tvFilter.isSelected = selected
        ViewUtils.ActivityStateChecker.setSelectedState(iv, selected)
        tvFilter.text = item.name
        helper.itemView.setOnClickListener {
            if (ClickGuard.isFast(it)) return@setOnClickListener
            selectedType = item.publishmentType
            notifyDataSetChanged()
            onFilterClickListener?.onFilterClick(item)
        }
    }

    interface OnFilterClickListener {
        fun onFilterClick(publishmentType: PublishmentType)
    }

    var onFilterClickListener: OnFilterClickListener? = null
}
