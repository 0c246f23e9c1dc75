/*
 * Shows a complaints-deduction dialog for a notification message. The content is parsed into a
 * ComplaintsDeductionsMessage, and the dialog is queued on the main looper with the current top
 * activity. A notification is added when the app is in the background. A null parse result or a
 * missing top activity returns before the message status is finished.
 */
package app.notify.message

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.dialog.queue.ComplaintsDeductionDialog
import app.dialog.queue.DialogQueue
import k.i.g.f.z.notification.PushNotifier
import app.util3.JsonUtil2
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.ComplaintsDeductionsMessage
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

class ComplaintsHandler : MessageHandler {
    override fun handle(message: NotificationMessage) {
        DevUtil.d("ComplaintsDeductionsHandler", message.content)
        val deductionsMessage: ComplaintsDeductionsMessage? = JsonUtil2.parseObject(message.content, ComplaintsDeductionsMessage::class.java)
        if (deductionsMessage == null) return
        val topActivity = DadaApplication.getInstance().activityLifecycleTracker.topActivity ?: return
        // Posting to the main looper lets handle be called from any thread, including the IO
        // thread MessageManager may use. The status is finished right after posting, before the
        // runnable runs.
        Handler(Looper.getMainLooper()).post(ComplaintsRunnable(deductionsMessage, topActivity))
        message.status2FinishAndRefreshCache()
    }

    private class ComplaintsRunnable(val message: ComplaintsDeductionsMessage, val activity: Activity) : Runnable {
        override fun run() {
            DialogQueue.enqueue(ComplaintsDeductionDialog(message))
            if (!PhoneInfo.isForeGround) {
                // The notification opens ActivityMain and passes an int taken from the message
                // id's hashCode.
                PushNotifier.showNotification(message.pushTitle, null, null, activity, Intent(activity, ActivityMain::class.java), message.id.hashCode())
            }
        }
    }
}
