/*
 * Builds a sample FetchDeductionsMessage with a fixed title, an empty body and business type
 * "200", then passes it to DeductionNotifyHelper to show as a heads-up notification. Taps that
 * come too fast are dropped.
 */
package com.velvafen.mobile.delivery.home.debug.ui

import android.view.View
import app.location.request.DeductionNotifyHelper
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import app.core.click.ClickGuard

object DeductionNoticeClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        if (ClickGuard.isFastClick(view)) {
            return
        }
        val msg = FetchDeductionsMessage()
        msg.topTitle = "即将超时提醒"
        msg.topMsg = ""
        msg.businessType = "200"
        DeductionNotifyHelper.showHeadUpNotification(msg)
    }
}
