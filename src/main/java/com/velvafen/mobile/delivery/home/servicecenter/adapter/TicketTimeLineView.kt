/*
 * Shows a ticket's processing timeline: bindTicket clears ll_process_content and appends one
 * inflated row per ticketTimeLineList entry, with time, title and status icon, then wires the
 * close icon to the callback set through setCloseListener. Rows reuse the appeal timeline row
 * layout, and the callback type comes from TicketAppealProcessView.
 */
package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import app.util3.CollectionUtils
import app.common.permission.DateUtils2
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail
import kotlinx.android.synthetic.main.view_ticket_time_line.view.*

class TicketTimeLineView
constructor(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {
    private var closeListener: TicketAppealProcessView.AppealActionListener? = null

    fun setCloseListener(listener: TicketAppealProcessView.AppealActionListener?) { closeListener = listener }
    init {
        View.inflate(context, R.layout.view_ticket_time_line, this)
    }
    fun bindTicket(ticket: TicketDetail?){
        ticket ?: return
        // An empty or missing list returns before the container is cleared and before the close
        // icon gets its listener, so rows from an earlier bind stay.
        if(CollectionUtils.ListChecker.isEmpty(ticket.ticketTimeLineList)){
            return
        }
        // Clearing first keeps repeated binds from stacking duplicate rows.
        ll_process_content.removeAllViews()
        ticket.ticketTimeLineList?.forEachIndexed { index, ticketTimeLineabel ->
            val layout = when (index + 1) {
                else -> LayoutInflater.from(context).inflate(R.layout.list_appeal_and_ticket_history_new, ll_process_content, false)
            }
            // The first row hides its top connector; because the last-row branch is an else-if, a
            // one-entry list keeps its bottom and middle connectors.
            if (index == 0) { //表示头
                ViewUtils.ActivityStateChecker.hide(layout.findViewById<View>(R.id.block_top))
            }else if(ticket.ticketTimeLineList.size-1 == index){
                //最后一项
                ViewUtils.ActivityStateChecker.hide(layout.findViewById<View>(R.id.block_bottom))
                ViewUtils.ActivityStateChecker.hide(layout.findViewById<View>(R.id.block_middle))
            }
            //工单时间线展示
            val changeTime = ticketTimeLineabel.changeTime
            layout.findViewById<TextView>(R.id.tv_time).let {
                if (changeTime > 0)
                    // The time is scaled by 1000 before formatting; a zero or negative time leaves
                    // the text blank.
                    it.text = DateUtils2.formatDotted(changeTime * 1000)
                else it.text = ""
            }
            layout.findViewById<TextView>(R.id.tv_title).text = ticketTimeLineabel.timeLineTicketStatusDesc
            // Status 0 marks an entry as in progress; any other value shows the done icon.
            layout.findViewById<ImageView>(R.id.iv_status).setImageResource(if(ticketTimeLineabel.timeLineTicketStatus==0) R.drawable.icon_ticket_doing_new else R.drawable.icon_ticket_done_new)
            ll_process_content.addView(layout)
        }
        iv_dialog_close.setOnClickListener {
            if (ClickGuard.isFast(it)) return@setOnClickListener
            closeListener?.onClick(it)
        }

    }
}
