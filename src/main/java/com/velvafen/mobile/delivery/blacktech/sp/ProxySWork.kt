package com.velvafen.mobile.delivery.blacktech.sp

import android.os.Build
import android.os.Handler

import com.pelbeza.commons.tools.DevUtil

import java.util.LinkedList

import app.finisher.SpWorkerHook

class ProxySWork<T>(var sWork: LinkedList<T>, var handler: Handler, private val sWorkHook: SpWorkerHook) : LinkedList<T>() {
    /**
     * Above R, reading size moves the backlog to the handler and reports 0, so the caller finds no
     * work to run itself.
     */
    override val size: Int
        get() {
            DevUtil.d("SPQueuedWorkHook", "ProxySWork get size")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
                // 把积压的任务转到 handler 上执行，并通知 hook
                proxy()
                sWorkHook.hookWorker()
                return 0
            } else {
                return sWork.size
            }
        }

    private fun proxy(){
        DevUtil.d("SPQueuedWorkHook", "ProxySWork proxy ")
        if (sWork.size==0) return
        // The cast is unchecked, so every queued element must be a Runnable or WorkRunner fails
        // when it runs.
        val workList = sWork.clone() as LinkedList<Runnable>
        // Clear after cloning so each task is posted once; a later drain only sees newer tasks.
        sWork.clear()
        handler.post(WorkRunner(workList))
    }
    override fun add(element: T): Boolean {
        return sWork.add(element)
    }

    override fun clear() {
        sWork.clear()
    }

    /**
     * At R or lower, clone moves the backlog to the handler and returns an empty list, so the
     * caller runs nothing inline.
     */
    override fun clone(): Any {
        DevUtil.d("SPQueuedWorkHook", "ProxySWork clone")
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // 把积压的任务转到 handler 上执行，调用方拿到空列表
            proxy()
            return LinkedList<T>()
        } else {
            return sWork.clone()
        }
    }

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }

    override fun isEmpty(): Boolean {
        return sWork.isEmpty()
    }
}
