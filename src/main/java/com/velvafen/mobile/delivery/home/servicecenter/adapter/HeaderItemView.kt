/*
 * Header card of the service center list with an appeal button that opens the complaint list web
 * page. bindTicketNums copies the ticket data's appealDesc into the label.
 */
package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import web.urls.WebUrls
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceTicketNums

class HeaderItemView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    /**
     * Stateless, so a single shared instance serves every header.
     */
    private object AppealClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getComplaintListUrl())
        }
    }

    init {
        View.inflate(context, R.layout.view_service_header, this)
        findViewById<CardView>(R.id.btn_appeal).setOnClickListener(AppealClickListener)
    }

    fun bindTicketNums(ticketNums: ServiceTicketNums?) {
        // A null argument leaves the label text as it was.
        ticketNums?.let {
            findViewById<TextView>(R.id.tv_appeal).text = it.appealDesc
        }
    }
}
