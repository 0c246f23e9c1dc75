package com.velvafen.mobile.delivery.blacktech.sp

import com.pelbeza.commons.tools.DevUtil

import java.util.concurrent.ConcurrentLinkedQueue

// 代理 sPendingWorkFinishers：增删转给原队列，poll 不再取出任务
class ProxySPendingWorkFinishers<T>(var sPendingWorkFinishers: ConcurrentLinkedQueue<T>) : ConcurrentLinkedQueue<T>() {
    // 返回代理自身的大小，而不是原队列的大小
    override val size: Int
        get() =  super.size

    override fun add(element: T): Boolean {
        return sPendingWorkFinishers.add(element)
    }
    override fun remove(element: T): Boolean {
        return sPendingWorkFinishers.remove(element)
    }

    /**
     * isEmpty reflects the wrapped queue, while size stays this proxy's own count, which add never
     * raises.
     */
    override fun isEmpty(): Boolean {
        return sPendingWorkFinishers.isEmpty()
    }

    /**
     * poll always returns null, so draining with poll ends at once and the tasks stay in the
     * wrapped queue.
     */
    override fun poll(): T? {
        DevUtil.d("SPQueuedWorkHook", "ProxySPendingWorkFinishers poll")
        return null
    }
}
