/*
 * Process-wide single-thread executor, so log writes run one at a time. At most four tasks wait in
 * its queue, and overflow goes to AppendToLastPolicy.
 */
package com.velvafen.log.recycle.save

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPoolManager private constructor() {

    companion object {
        val instance: ThreadPoolManager = ThreadPoolManager()
    }

    private var executors: ThreadPoolExecutor? = ThreadPoolExecutor(
        1, 1, 30L, TimeUnit.SECONDS,
        LinkedBlockingQueue(4), AppendToLastPolicy()
    )

    fun clearTasks() {
        executors?.queue?.clear()
    }

    fun execute(dataRunnable: DataRunnable) {
        executors?.execute(dataRunnable)
    }

}
