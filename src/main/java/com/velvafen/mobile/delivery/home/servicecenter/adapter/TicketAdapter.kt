/*
 * Binds a ticket row for the list adapter. It fills the title and appeal status, and shows the
 * status and the joined penalty items only when they have content. Every branch sets both text and
 * visibility, so a recycled row keeps nothing from its previous ticket.
 */
package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.ticket.TicketInList

import app.common.permission.DateUtils2

class TicketAdapter(layoutResId: Int) : EasyQuickAdapter<TicketInList>(layoutResId) {
    
    override fun convert(helper: BaseViewHolder, item: TicketInList) {
        helper.setText(R.id.tv_title, item.ticketDesc ?: "")
                .setText(R.id.tv_appeal_status, item.appealStatusDesc ?: "")
        // An empty status description hides the status view instead of showing a blank one.
        if (TextUtils.isEmpty(item.ticketStatusDesc)) {
            helper.setGone(R.id.tv_status, false)
        } else {
            helper.setGone(R.id.tv_status, true).setText(R.id.tv_status, item.ticketStatusDesc ?: "")
        }
        // A createTime of zero or less clears the time text. Otherwise the value is multiplied by
        // 1000 before formatDotted.
        if (item.createTime > 0) {
            helper.setText(R.id.tv_time, DateUtils2.formatDotted(item.createTime * 1000))
        } else {
            helper.setText(R.id.tv_time, "")
        }
        var content = ""
        if (item.punishmentItemList != null && !item.punishmentItemList.isEmpty()) {
            // Joins the items with a trailing space each, then the substring drops the final one.
            // For example, ["A", "B"] becomes "A B " and then "A B".
            for (desc in item.punishmentItemList) {
                content += desc + " "
            }
            helper.setText(R.id.tv_ticket_content, content.substring(0, content.length - 1))
                    .setGone(R.id.tv_ticket_content, true)
        } else {
            helper.setGone(R.id.tv_ticket_content, false)
        }
    }
}
