/*
 * Runs on the main thread and shows one parsed deduction notice in a way that fits the app's
 * current state. If the task list is showing and the message's business type is in
 * DeductionNotifyHelper.notifyCodes, it shows a heads-up notification. If the app is in the
 * background, it posts a system notification whose intent comes from ActivityPushMessageLogistic.
 * Otherwise it queues a FetchDeductionDialog. The OrderVoiceNotice plays in every case except the
 * foreground one, where it plays only if DialogQueue accepts the dialog.
 */
package app.notify.message

import android.app.Activity
import app.location.request.DeductionNotifyHelper
import app.dialog.queue.DialogQueue
import app.dialog.queue.FetchDeductionDialog
import app.notify.voice.order.OrderVoiceNotice
import k.i.g.f.z.notification.PushNotifier
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.push.logistic.ActivityPushMessageLogistic
import com.velvafen.mobile.delivery.utils.voice.VoiceManager
import com.pelbeza.commons.pojo.PhoneInfo

class DeductionsDispatchTask(private val message: NotificationMessage, private val deductions: FetchDeductionsMessage, private val activity: Activity): Runnable {

    override fun run() {
        if (DeductionNotifyHelper.isTaskListShowing() &&
            DeductionNotifyHelper.notifyCodes.contains(message.businessType)
        ) {
            // 如果是在任务列表
            deductions.businessType = message.businessType
            DeductionNotifyHelper.showHeadUpNotification(deductions)
            VoiceManager.enqueue(OrderVoiceNotice(message, deductions, null))
        } else if (!PhoneInfo.isForeGround) {
            // 后台
            val notifyTitle = deductions.pushTitle
            PushNotifier.showNotification(
                notifyTitle,
                null,
                null,
                activity,
                ActivityPushMessageLogistic.createIntent(
                    activity,
                    stringValue = message.businessType,
                    message = message
                ),
                deductions.id.hashCode()
            )
            VoiceManager.enqueue(OrderVoiceNotice(message, deductions, null))
        } else {
            // 前台
            if (DialogQueue.enqueue(
                    FetchDeductionDialog(
                        message.businessType,
                        deductions
                    )
                )
            ) {
                // The voice is tied to the dialog's acceptance, so a rejected dialog plays no
                // sound.
                VoiceManager.enqueue(
                    OrderVoiceNotice(
                        message, deductions, null
                    )
                )
            }
        }
    }

}
