/*
 * Receives callbacks from the Getui push service. A client id is registered with the shared push
 * handler under channel 5. A data message that arrives with a context is acknowledged to Getui and
 * parsed. The parsed message is then posted to the main-thread handler inside a MessageTask, so
 * dispatch runs on the main thread. The remaining callbacks do nothing.
 */
package com.velvafen.mobile.android.common.push.getui

import android.content.Context
import app.push.PushMessageHandler
import app.push.PushMessageParser
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.pelbeza.commons.tools.ContextHolder
import com.pelbeza.commons.tools.DevUtil

// 继承 GTIntentService 接收来自个推的消息
class GetuiIntentService : GTIntentService() {

    override fun onReceiveServicePid(context: Context?, pid: Int) {}

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        if (clientid != null) {
            // 5 为个推通道标识
            PushMessageHandler.instance.registerClientId(clientid, 5)
        }
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        if (msg != null && context != null) {
            val taskId = msg.taskId
            val messageId = msg.messageId
            // The receipt is sent before parsing, so even messages that fail to parse are
            // acknowledged.
            val result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001)
            DevUtil.d("GTIntentService", "第三方回执接口调用" + if (result) "" else "")

            val message = PushMessageParser.parse(msg)
            // A null parse result drops the message without dispatch.
            if (message != null) {
                ContextHolder.mainHandler.post(MessageTask(context, message))
            }
        }
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {}

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {}

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {}

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {}
}
