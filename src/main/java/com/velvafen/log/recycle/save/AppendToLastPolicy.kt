/*
 * Handles a full queue by appending the rejected task's text to the last queued DataRunnable and
 * requeueing that runnable.
 */
package com.velvafen.log.recycle.save

import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

class AppendToLastPolicy : RejectedExecutionHandler {
    override fun rejectedExecution(r: Runnable?, e: ThreadPoolExecutor) {
        if(!e.isShutdown) {
            val last = e.queue.lastOrNull()
            if(last is DataRunnable && r is DataRunnable && e.queue.remove(last)) {
                last.append(r.data)
                e.execute(last)
            } else {
                // Otherwise it discards the oldest queued task to make room, then resubmits the
                // rejected one.
                val runnable = e.queue.poll()
                val message = "rejectedExecution failed last = $last; size = ${e.queue.size}; poll() = $runnable"
                e.execute(r)
            }
        }
    }
}
