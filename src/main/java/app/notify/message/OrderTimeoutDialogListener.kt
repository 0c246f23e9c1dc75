/*
 * Handles taps on the order-timeout alert. Button 0 opens the order list, and any other button
 * counts as closing. Both cases send real-time event 30021 with the user id, the close flag and
 * the current time.
 */
package app.notify.message

import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.netty.Transporter

class OrderTimeoutDialogListener: BaseDialogHelper() {

    override fun onDialogItemClick(dialog: Any, which: Int) {
        // close stays 1 only for button 0, so a logged close of 0 means some other button was
        // pressed.
        var close = 1
        if (which == 0) {
            // 去处理
            RouteNavigator.openZalnoDorList(1, 9, 2, -1, null)
        } else {
            close = 0
        }
        AppLogSender.setRealTimeLog(
            "30021", EventParams.factory.empty()
                .put(
                    "userId",
                    Transporter.getUserId()
                ).put("close", close)
                .put("time", System.currentTimeMillis())
                .build()
        )
    }

}
