/*
 * Runnable that hands one parsed push message and its context to PushMessageHandler's
 * dispatchMessage when run.
 */
package com.velvafen.mobile.delivery.push.getui

import android.content.Context
import app.push.PushMessageHandler
import com.pelbeza.commons.pojo.PushMessage

class DispatchMessageTask(val context: Context, val message: PushMessage) : Runnable {
    override fun run() {
        PushMessageHandler.instance.dispatchMessage(context, message)
    }
}
