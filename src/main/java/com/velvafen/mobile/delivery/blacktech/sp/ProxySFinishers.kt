package com.velvafen.mobile.delivery.blacktech.sp

import com.pelbeza.commons.tools.DevUtil

import java.util.LinkedList

// 代理 sFinishers：增删转给原队列，poll 不再取出任务
class ProxySFinishers<T>(var sFinishers: LinkedList<T>) : LinkedList<T>() {
    // 返回代理自身的大小，而不是原队列的大小
    override val size: Int
        get() =  super.size

    override fun add(element: T): Boolean {
        return sFinishers.add(element)
    }

    override fun remove(element: T): Boolean {
        return sFinishers.remove(element)
    }

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }
    /**
     * isEmpty reports the wrapped list, but size reports this proxy's own list, which add never
     * fills.
     */
    override fun isEmpty(): Boolean {
        return sFinishers.isEmpty()
    }

    /**
     * poll always returns null and removes nothing, so a caller draining with poll finds no task
     * while the tasks stay in the wrapped list.
     */
    override fun poll(): T? {
        DevUtil.d("SPQueuedWorkHook", "ProxySFinishers poll")
        return null
    }
}
