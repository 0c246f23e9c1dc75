/*
 * Keeps one process-wide table of countdowns, where each task id holds a list of tasks with an end
 * time, a listener and a type. A single Runnable on the main-thread Handler visits each task once
 * per second and reports the whole seconds left. Once a task's end time passes, it removes the
 * task and reports the end instead. Adding or removing a task reposts the Runnable at once, and
 * the Runnable stops reposting itself when the table is empty.
 */
package com.velvafen.mobile.ui.view.assignment

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class CountdownManager private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val tasks: ConcurrentMap<Long, MutableList<CountdownTask>> = ConcurrentHashMap()

    companion object {
        @Volatile
        private var instance: CountdownManager? = null
        fun getInstance(): CountdownManager {
            // Double-checked locking on the volatile field creates only one instance, even if
            // first calls race.
            return instance ?: synchronized(this) {
                instance ?: CountdownManager().also { instance = it }
            }
        }
    }

    data class CountdownTask(
        val endTimestamp: Long,
        val listener: CountdownListener?,
        val type: TaskType
    ) {
        enum class TaskType { LIST, DETAILS }
    }

    interface CountdownListener {
        fun onCountdownTick(taskId: Long, timeRemaining: Long)
        fun onCountdownEnd(taskId: Long)
    }

    private inner class CountdownTicker : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            val iterator = tasks.iterator()

            while (iterator.hasNext()) {
                // All callbacks run on the main thread, because the handler uses the main looper.
                val (taskId, taskList) = iterator.next()
                val taskIterator = taskList.iterator()

                while (taskIterator.hasNext()) {
                    val task = taskIterator.next()
                    val timeRemaining = task.endTimestamp - now

                    if (timeRemaining <= 0) {
                        taskIterator.remove()
                        task.listener?.onCountdownEnd(taskId)
                    } else {
                        // Integer division floors the value, so 2500 ms left is reported as 2.
                        task.listener?.onCountdownTick(taskId, timeRemaining / 1000)
                    }
                }
                if (taskList.isEmpty()) {
                    iterator.remove()
                }
            }

            if (tasks.isNotEmpty()) {
                // It reposts itself only while tasks remain, so the loop ends after the last task.
                handler.postDelayed(this, 1000)
            }
        }
    }
     fun removeTasksOfType(taskId: Long, type: CountdownTask.TaskType) {
         tasks[taskId]?.removeAll { it.type == type }
     }
     fun addTask(taskId: Long, endTimestamp: Long, listener: CountdownListener, type: CountdownTask.TaskType,isHaveOtherDetailCount:Boolean) {
         // Ends less than one second away are ignored, so no tick or end callback ever fires for
         // them.
         if(endTimestamp-System.currentTimeMillis()<1000) return
         val taskList = tasks.getOrPut(taskId) { mutableListOf() }
        // True keeps the earlier tasks of this type under the id, so several listeners count down
        // together; false replaces them.
        if(isHaveOtherDetailCount){
            taskList.add(CountdownTask(endTimestamp,  listener,  type))
        }else{
            removeTasksOfType(taskId,type)
            taskList.add(CountdownTask(endTimestamp,  listener,  type))
        }
         // 确保定时器运行
         handler.removeCallbacks(ticker)
         // Cancelling the pending run before posting keeps a single loop going and gives the new
         // task an immediate first tick.
         handler.post(ticker)
     }

    fun removeTask(taskId: Long, type: CountdownTask.TaskType) {
        removeTasksOfType(taskId,type)
        tasks[taskId]?.let { taskList ->
            if (taskList.isEmpty()) {
                tasks.remove(taskId)
            }
        }
        // 如果所有任务都结束，停止定时器
        if (tasks.isEmpty()) {
            handler.removeCallbacks(ticker)
        } else {
            // 重启定时器，确保计时器继续运行
            handler.removeCallbacks(ticker)
            // Reposting sends the remaining tasks an extra tick at once.
            handler.post(ticker)
        }
    }
    fun removeDetailsTask(taskId: Long) {
        removeTask(taskId, CountdownTask.TaskType.DETAILS)
    }

    fun clearAll() {
        // Cleared tasks get no end callback.
        tasks.clear()
        handler.removeCallbacks(ticker)
    }

    /**
     * One shared Runnable lets removeCallbacks cancel exactly what was posted.
     */
    private val ticker = CountdownTicker()
}
