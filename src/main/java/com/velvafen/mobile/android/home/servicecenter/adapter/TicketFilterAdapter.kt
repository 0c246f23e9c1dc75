/*
 * Renders a single-select list of PublishmentType filters. Each row is highlighted, with its icon
 * shown, when its publishmentType equals selectedType. A tap moves the selection, redraws every
 * row, and then reports the tapped type to onFilterClickListener.
 */
package com.velvafen.mobile.android.home.servicecenter.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.ticket.PublishmentType
import com.pelbeza.commons.tools.ViewUtils

class TicketFilterAdapter : EasyQuickAdapter<Any>(R.layout.list_my_ticket_filter) {
    var onFilterClickListener: OnFilterClickListener? = null
    /**
     * Starts at 0, so a type whose publishmentType is 0 appears selected before any tap.
     */
    private var selectedType: Int = 0

    override fun convert(holder: BaseViewHolder, obj: Any?) {
        convertFilter(holder, obj as PublishmentType?)
    }

    protected fun convertFilter(helper: BaseViewHolder, b: PublishmentType?) {
        // A null item binds nothing, so the recycled row keeps whatever it last showed.
        b ?: return
        val tv_filter = helper.getView<TextView>(R.id.tv_filter)
        val iv_filter = helper.getView<ImageView>(R.id.iv_filter)
        val selected = b.publishmentType == selectedType
        tv_filter.isSelected = selected
        ViewUtils.setVisible(iv_filter, selected)
        tv_filter.text = b.name
        helper.itemView.setOnClickListener {
            selectedType = b.publishmentType
            // A full refresh is needed so the previously selected row loses its highlight and
            // icon.
            notifyDataSetChanged()
            onFilterClickListener?.onFilterClick(b)
        }
    }

    interface OnFilterClickListener {
        fun onFilterClick(type: PublishmentType)
    }
}
