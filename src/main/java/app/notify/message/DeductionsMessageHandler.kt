/*
 * Checks that the app is in instant work mode and the transporter is logged in. It then parses the
 * message content into a FetchDeductionsMessage and posts a DeductionsDispatchTask to the main
 * looper with the top activity. In every other case the message is just marked finished.
 */
package app.notify.message

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.common.permission.WorkModeUtils
import app.util3.JsonUtil2
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.pojo.netty.Transporter

class DeductionsMessageHandler: MessageHandler {

    override fun handle(message: NotificationMessage) {
        if (WorkModeUtils.isInstantMode() && Transporter.isLogin()) {
            val deductions =
                JsonUtil2.parseObject(message.content, FetchDeductionsMessage::class.java)
            // If the content does not parse, nothing is posted and the message is not marked
            // finished.
            deductions?.let {
                val topActivity: Activity =
                    DadaApplication.getInstance().activityLifecycleTracker.topContext ?: return
                Handler(Looper.getMainLooper()).post(
                    DeductionsDispatchTask(
                        message,
                        deductions,
                        topActivity
                    )
                )
                // The message is marked finished as soon as the task is posted, before the task
                // actually runs.
                message.status2FinishAndRefreshCache()
            }
        } else {
            // 非工作模式 标记finish
            message.status2FinishAndRefreshCache()
        }
    }

}
