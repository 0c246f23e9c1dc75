/*
 * Binds ticket list rows: convert casts each item to TicketInList and convertTicket fills in the
 * title, appeal status, an optional tag, a supplier line, the creation time and a space-joined
 * punishment list. Optional views are hidden when their data is null or empty.
 */
package com.velvafen.mobile.android.home.servicecenter.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.ticket.TicketInList
import com.pelbeza.commons.tools.TimeUtils

class TicketAdapter(layoutResId: Int) : EasyQuickAdapter<Any>(layoutResId) {

    override fun convert(holder: BaseViewHolder, obj: Any) {
        // Any item that is not a TicketInList fails this cast with a ClassCastException.
        convertTicket(holder, obj as TicketInList)
    }

    protected fun convertTicket(helper: BaseViewHolder, item: TicketInList) {
        helper.setText(R.id.tv_title, item.ticketDesc ?: "")
                .setText(R.id.tv_part_name, item.appealStatusDesc ?: "")

        // The tag is shown only when ticketStatusDesc has text; null or empty passes false to
        // setGone, the same pattern used for tv_info and tv_punishment_items.
        if (TextUtils.isEmpty(item.ticketStatusDesc)) {
            helper.setGone(R.id.tv_tag, false)
        } else {
            helper.setGone(R.id.tv_tag, true).setText(R.id.tv_tag, item.ticketStatusDesc ?: "")
        }

        if (TextUtils.isEmpty(item.supplierName)) {
            helper.setGone(R.id.tv_info, false)
        } else {
            helper.setGone(R.id.tv_info, true).setText(R.id.tv_info, String.format("订单信息：%s", item.supplierName))
        }

        // A zero or negative createTime leaves the time blank. Otherwise the value is multiplied
        // by 1000 before formatting, so 1500 becomes 1500000.
        if (item.createTime > 0) {
            helper.setText(R.id.tv_time, TimeUtils.formatDateTime(item.createTime * 1000))
        } else {
            helper.setText(R.id.tv_time, "")
        }

        // Entries are joined with spaces: [A, B] builds "A B " and the trim below gives "A B". The
        // non-empty check ensures there is a trailing space to remove.
        if (item.punishmentItemList != null && item.punishmentItemList.isNotEmpty()) {
            var items = ""
            for (punishment in item.punishmentItemList) {
                items += "$punishment "
            }

            // Drop the trailing space
            items = items.substring(0, items.length - 1)

            helper.setText(R.id.tv_punishment_items, items)
                    .setGone(R.id.tv_punishment_items, true)
        } else {
            helper.setGone(R.id.tv_punishment_items, false)
        }
    }
}
