/*
 * Receives Getui SDK callbacks and relays them into the app's push pipeline. Only two callbacks
 * act. Pass-through message data is acknowledged to Getui, parsed by PushMessageParser and
 * dispatched through PushMessageHandler. A newly issued client id is registered under provider
 * code 5, the same code PushClientInfo names for Getui. The remaining callbacks are left empty.
 */
package com.velvafen.mobile.android.push.getui

import android.content.Context

import app.push.PushMessageHandler
import app.push.PushMessageParser
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.HandlerUtils

class GetuiIntentService : GTIntentService() {

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {

    }

    override fun onNotificationMessageArrived(context: Context?, gtNotificationMessage: GTNotificationMessage?) {

    }

    override fun onNotificationMessageClicked(context: Context?, gtNotificationMessage: GTNotificationMessage?) {

    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        // Without both a message and a context, nothing is acknowledged or dispatched.
        if (msg != null) {
            if (context != null) {
                val taskId = msg.taskId
                val messageId = msg.messageId
                // The receipt is sent before parsing, so it goes out even when parsing yields
                // null; its result only feeds the debug log.
                val result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001)
                DevUtil.d("GTIntentService", "第三方回执接口调用" + (if (result) "成功" else "失败"))

                PushMessageParser.parse(msg)?.let {
                    // Dispatch is posted to the main handler rather than run inside this callback;
                    // a null parse result drops the message.
                    HandlerUtils.getMainHandler().post { PushMessageHandler.instance.dispatchMessage(context, it) }
                }
            }

        }
    }

    override fun onReceiveOnlineState(context: Context?, b: Boolean) {

    }

    override fun onReceiveServicePid(context: Context?, i: Int) {

    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        // A null client id is ignored, so nothing is registered until Getui supplies one.
        clientId?.let {
            // 5: Getui
            PushMessageHandler.instance.registerClientId(clientId, 5)
        }
    }

}
