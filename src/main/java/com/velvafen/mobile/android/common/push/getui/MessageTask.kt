/*
 * Runnable carrying one parsed push message, handed to the shared push handler's dispatch whenever
 * a thread runs it.
 */
package com.velvafen.mobile.android.common.push.getui

import android.content.Context
import app.push.PushMessageHandler
import com.pelbeza.commons.pojo.PushMessage

internal class MessageTask(private val context: Context, private val message: PushMessage) : Runnable {

    override fun run() {
        PushMessageHandler.instance.dispatchMessage(context, message)
    }
}
