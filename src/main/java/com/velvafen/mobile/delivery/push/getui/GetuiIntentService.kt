/*
 * Receives the push SDK's service callbacks and routes client ids and transmitted messages into
 * the app. A client id is logged as either an empty-id error or a success, then registered with
 * PushMessageHandler. Each transmitted message is acknowledged, parsed, written to the log file,
 * and then either shown as a top notice dialog or posted to the main thread as a
 * DispatchMessageTask. The other callbacks do nothing.
 */
package com.velvafen.mobile.delivery.push.getui

import android.content.Context
import android.text.TextUtils
import app.plugin.AllowAutoStartUtil
import app.plugin2.PluginStatus
import app.plugin2.PluginUtils
import app.push.PushMessageHandler
import app.push.PushMessageParser
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.plugin.APKCareUtil
import com.velvafen.mobile.delivery.pojo.pullTask.LogTool
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.pelbeza.commons.tools.DevUtil

class GetuiIntentService : GTIntentService() {

    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }

    //收到cid函数
    override fun onReceiveClientId(context: Context?, cid: String?) {
        if (TextUtils.isEmpty(cid)) {
          AppLogSender.sendLogNew(1106186,  EventParams.factory.create().put("errorCode", "cid is empty").params)
        } else AppLogSender.sendLogNew(1106185,  EventParams.factory.create().put("clientId", cid).params)
        // Only null is filtered here, so an empty but non-null cid is still registered after the
        // error event is logged.
        cid?.let {
            PushMessageHandler.instance.registerClientId(it, 5)
        }
    }

    override fun onReceiveMessageData(context: Context?, gtTransmitMessage: GTTransmitMessage?) {
        if (gtTransmitMessage == null || context == null) return
        val taskId = gtTransmitMessage.taskId
        val messageId = gtTransmitMessage.messageId
        // The receipt goes out before parsing, so messages that PushMessageParser rejects are
        // acknowledged too; the result only feeds the debug log.
        val sendFeedbackResult = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001)
        DevUtil.d("GTIntentService", "第三方回执接口调用" + if (sendFeedbackResult) "成功" else "失败")
        // A null parse result drops the message with nothing logged or dispatched.
        PushMessageParser.parse(gtTransmitMessage)?.also {
            val payload = gtTransmitMessage.payload
            LogTool.writeToFile("====推送消息====\ntaskId\t${taskId}\nmessageId\t${messageId}\npayload\t${String(payload)}\ntaskId\t${gtTransmitMessage.taskId}\n=========")
            // With the plugin enabled and no current activity, only whitelisted message types get
            // a dialog; any other type is not dispatched at all.
            if (PluginStatus.isEnabled() && PluginUtils.getCurrentActivity() == null) {
                //如果当前app前台不在最上层，需要判断一下push消息类型是否在白名单中
                if (AllowAutoStartUtil.isAllowedMessageType(it.messageType.toString()))
                    APKCareUtil.showTopNoticeDialogByPush(it.messageType.toString(), it)
            } else {
                val task = DispatchMessageTask(context, it)
                // Posting moves dispatchMessage onto the main handler's thread instead of running
                // it inside this callback.
                AppContextHolder.mainHandler().post(task)
            }
        }
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {}

    override fun onReceiveCommandResult(context: Context?, gtCmdMessage: GTCmdMessage?) {
    }

    override fun onNotificationMessageArrived(context: Context?, gtNotificationMessage: GTNotificationMessage?) {
    }

    override fun onNotificationMessageClicked(context: Context?, gtNotificationMessage: GTNotificationMessage?) {
    }
}
