/*
 * Calls the listener's onComplete on the first CONNECTIVITY_CHANGE broadcast that finds the
 * network connected, then unregisters itself on the next connected one. Broadcasts that find no
 * connection change nothing. The registered flag links onReceive to unregister, so an unregister
 * before any delivery does nothing.
 */
package com.velvafen.mobile.delivery.common.jdsdk.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.task.callback.TaskCallback
import app.util3.AppStateUtil
import com.pelbeza.commons.tools.DevUtil

/**
 * 监听网络变化
 *
 * @param listener - 监听回调，可以自定义
 * */
class NetworkChangeReceiver(
    private val listener: TaskCallback
) : BroadcastReceiver() {

    // 是否已注册
    private var registered = false
    // 是否第一次改变
    private var firstChange = true


    override fun onReceive(context: Context, intent: Intent) {
        registered = true
        // A null action gives null here, which `== true` turns into false.
        if (intent.action?.equals("android.net.conn.CONNECTIVITY_CHANGE") == true) {
            val haveConnectivity = AppStateUtil.isNetworkConnected(context)
            if (haveConnectivity) {
                // Example: disconnected, then connected, then connected calls onComplete on the
                // second broadcast and unregisters on the third.
                if (firstChange) {
                    firstChange = false
                    listener.onComplete()
                } else {
                    unregister(context)
                }
            }
        }
    }

    /**
     * Does nothing unless registered is true; onReceive sets it to true, since a delivered
     * broadcast means this receiver is registered.
     */
    fun unregister(context: Context) {
        if (registered) {
            try {
                context.unregisterReceiver(this)
                // Cleared only after a successful call, so a failed unregister leaves the flag
                // true and a later call tries again.
                registered = false
            } catch (e: IllegalArgumentException) {
                // 捕获已注销或未注册的异常
                DevUtil.e("NetworkChangeReceiver", "接收器已注销或未注册")
            } catch (e: Exception) {
                // 捕获其他可能的异常
                DevUtil.e("NetworkChangeReceiver", "Failed to unregister receiver", e)
            }
        }
    }
}
