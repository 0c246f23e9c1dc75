/*
 * Plays queued voice tasks one at a time, oldest first. Each call holds TTSUtil.initLock while it
 * looks at the first entry of TTSUtil.taskQueue without removing it, and returns early if another
 * broadcast is running or the task is already claimed. Otherwise it sets processingStarted, adds
 * the id to processedTaskIds and builds the text to speak. It then hands the text to
 * TTSUtil.broadcastVoice according to voiceType. Whether speaking succeeds or fails, the callback
 * adds the id to completedTasks, removes it from the queue and clears both flags, which lets the
 * next call take the next task.
 */
package com.velvafen.mobile.delivery.order.voice

import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager
import io.reactivex.functions.Consumer
import kotlin.concurrent.withLock

/**
 * 上游添加任务到队列
 * 下游按先进先出的逻辑来处理task队列
 *
 * 按任务的 voiceType 播报对应文案
 */
object TaskProcessingConsumer : Consumer<Long> {
    /**
     * The Long argument is never read, so each call is one polling step. A task stays at the head
     * of the queue until a cleanup path removes it.
     */
    override fun accept(t: Long) {
        // Holding initLock makes the flag check and the claiming of the head task one step, so two
        // concurrent calls cannot both start the same task.
        TTSUtil.initLock.withLock {
            // processingStarted stays true from the claim until cleanup, so only one broadcast is
            // in progress at a time.
            if (TTSUtil.processingStarted.get() || TTSUtil.taskQueue.isEmpty()) {
                return
            }

            // The task is left in the queue at this point and is removed only after its broadcast
            // finishes.
            val nextTask = TTSUtil.taskQueue.entries.first().value // 获取第一个任务但不删除

            // The id was claimed by an earlier call whose cleanup has not run yet, so the task is
            // left untouched.
            if (TTSUtil.processedTaskIds.contains(nextTask.taskId)) {
                return
            }

            // A task id already recorded as finished, for example one queued again under the same
            // id, is removed without being spoken.
            if (TTSUtil.completedTasks.contains(nextTask.taskId)) {
                TTSUtil.taskQueue.remove(nextTask.taskId)
                return
            }
            TTSUtil.processingStarted.set(true)
            TTSUtil.processedTaskIds.add(nextTask.taskId)
            val output = nextTask.dataTask?.voice_delivery_accept_output
            val cmd = output?.voiceDeliveryVoiceCmd
            // A non-empty broadcastContent is used as is. Otherwise the fragments are joined:
            // values "New ", null and "order" give "New order", and null fragments are skipped. If
            // both fields are null the text is null, while an empty fragment list gives "".
            val broadCastNowText =cmd?.broadcastContent.takeIf { !it.isNullOrEmpty() } ?: cmd?.broadcastFragments?.filterNotNull()?.joinToString("") {
                it.value ?: ""
            } // 处理播报内容
            // For any voiceType other than 1 to 4, or a type 2 to 4 task whose text is null, the
            // task is dropped and the flags are cleared, so the queue moves on to the next task.
            if (nextTask.voiceType != 1 && (broadCastNowText == null || nextTask.voiceType !in 2..4)) {
                TTSUtil.completedTasks.offer(nextTask.taskId!!)
                TTSUtil.taskQueue.remove(nextTask.taskId!!)
                TTSUtil.processedTaskIds.remove(nextTask.taskId)
                TTSUtil.processingStarted.set(false)
                return
            }
            // For example, voiceType 1 with null text plays the fixed sound, and voiceType 3 with
            // text "Hi" speaks "Hi".
            when (nextTask.voiceType) {
                1 -> {
                    if (broadCastNowText != null) {
                        // Both callbacks run the same cleanup, so a failed broadcast still moves
                        // the queue on rather than retrying the task.
                        TTSUtil.broadcastVoice(nextTask, broadCastNowText, {
                            TTSUtil.completedTasks.offer(nextTask.taskId!!)
                            TTSUtil.taskQueue.remove(nextTask.taskId!!)
                            TTSUtil.processedTaskIds.remove(nextTask.taskId)
                            TTSUtil.processingStarted.set(false)
                        }, {
                            TTSUtil.completedTasks.offer(nextTask.taskId!!)
                            TTSUtil.taskQueue.remove(nextTask.taskId!!)
                            TTSUtil.processedTaskIds.remove(nextTask.taskId)
                            TTSUtil.processingStarted.set(false)
                        })
                    } else {
                        // Plays a fixed sound in place of speech, then clears the task so the
                        // queue can continue.
                        VoiceCommonManager.enqueue("inshop_new_order_tip_voice.mp3", VolumeSettingType.ACCEPTED)
                        // Cleanup runs right after the sound is queued and does not wait for any
                        // completion signal from VoiceCommonManager.
                        TTSUtil.completedTasks.offer(nextTask.taskId!!)
                        TTSUtil.taskQueue.remove(nextTask.taskId!!)
                        TTSUtil.processedTaskIds.remove(nextTask.taskId)
                        TTSUtil.processingStarted.set(false)
                    }
                }
                // Types 2 and 3 have no fallback sound, because the check above has already
                // dropped any of these tasks whose text is null.
                2 -> {
                    if (broadCastNowText != null) {
                        TTSUtil.broadcastVoice(nextTask, broadCastNowText, {
                            TTSUtil.completedTasks.offer(nextTask.taskId!!)
                            TTSUtil.taskQueue.remove(nextTask.taskId!!)
                            TTSUtil.processedTaskIds.remove(nextTask.taskId)
                            TTSUtil.processingStarted.set(false)
                        }, {
                            TTSUtil.completedTasks.offer(nextTask.taskId!!)
                            TTSUtil.taskQueue.remove(nextTask.taskId!!)
                            TTSUtil.processedTaskIds.remove(nextTask.taskId)
                            TTSUtil.processingStarted.set(false)
                        })
                    }

                }
                3 -> {
                    if (broadCastNowText != null) {
                        TTSUtil.broadcastVoice(nextTask, broadCastNowText, {
                            TTSUtil.completedTasks.offer(nextTask.taskId!!)
                            TTSUtil.taskQueue.remove(nextTask.taskId!!)
                            TTSUtil.processedTaskIds.remove(nextTask.taskId)
                            TTSUtil.processingStarted.set(false)
                        }, {
                            TTSUtil.completedTasks.offer(nextTask.taskId!!)
                            TTSUtil.taskQueue.remove(nextTask.taskId!!)
                            TTSUtil.processedTaskIds.remove(nextTask.taskId)
                            TTSUtil.processingStarted.set(false)
                        })
                    }
                }
                // Type 4 also reports the outcome as event "1006753", sending the order id and the
                // spoken text, before the usual cleanup runs.
                4 -> {
                    if (broadCastNowText != null) {
                        TTSUtil.broadcastVoice(nextTask, broadCastNowText, {
                            // 上报播报结果：type 1 成功
                            val params = EventParams.factory.create()
                                .put("type", 1)
                                .put("orderId", nextTask.orderId)
                                .put("broadcastContent", broadCastNowText)
                                .params
                            AppLogSender.setRealTimeLog("1006753", params)
                            TTSUtil.completedTasks.offer(nextTask.taskId!!)
                            TTSUtil.taskQueue.remove(nextTask.taskId!!)
                            TTSUtil.processedTaskIds.remove(nextTask.taskId)
                            TTSUtil.processingStarted.set(false)
                        }, {
                            // 上报播报结果：type 0 失败
                            val params = EventParams.factory.create()
                                .put("type", 0)
                                .put("orderId", nextTask.orderId)
                                .put("broadcastContent", broadCastNowText)
                                .params
                            AppLogSender.setRealTimeLog("1006753", params)
                            TTSUtil.completedTasks.offer(nextTask.taskId!!)
                            TTSUtil.taskQueue.remove(nextTask.taskId!!)
                            TTSUtil.processedTaskIds.remove(nextTask.taskId)
                            TTSUtil.processingStarted.set(false)
                        })
                    }
                }
            }
        }
    }
}
