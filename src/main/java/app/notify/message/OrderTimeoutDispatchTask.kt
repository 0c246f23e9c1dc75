/*
 * Runs on the main thread and shows an order-timeout warning, but only when the work mode is "1".
 * If the task list is showing and the business type is in notifyCodes, it shows a heads-up
 * notification. In the foreground it logs event 30020 and opens an alert that uses
 * OrderTimeoutDialogListener. In the background it posts a notification that opens the order list
 * on tab 2. After any of these, including after an exception, it plays a LandSelviRio voice task.
 * The message is marked finished and saved only when the voice succeeds or the presentation
 * throws.
 */
package app.notify.message

import android.app.Activity
import app.common.permission.IntentFactory
import app.common.permission.WorkModeUtils
import app.database.DbHelper
import app.location.request.DeductionNotifyHelper
import app.notify.voice.order.LandSelviRio
import k.i.g.f.z.notification.PushNotifier
import app.util3.EventParams
import app.voice.sound.VoiceCallback
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.voice.VoiceError
import com.velvafen.mobile.delivery.utils.voice.VoiceInstanceManager
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo

class OrderTimeoutDispatchTask(private val message: NotificationMessage) : Runnable {

    override fun run() {
        // Returning here skips both display and voice, so the message's status is never changed.
        if ("1" != WorkModeUtils.getCurrentWorkMode()) {
            // 非上班模式 不处理消息
            return
        }
        try {
            if (DeductionNotifyHelper.isTaskListShowing() &&
                DeductionNotifyHelper.notifyCodes.contains(message.businessType)
            ) {
                // 如果是在任务列表，用push代替弹窗
                val fetchDeductionsMessage = FetchDeductionsMessage()
                fetchDeductionsMessage.topTitle = "即将超时提醒"
                fetchDeductionsMessage.topMsg = message.content
                fetchDeductionsMessage.businessType = message.businessType
                DeductionNotifyHelper.showHeadUpNotification(fetchDeductionsMessage)
            } else if (PhoneInfo.isForeGround) {
                // This event always has close set to 1. The listener sends 30021 later, when a
                // button is tapped.
                AppLogSender.setRealTimeLog(
                    "30020", EventParams.factory.empty()
                        .put(
                            "userId",
                            Transporter.getUserId()
                        ).put("close", 1)
                        .put("time", System.currentTimeMillis())
                        .build()
                )
                // This value can be null, and it is passed to the dialog builder unchecked.
                val topActivity: Activity? =
                    DadaApplication.getInstance().activityLifecycleTracker.topContext
                MultiDialogView.Builder(
                    topActivity,
                    MultiDialogView.Style.Alert,
                    5,
                    ""
                )
                    .setTitle("即将超时提醒")
                    .setMessage(message.content)
                    .setDestructiveButtons("查看订单")
                    .setCancelText("关闭")
                    .setOnDialogItemClickListener(OrderTimeoutDialogListener())
                    .create().setTouchOutsideCancel(false).show()
            } else {
                // 后台时，通知栏弹出“即将超时提醒”，点击进入任务列表
                val intent = IntentFactory.zalnoDorListIntent()
                    .putExtra("initialTabItem", 2)
                val mTitle = "即将超时提醒"
                val mMessage = message.content
                // When no activity is alive, the application context is used instead.
                val topActivity: Activity? =
                    DadaApplication.getInstance().activityLifecycleTracker.topContext
                PushNotifier.notifyDefault(
                    mTitle,
                    mMessage,
                    null,
                    topActivity ?: DadaApplication.getInstance(),
                    intent
                )
            }
        } catch (e: Exception) {
            // After an exception the message is already marked finished, yet execution continues
            // to the voice task below.
            message.changeStatus2Finish()
            DbHelper.updateNotificationMessage(message)
        }

        VoiceInstanceManager.playTask(LandSelviRio(message,
            object : VoiceCallback {
                override fun onSuccess() {
                    message.changeStatus2Finish()
                    DbHelper.updateNotificationMessage(message)
                }

                // A voice error leaves the message's status unchanged, unless the catch above has
                // already finished it.
                override fun onError(e: VoiceError) {}
            }))

    }

}
