/*
 * Handles broadcast callbacks from the Tencent XG push SDK. Only text messages are acted on. When
 * both the message and the context are non-null, the message is logged and converted by the
 * XG-specific parser. If parsing succeeds, it is dispatched straight from the callback rather than
 * posted to a handler as the Getui path does. Registration and notification-shown results are only
 * logged, and the unregister, tag and click callbacks do nothing.
 */
package com.velvafen.mobile.android.common.push.xg

import android.content.Context
import app.push.PushMessageHandler
import app.push.PushMessageParser
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage
import com.pelbeza.commons.tools.DevUtil

class XgMessageReceiver : XGPushBaseReceiver() {

    /**
     * 注册反馈
     */
    override fun onRegisterResult(context: Context?, errorCode: Int, result: XGPushRegisterResult?) {
        // Nothing is logged when the result is null, even if errorCode reports a failure.
        if (result != null) {
            DevUtil.d("pushService", "onRegisterResult " + result + "  " + errorCode)
        }
    }

    /**
     * 反注册反馈
     */
    override fun onUnregisterResult(context: Context?, errorCode: Int) {}

    /**
     * 设置标签反馈
     */
    override fun onSetTagResult(context: Context?, errorCode: Int, tagName: String?) {}

    /**
     * 删除标签反馈
     */
    override fun onDeleteTagResult(context: Context?, errorCode: Int, tagName: String?) {}

    /**
     * 文本推送消息
     */
    override fun onTextMessage(context: Context?, message: XGPushTextMessage?) {
        if (message != null && context != null) {
            DevUtil.d("pushService", "onTextMessage" + message)

            val msg = PushMessageParser.parseXgMessage(message)
            if (msg != null) {
                // Dispatch happens synchronously inside this callback; a null parse result is
                // dropped.
                PushMessageHandler.instance.dispatchMessage(context, msg)
            }
        }
    }

    /**
     * 通知点击结果
     */
    override fun onNotifactionClickedResult(context: Context?, clickedResult: XGPushClickedResult?) {
    }

    /**
     * 通知显示结果
     */
    override fun onNotifactionShowedResult(context: Context?, showedResult: XGPushShowedResult?) {
        if (showedResult != null) {
            DevUtil.d("pushService", "onTextMessage" + showedResult)
        }
    }
}
