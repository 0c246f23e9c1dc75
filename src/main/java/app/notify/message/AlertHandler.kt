/*
 * Turns a dialog-type notification message into a visible alert. The numeric business type and the
 * content are wrapped in a PushMessage, the content is parsed into a CommonDialogBiz, and messages
 * that fail the work-mode check are finished and dropped. handleDialog shows a CommonNoticeDialog
 * when its extras qualify. Otherwise an alert activity starts in the foreground, or a notification
 * carrying the same intent is posted in the background.
 */
package app.notify.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import app.dialog.queue.CommonNoticeDialog
import app.common.permission.WorkModeUtils as WorkModeUtil
import app.push.CommonDialogHelper
import k.i.g.f.z.notification.PushNotifier
import app.util3.JsonUtil2
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.CommonDialogBiz
import com.velvafen.mobile.delivery.pojo.StoreToolExtras
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.push.ActivityAlert
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.pojo.PushMessage

class AlertHandler : MessageHandler {
    override fun handle(message: NotificationMessage) {
        try {
            // This only tests that the type is numeric: a value such as "abc" throws, and the
            // message is finished and dropped before any parsing.
            message.businessType.toInt()
        } catch (e: Exception) {
            message.status2FinishAndRefreshCache()
            return
        }

        val pushMessage: PushMessage = PushMessage().apply {
            messageContent = message.content
            messageType = message.businessType.toInt()
        }
        val commonDialogBiz: CommonDialogBiz? = JsonUtil2.parseObject(pushMessage.messageContent, CommonDialogBiz::class.java)

        if (CommonDialogHelper.isNotInIds(commonDialogBiz?.workModes, WorkModeUtil.getCurrentWorkMode())) {
            message.status2FinishAndRefreshCache()
            return
        }

        // True means handleDialog took the message, so the alert activity and its notification are
        // both skipped.
        if (!handleDialog(commonDialogBiz!!)) {
            val activity: Activity? = DadaApplication.getInstance().activityLifecycleTracker.topActivity
            // Without a top activity there is no context for the intent, so the method returns
            // before the status update.
            if (activity == null) {
                return
            }
            val intent: Intent = ActivityAlert.newIntent(activity, pushMessage)
            if (PhoneInfo.isForeGround) {
                activity.startActivity(intent)
            } else {
                // A missing title or body becomes an empty string in the notification.
                val title: String = commonDialogBiz.title?.content ?: ""
                val content: String? = commonDialogBiz.body?.content ?: ""
                PushNotifier.notifyDefault(title, content, null, activity, intent)
            }
        }
        message.status2FinishAndRefreshCache()
    }

    /**
     * 是不是召集令dialog
     */
    private fun handleDialog(commonDialogBiz: CommonDialogBiz): Boolean {
        // Both conditions must hold: the extra info must be non-empty and the business source must
        // equal ID_YOUJIAN.
        if (commonDialogBiz.addition?.extraInfo.isNullOrEmpty() || CommonDialogBiz.ID_YOUJIAN != commonDialogBiz.addition?.businessSource) {
            return false
        }
        val storeToolExtras: StoreToolExtras? = JsonUtil2.parseObject(commonDialogBiz.addition.extraInfo, StoreToolExtras::class.java)
        // Only a newRecruit value of exactly 1 continues; null or any other number sends the
        // caller to its fallback.
        if (storeToolExtras == null || storeToolExtras.newRecruit == null || storeToolExtras.newRecruit != 1) {
            return false
        }
        CommonNoticeDialog(commonDialogBiz).show()
        // The dialog above is shown in both foreground and background; this notification is added
        // only in the background, and only when a title or body exists.
        if (!PhoneInfo.isForeGround && (!storeToolExtras.notifyTitle.isNullOrEmpty() || !storeToolExtras.notifyBody.isNullOrEmpty())) {
            // dialog前台弹出，push后台弹出
            // Without a top activity the application context posts the notification.
            val context: Context = DadaApplication.getInstance().activityLifecycleTracker.topActivity ?: DadaApplication.getInstance()
            PushNotifier.notifyWebLink(
                storeToolExtras.notifyTitle,
                storeToolExtras.notifyBody,
                storeToolExtras.notifyUrl,
                null,
                null,
                BitmapFactory.decodeResource(context.resources, R.drawable.icon_quick_recruit),
                context
            )
        }
        return true
    }
}
