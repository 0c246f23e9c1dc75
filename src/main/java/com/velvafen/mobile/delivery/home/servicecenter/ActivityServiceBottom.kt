/*
 * Dialog-style screen listing ways to reach delivery customer service. It shows a hotline number
 * stored under the "knight" key and dials it on tap. An online-service entry appears only once the
 * presenter reports back through showTicketError. The presenter is injected in onLayoutReady and
 * must be in place before onCreate calls loadSourceType, or the lateinit property throws. Work
 * mode "5" hides the hotline row.
 */
package com.velvafen.mobile.delivery.home.servicecenter

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.click.ClickGuard
import app.service.CustomerServiceNumbers
import app.ticket.presenter.SourceTypePresenter
import k.i.g.f.m.ticket.TicketErrorView
import app.common.permission.PhoneHelper
import app.common.permission.WorkModeUtils
import app.util3.ViewUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.common.onlineservice.ActivityOnlineGmWebView
import javax.inject.Inject

class ActivityServiceBottom : BaseDialogActivity(), TicketErrorView {
    @Inject
    lateinit var presenter: SourceTypePresenter

    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openServiceBottom(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_bottom
    }

    /**
     * Called by the presenter. It reveals the hidden online-service row and binds its tap to open
     * the web view, passing the received string unchanged to getLaunchIntent. A later call
     * replaces the earlier listener, so the newest string wins.
     */
    override fun showTicketError(e: String) {
        ViewUtils.showView(findViewById<View>(R.id.service_delivery) as RelativeLayout)
        findViewById<View>(R.id.service_delivery).setOnClickListener {
            // Taps that ClickGuard judges too fast are dropped, so one burst of taps opens one
            // screen.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog("1006326", "")
            startActivity(ActivityOnlineGmWebView.getLaunchIntent(this@ActivityServiceBottom, e))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The number shown here and the number dialed below come from the same key, so they always
        // match.
        findViewById<View>(R.id.tvKnightDeliveryServiceNumber).let {
            (it as TextView).text = CustomerServiceNumbers.getNumber("knight")
        }
        presenter.loadSourceType()
        findViewById<View>(R.id.iv_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            finish()
        }
        // The phone hotline entry is hidden in work mode "5"
        when (WorkModeUtils.getCurrentWorkMode()) {
            "5" -> {
                findViewById<View>(R.id.tel_service_delivery).let {
                    it.visibility = View.GONE
                }
            }
        }
        findViewById<View>(R.id.tel_service_delivery).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog("1006444", "")
            PhoneHelper.dialPhone(this@ActivityServiceBottom, CustomerServiceNumbers.getNumber("knight"))
        }
    }
}
