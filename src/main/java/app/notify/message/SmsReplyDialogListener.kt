/*
 * Handles taps on the SMS-reply alert. Only button 0 acts: it parses the order id as a Long and
 * calls grabTask with the current top activity. Other buttons do nothing.
 */
package app.notify.message

import android.app.Activity
import app.dialog.callback2.BaseDialogHelper
import app.order.barcode.SignFlowPresenter
import com.velvafen.mobile.delivery.common.DadaApplication

class SmsReplyDialogListener(private val orderId: Any) : BaseDialogHelper() {
    override fun onDialogItemClick(dialog: Any, which: Int) {
        if (which == 0) {
            val activity =
                DadaApplication.getInstance().activityLifecycleTracker.topContext as Activity
            // orderId must be a numeric string here; otherwise nothing is opened.
            val id = orderId.toString().toLongOrNull() ?: return
            SignFlowPresenter.getInstance().grabTask(activity, id)
        }
    }

}
