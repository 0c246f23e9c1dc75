/*
 * Receives Tencent XG push callbacks and forwards text messages into the same PushMessageParser
 * and PushMessageHandler pipeline the Getui service uses. Register and showed results are only
 * written to the debug log. This receiver registers no client id with PushMessageHandler, and its
 * tag, click and unregister callbacks do nothing.
 */
package com.velvafen.mobile.android.push.xg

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

    override fun onSetTagResult(context: Context?, i: Int, s: String?) {

    }

    override fun onDeleteTagResult(context: Context?, i: Int, s: String?) {

    }

    override fun onTextMessage(context: Context?, message: XGPushTextMessage?) {
        // Messages that arrive without a context are dropped.
        if (message != null) {
            if (context != null) {
                DevUtil.d("pushService", "onTextMessage$message")
                message.let {
                    // Unlike the Getui path, dispatch runs directly in this callback instead of
                    // being posted to a handler; messages the parser returns as null are skipped.
                    PushMessageParser.parseXgMessage(it)?.let {
                        PushMessageHandler.instance.dispatchMessage(context, it)
                    }
                }

            }
        }
    }

    override fun onNotifactionClickedResult(context: Context?, xgPushClickedResult: XGPushClickedResult?) {

    }

    override fun onUnregisterResult(context: Context?, i: Int) {

    }

    override fun onRegisterResult(context: Context?, code: Int, result: XGPushRegisterResult?) {
        if (result != null) {
            // Only a non-null result is logged, together with its code; nothing is stored.
            DevUtil.d("pushService", "onRegisterResult $result  $code")
        }
    }

    override fun onNotifactionShowedResult(context: Context?, xgPushShowedResult: XGPushShowedResult?) {
        if (xgPushShowedResult != null) {
            DevUtil.d("pushService", "onTextMessage$xgPushShowedResult")
        }
    }

}
