/*
 * Success callback for one task that does the same bookkeeping as the failure path without the
 * sound. It offers the id to completedTasks, removes it from taskQueue and processedTaskIds, and
 * clears the processing flag.
 */
package com.velvafen.mobile.delivery.order.voice

import com.velvafen.mobile.delivery.pojo.WeakTask

/**
 * 从 TTSUtil.startProcessingTasks 提取的Lambda表达式
 */
class StartProcessingTasksSuccess(
    private val nextTask: WeakTask,
) : Function1<String, Unit> {
    override fun invoke(results: String) {
        val message = "Task ${nextTask.taskId} processed successfully"
        // A null taskId throws here, so none of the bookkeeping below runs.
        TTSUtil.completedTasks.offer(nextTask.taskId!!)
        TTSUtil.taskQueue.remove(nextTask.taskId!!)
        TTSUtil.processedTaskIds.remove(nextTask.taskId)
        TTSUtil.processing.set(false)
    }
}
