/*
 * Shows a cultivate dialog for a notification message, in the same steps as the complaints
 * handler: parse the content into a CultivateMessage, require a top activity, then queue the
 * dialog on the main looper. A parse failure or a missing top activity returns without finishing
 * the message status.
 */
package app.notify.message

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.dialog.queue.CultivateDialog
import app.dialog.queue.DialogQueue
import k.i.g.f.z.notification.PushNotifier
import app.util3.JsonUtil2
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.CultivateMessage
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

class CultivateHandler : MessageHandler {
    override fun handle(message: NotificationMessage) {
        DevUtil.d("CultivateHandler", message.content)
        val cultivateMessage: CultivateMessage? = JsonUtil2.parseObject(message.content, CultivateMessage::class.java)
        if (cultivateMessage == null) return
        val topActivity = DadaApplication.getInstance().activityLifecycleTracker.topActivity ?: return
        Handler(Looper.getMainLooper()).post(CultivateRunnable(cultivateMessage, topActivity))
        // The status is finished once the runnable is posted, not after the dialog appears.
        message.status2FinishAndRefreshCache()
    }

    private class CultivateRunnable(val message: CultivateMessage, val activity: Activity) : Runnable {
        override fun run() {
            DialogQueue.enqueue(CultivateDialog(message))
            // A notification is added only in the background, and it opens ActivityMain.
            if (!PhoneInfo.isForeGround) {
                PushNotifier.showNotification(message.pushTitle, null, null, activity, Intent(activity, ActivityMain::class.java), message.id.hashCode())
            }
        }
    }
}
