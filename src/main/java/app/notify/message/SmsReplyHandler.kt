/*
 * Drops messages whose content is null or empty without changing their status, and posts every
 * other message to the main looper as an SmsReplyDispatchTask.
 */
package app.notify.message

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage

class SmsReplyHandler: MessageHandler {

    override fun handle(message: NotificationMessage) {
        if (TextUtils.isEmpty(message.content)) {
            return
        }
        Handler(Looper.getMainLooper()).post(SmsReplyDispatchTask(message))
    }

}
