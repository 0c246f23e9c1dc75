package app.push

import android.content.Context
import android.content.Intent
import app.util3.AppStateUtil
import com.pelbeza.commons.pojo.PushMessage
import com.pelbeza.commons.tools.DevUtil
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.push.ActivityAlert
import com.velvafen.mobile.delivery.push.PushClientInfo
import k.i.g.f.z.notification.PushNotifier

/**
 * Entry point for the push SDK callbacks: keeps the client id that the SDK hands out (bound to the
 * server while logged in) and hands each received message on, to the alert screen while the app is
 * in the foreground and to the notification bar otherwise.
 */
class PushMessageHandler private constructor() {

    /**
     * Stores the provider's client id and, when logged in, binds it to the account on the server.
     */
    fun registerClientId(clientId: String, provider: Int) {
        val client = PushClientInfo(provider, clientId)
        client.save()
        if (Transporter.isLogin()) {
            PushHelper.controller.bindToServer(client)
        }
    }

    /**
     * ActivityAlert picks the dialog by the message type; in the background the same screen is
     * opened from the notification.
     */
    fun dispatchMessage(context: Context, message: PushMessage) {
        DevUtil.d("pushService", "dispatch type=" + message.messageType)
        if (AppStateUtil.isAppForeground(context)) {
            val intent = ActivityAlert.newIntent(context, message)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            PushNotifier.notifyPushMessage(message, null, context)
        }
    }

    companion object {
        @JvmStatic
        val instance: PushMessageHandler by lazy { PushMessageHandler() }
    }
}
