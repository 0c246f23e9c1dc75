/*
 * Failure callback for one task. It queues the in-shop new order tip sound at the ACCEPTED volume
 * setting, then offers the task id to completedTasks and removes it from taskQueue and
 * processedTaskIds. Last, it clears the shared processing flag.
 */
package com.velvafen.mobile.delivery.order.voice

import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.WeakTask
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager

/**
 * 从 TTSUtil.startProcessingTasks 提取的Lambda表达式
 */
class StartProcessingTasksFailure(
    private val nextTask: WeakTask,
) : Function1<String, Unit> {
    override fun invoke(errMsg: String) {
        VoiceCommonManager.enqueue("inshop_new_order_tip_voice.mp3", VolumeSettingType.ACCEPTED)
        val message = "Task ${nextTask.taskId} failed: $errMsg"
        // A null taskId throws here, after the sound is queued but before any bookkeeping.
        TTSUtil.completedTasks.offer(nextTask.taskId!!)
        TTSUtil.taskQueue.remove(nextTask.taskId!!)
        TTSUtil.processedTaskIds.remove(nextTask.taskId)
        TTSUtil.processing.set(false)
    }
}
