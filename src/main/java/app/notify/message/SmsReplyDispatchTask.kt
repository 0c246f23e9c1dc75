/*
 * Runs on the main thread and, only in work mode "1", reads the message content as JSON with
 * title, content and orderId. In the foreground it shows an alert that uses
 * SmsReplyDialogListener. In the background it sends a type-10 PushMessage whose content is a new
 * JSON object holding orderId and content. Both paths then log event 30041 and enqueue an
 * OrderSmsReplyNotice. The message is finished and saved only when the voice succeeds, which also
 * logs 30042, or when anything in the block throws, such as content that is not JSON.
 */
package app.notify.message

import android.app.Activity
import app.common.permission.WorkModeUtils
import app.database.DbHelper
import app.notify.voice.order.OrderSmsReplyNotice
import k.i.g.f.z.notification.PushNotifier
import app.util3.EventParams
import app.voice.sound.VoiceCallback
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.voice.VoiceError
import com.velvafen.mobile.delivery.utils.voice.VoiceManager
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.pojo.PushMessage
import org.json.JSONObject

class SmsReplyDispatchTask(private val message: NotificationMessage) :
    Runnable {
    override fun run() {
        if ("1" != WorkModeUtils.getCurrentWorkMode()) return
        try {
            val json = JSONObject(message.content)
            // opt returns null for a missing key, hence the "" fallback. A key holding JSON null
            // returns JSONObject.NULL instead, which prints as "null".
            val title = json.opt("title") ?: ""
            val content = json.opt("content") ?: ""
            // orderId keeps its JSON type. The dialog listener later parses its string form as a
            // Long.
            val orderId = json.opt("orderId") ?: ""
            if (PhoneInfo.isForeGround) {
                val topActivity: Activity? =
                    DadaApplication.getInstance().activityLifecycleTracker.topContext
                MultiDialogView.Builder(
                    topActivity,
                    MultiDialogView.Style.Alert,
                    5,
                    "SmsReplyDialog"
                )
                    .setTitle(title.toString())
                    .setMessage(content.toString())
                    .setDestructiveButtons("查看详情")
                    .setCancelText("我知道了")
                    .setOnDialogItemClickListener(SmsReplyDialogListener(orderId))
                    .create().setTouchOutsideCancel(false).show()
            } else {
                val pushMessage =
                    PushMessage()
                pushMessage.messageTitle = title.toString()
                pushMessage.messageType = 10
                // The JSON is built with JSONObject, which keeps orderId's type and escapes content.
                pushMessage.messageContent =
                    JSONObject().put("orderId", orderId).put("content", content).toString()
                PushNotifier.notifyPushMessage(
                    pushMessage,
                    null,
                    DadaApplication.getInstance().activityLifecycleTracker.topContext
                        ?: DadaApplication.getInstance()
                )
            }

            // Logged whichever branch ran, right after display and before the voice is queued.
            AppLogSender.setRealTimeLog(
                "30041", EventParams.factory.empty()
                    .put("userId", Transporter.getUserId())
                    .put("orderId", orderId)
                    .put("time", System.currentTimeMillis())
                    .build()
            )

            VoiceManager.enqueue(
                OrderSmsReplyNotice(
                    message, object : VoiceCallback {
                        override fun onSuccess() {
                            AppLogSender.setRealTimeLog(
                                "30042", EventParams.factory.empty()
                                    .put("userId", Transporter.getUserId())
                                    .put("orderId", orderId)
                                    .put("time", System.currentTimeMillis())
                                    .build()
                            )

                            message.changeStatus2Finish()
                            DbHelper.updateNotificationMessage(message)
                        }

                        // On a voice error the message is neither finished nor saved.
                        override fun onError(e: VoiceError) {}
                    })
            )
        } catch (e: Exception) {
            // An exception thrown before the voice is queued means no voice plays, but the message
            // is still closed out.
            message.changeStatus2Finish()
            DbHelper.updateNotificationMessage(message)
        }
    }

}
