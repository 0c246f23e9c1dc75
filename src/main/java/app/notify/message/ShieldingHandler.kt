/*
 * Turns a shielding push into a queued dialog and, when the app is in the background, also a
 * system notification that opens ActivityMain. The message is finished right after the main-thread
 * task is posted, so before the dialog is actually queued. If the content does not parse or no
 * activity is on top, nothing is shown and the message is not finished.
 */
package app.notify.message

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.ShieldingMessage
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import app.dialog.queue.DialogQueue
import app.dialog.queue.ShieldingDialog
import app.util3.JsonUtil2
import k.i.g.f.z.notification.PushNotifier

class ShieldingHandler:MessageHandler {
    override fun handle(msg: NotificationMessage) {
        DevUtil.d("ShieldingHandler", msg.getContent())
        val shieldingMessage = JsonUtil2.parseObject(msg.getContent(), ShieldingMessage::class.java)
        if (shieldingMessage != null){
            val topActivity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
            if (topActivity != null) {
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        DialogQueue.enqueue(ShieldingDialog(shieldingMessage))
                        if(!PhoneInfo.isForeGround)
                            // The notification id is the hash of shieldingMessage.id, so pushes
                            // carrying equal ids always get the same notification id.
                            PushNotifier.showNotification(shieldingMessage.pushTitle, null, null, topActivity, Intent(topActivity, ActivityMain::class.java), shieldingMessage.id.hashCode())
                    }
                })
                msg.status2FinishAndRefreshCache()
            }
        }
    }
}
