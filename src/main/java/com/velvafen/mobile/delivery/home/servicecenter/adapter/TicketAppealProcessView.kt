/*
 * Renders a ticket's appeal panel: an action button whose visibility and enabled state follow the
 * appeal record's hurry status, a close icon, and one inflated row per appeal timeline entry
 * appended to ll_process_content. The host supplies click and close callbacks through the two
 * setters, and they are read only when a click happens, so they may be set before or after
 * bindTicket. bindTicket does all the binding, while setActionState switches the button between
 * its enabled and disabled look and can also be called on its own later.
 */
package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import app.common.permission.DateUtils2
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail
import kotlinx.android.synthetic.main.view_ticket_appeal.view.*

class TicketAppealProcessView
constructor(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    // Single-method callback that receives the clicked view; TicketTimeLineView reuses it for its
    // own close icon.
    fun interface AppealActionListener {
        fun onClick(v: View?)
    }

    private var clickListener: AppealActionListener? = null
    private var closeListener: AppealActionListener? = null

    fun setClickListener(listener: AppealActionListener?) { clickListener = listener }

    fun setCloseListener(listener: AppealActionListener?) { closeListener = listener }

    init {
        View.inflate(context, R.layout.view_ticket_appeal, this)
    }

    fun bindTicket(ticket: TicketDetail?) {
        ticket ?: return
        val appealRecord = ticket.appealRecord
        // Status 0 hides the action, 1 shows it enabled and 2 shows it disabled; a null record or
        // any other value leaves the button as the layout or an earlier bind left it.
        when (appealRecord?.hurryShowStatus) {
            0 -> ViewUtils.ActivityStateChecker.hide(tv_appeal_action)
            1 -> {
                ViewUtils.ActivityStateChecker.show(tv_appeal_action)
                setActionState(true)
            }
            2 -> {
                ViewUtils.ActivityStateChecker.show(tv_appeal_action)
                setActionState(false)
            }
        }
        iv_dialog_close.setOnClickListener {
            // Clicks for which ClickGuard.isFast returns true are dropped before the callback
            // runs; a null callback makes the click a no-op.
            if (ClickGuard.isFast(it)) return@setOnClickListener
            closeListener?.onClick(it)
        }
        tv_appeal_action.setOnClickListener {
            if (ClickGuard.isFast(it)) return@setOnClickListener
            clickListener?.onClick(it)
        }
        // Each entry inflates a fresh row with ll_process_content as parent for layout params only
        // (attach false) and adds it at the end, after whatever the container already holds.
        ticket?.appealRecord?.appealTimeLineList?.forEachIndexed { index, appealTimeBean ->
            val layout = when (index + 1) {
                else -> LayoutInflater.from(context).inflate(R.layout.list_appeal_and_ticket_history_new, ll_process_content, false)
            }
            // The first row hides its top connector and shows only its change time; its status
            // code is not consulted.
            if (index == 0) { //表示头
                ViewUtils.ActivityStateChecker.hide(layout.findViewById<View>(R.id.block_top))
                val changeTime = appealTimeBean.changeTime
                layout.findViewById<TextView>(R.id.tv_time).let {
                    if (changeTime > 0)
                        // The time is scaled by 1000 before formatting; a zero or negative time
                        // blanks the text.
                        it.text = DateUtils2.formatDotted(changeTime * 1000)
                    else it.text = ""
                }
            } else {
                when (appealTimeBean.timeLineAppealStatus) {
                    5 -> {
                        // Status 5 shows the expected audit completion time; if that value is null
                        // or empty, tv_time keeps its inflated text.
                        val finishAuditTime = appealTimeBean.finishAuditTime ?: ""
                        layout.findViewById<TextView>(R.id.tv_time).let {
                            if (finishAuditTime.isNotEmpty()) {
                                val time = "将在" + finishAuditTime + "完成审核"
                                val style = SpannableString(time)
                                // The prefix is two characters, so the span from 2 to length + 2
                                // covers exactly the inserted time: for "10:00" it runs from 2 to
                                // 7 and colours and bolds only the time.
                                style.setSpan(ForegroundColorSpan(Color.parseColor("#008cff")), 2, finishAuditTime.length + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                                style.setSpan(StyleSpan(Typeface.BOLD), 2, finishAuditTime.length + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                                it.text = style
                            }
                        }
                        layout.findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.icon_ticket_doing_new)
                    }
                    // Status 6 sets only the time and keeps the layout's default icon, 7 also
                    // switches to the failed icon, and any other code leaves the row's time and
                    // icon untouched.
                    6 -> {
                        val changeTime = appealTimeBean.changeTime
                        layout.findViewById<TextView>(R.id.tv_time).let {
                            if (changeTime > 0)
                                it.text = DateUtils2.formatDotted(changeTime * 1000)
                            else it.text = ""
                        }
                    }
                    7 -> {
                        val changeTime = appealTimeBean.changeTime
                        layout.findViewById<TextView>(R.id.tv_time).let {
                            if (changeTime > 0)
                                it.text = DateUtils2.formatDotted(changeTime * 1000)
                            else it.text = ""
                        }
                        layout.findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.icon_ticket_failed_new)
                    }
                    else -> {
                    }
                }
            }
            // The last entry hides its bottom and middle connectors; a single-entry list is both
            // first and last, so it loses all three.
            if (ticket?.appealRecord?.appealTimeLineList?.size == index + 1) {
                //最后一项
                ViewUtils.ActivityStateChecker.hide(layout.findViewById<View>(R.id.block_bottom))
                ViewUtils.ActivityStateChecker.hide(layout.findViewById<View>(R.id.block_middle))
            }
            layout.findViewById<TextView>(R.id.tv_title).text = appealTimeBean.timeLineAppealStatusDesc
            layout.findViewById<TextView>(R.id.tv_desc).text = appealTimeBean.dealDesc
            ll_process_content.addView(layout)
        }
    }

    // Text and enabled flag change together, so the label always matches whether the button can be
    // pressed.
    fun setActionState(isEnable: Boolean) {
        if (isEnable) {
            tv_appeal_action.text = "催办理"
            tv_appeal_action.isEnabled = true
        } else {
            tv_appeal_action.text = "已催办"
            tv_appeal_action.isEnabled = false
        }
    }
}
