package com.velvafen.liblog.base.thread

import com.velvafen.liblog.business.ExceptionHandling
import java.util.concurrent.ThreadPoolExecutor

class CustomDiscardOldestPolicy(private val handling: ExceptionHandling? = null) :
    ThreadPoolExecutor.DiscardOldestPolicy() {

    /**
     * Drops the oldest queued task and retries the rejected one; after shutdown the task is
     * silently discarded and handling is never used.
     */
    override fun rejectedExecution(r: Runnable?, e: ThreadPoolExecutor) {
        if (!e.isShutdown) {
            e.queue.poll()
            e.execute(r)
        }
    }
}
