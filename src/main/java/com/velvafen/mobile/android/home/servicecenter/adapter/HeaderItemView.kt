/*
 * Header row with ticket and appeal buttons that navigate away, plus two labels filled from a
 * ServiceTicketNums value through bindTicketNums.
 */
package com.velvafen.mobile.android.home.servicecenter.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.pojo.servicecenter.ServiceTicketNums
import web.urls.WebUrls

import kotlinx.android.synthetic.main.view_service_header.*

class HeaderItemView(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.view_service_header, this)
        btn_ticket.setOnClickListener { AppNavigator.openTicketList() }
        // The appeal URL is read from WebUrls at click time, not at construction.
        btn_appeal.setOnClickListener { AppNavigator.openUrl(WebUrls.getAppealUrl()) }
    }

    fun bindTicketNums(nums: ServiceTicketNums?) {
        // A null value leaves both labels showing their previous text.
        nums?.run {
            tv_appeal.text = appealDesc
            tv_ticket.text = ticketDesc
        }
    }
}
