/*
 * Polls MessageManager every 30 seconds on a single background thread, with the first fetch right
 * away, and stops itself when a fetch returns no messages. start schedules the fetch, stop cancels
 * it but keeps the executor for a later start, and destroy also shuts the executor down, after
 * which start does nothing.
 */
package com.velvafen.mobile.delivery.order.operation

import k.i.g.f.m.message.MessageManager
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.pelbeza.commons.tools.DevUtil
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class OrderTimeoutLoopWorker {
    private var scheduledTask: ScheduledFuture<*>? = null
    private var executor = Executors.newSingleThreadScheduledExecutor()
    @Volatile
    private var loopState = STATE_STOP

    companion object {
        private const val STATE_RUNNING = 1
        private const val STATE_STOP = 2
        private const val STATE_DESTROY = 3
    }

    fun destroy() {
        DevUtil.d("OrderTimeoutLoopWorker", "销毁轮询")
        // Set first so any later start returns before it can schedule on the shut-down executor.
        loopState = STATE_DESTROY
        cancelScheduledTask()
        executor.shutdownNow()
    }


    fun start() {
        // Keeps a second fetch loop from being scheduled, and blocks any start after destroy.
        if (loopState == STATE_RUNNING || loopState == STATE_DESTROY) {
            return
        }
        loopState = STATE_RUNNING
        DevUtil.d("OrderTimeoutLoopWorker", "开启轮询")
        // 每30秒拉取一次消息
        scheduledTask = executor.scheduleAtFixedRate({
            MessageManager.fetchMessages(listOf("10"), object : MessageManager.MessageCallback {
                override fun onMessages(result: List<NotificationMessage>?) {
                    // A null or empty result cancels polling; only another start call resumes it.
                    if (result.isNullOrEmpty()) {
                        DevUtil.d("OrderTimeoutLoopWorker", "返回数据为空，停止轮询")
                        stop()
                    }
                }

                override fun onFail() {

                }
            }, {
                // 轮询仍在运行时返回true
                loopState == STATE_RUNNING
            })
        }, 0, 30, TimeUnit.SECONDS)
    }

    fun cancelScheduledTask() {
        scheduledTask?.let {
            if (!it.isCancelled) {
                it.cancel(true)
            }

        }
    }

    fun stop() {
        DevUtil.d("OrderTimeoutLoopWorker", "停止轮询")
        loopState = STATE_STOP
        cancelScheduledTask()
    }
}
