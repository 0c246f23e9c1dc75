/*
 * Acts only on business type "310". It wraps the message content in a PushMessage and opens
 * ActivityAlert from the top activity with a boolean extra set. An ImdadaActivity gets bottom
 * slide animations, and any other activity uses a plain startActivity. The message is marked
 * finished only after the launch call returns. Any exception is logged and leaves the message
 * unfinished.
 */
package app.notify.message

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.push.ActivityAlert
import com.pelbeza.commons.pojo.PushMessage
import com.pelbeza.commons.tools.DevUtil

class SlowExtendDeliveryTimeHandler: MessageHandler {

    override fun handle(message: NotificationMessage) {
        // Other business types return at once and are not marked finished.
        if (message.businessType != "310") {
            return
        }

        try {
            val push = PushMessage().apply {
                messageContent = message.content
                // The guard above means this always parses "310" to 310.
                messageType = message.businessType.toInt()
            }
            // With no tracked top activity nothing is opened and the message stays unfinished.
            val activity = DadaApplication.getInstance().activityLifecycleTracker.topContext ?: return

            if (activity is ImdadaActivity) {
                ImdadaActivity.startActivityWithAnimation(activity, ActivityAlert.newIntent(activity, push).apply {
                    this.putExtra(
                        "isFromExceptionReportFoodSlowExtendDeliveryTimePush",
                        true
                    )
                }, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
            } else {
                activity.startActivity(ActivityAlert.newIntent(activity, push).apply {
                    this.putExtra(
                        "isFromExceptionReportFoodSlowExtendDeliveryTimePush",
                        true
                    )
                })
            }
            // This is reached only after one of the two launch calls has returned without
            // throwing.
            message.status2FinishAndRefreshCache()
        } catch (e: Exception){
            DevUtil.d("ExceptionReportFoodSlowExtendDeliveryTimeHandler", e.message)
        }
    }

}
