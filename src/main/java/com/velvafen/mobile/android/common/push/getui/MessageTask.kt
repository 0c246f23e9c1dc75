package com.velvafen.mobile.android.common.push.getui

import android.content.Context
import com.velvafen.mobile.android.common.push.PushEventDispatcher
import com.pelbeza.commons.pojo.PushMessage

internal class MessageTask(private val context: Context, private val message: PushMessage) : Runnable {

    override fun run() {
        PushEventDispatcher.instance.dispatch(context, message)
    }
}
