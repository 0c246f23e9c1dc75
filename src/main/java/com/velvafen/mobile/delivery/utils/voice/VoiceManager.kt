/*
 * Plays queued sound requests one at a time on a background thread, using a single shared
 * MediaPlayer. enqueue reports an error for requests whose volume type SoundSettings says not to
 * remind, and otherwise appends them and starts the run loop if none is active. The loop discards
 * expired requests and requeues ones not ready yet. For any other request it blocks on a latch
 * until the asset finishes or fails.
 */
package com.velvafen.mobile.delivery.utils.voice

import android.media.MediaPlayer
import app.notify.voice.order.SoundRequest
import app.settings.sound.SoundSettings
import com.velvafen.mobile.delivery.common.DadaApplication
import com.pelbeza.commons.tools.DevUtil
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

object VoiceManager : Runnable {

    /**播放队列*/
    private val queue = ConcurrentLinkedDeque<SoundRequest>()

    private val executor = Executors.newCachedThreadPool()

    /**播放锁*/
    private var completionLatch: CountDownLatch? = null

    /**
     * enqueue and run change this while holding the object's lock, so a request added just as the
     * loop finds the queue empty still gets a new loop started.
     */
    var isPlaying = false

    /**播放完成时解锁*/
    private val mp by lazy {
        MediaPlayer().apply {
            setOnCompletionListener {
                DevUtil.d("VoiceManager", "解锁")
                completionLatch?.countDown()
            }
        }
    }

    @JvmStatic
    fun enqueue(request: SoundRequest) {
        synchronized(this) {
            if (!SoundSettings.shouldRemind(request.getVolumeType())) {
                request.callback()?.onError(VoiceError.SWITCH_OFF)
                return
            }
            queue.offer(request)
            DevUtil.d("VoiceManager", "插入播放队列")
            if (!isPlaying) {
                isPlaying = true
                executor.execute(this)
                DevUtil.d("VoiceManager", "启动播放任务")
            }
        }
    }

    /**
     * Resets the shared player and loads the named asset from the application's assets; any
     * exception counts the latch down so run does not wait forever.
     */
    private fun playAsset(fileName: String) {
        val application = DadaApplication.getInstance()
        val assetManager = application.assets
        try {
            assetManager.openFd(fileName).use { afd ->
                mp.reset()
                mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            mp.prepare()
            mp.start()
        } catch (e: Exception) {
            e.printStackTrace()
            completionLatch?.countDown()
        }
    }

    override fun run() {
        while (true) {
            val request = synchronized(this) {
                queue.poll().also { if (it == null) isPlaying = false }
            }
            if (request == null) {
                DevUtil.d("VoiceManager", "没有任务了关闭播放队列")
                return
            }
            if (!request.isValid()) {
                DevUtil.d("VoiceManager", "语音任务超时不在播放，丢弃")
                request.callback()?.onError(VoiceError.TIMEOUT)
                continue
            }
            if (!request.isLoop()) {
                DevUtil.d("VoiceManager", "当前不能播放，sleep 200毫秒再次检查")
                // Puts the request back at the head so it keeps its place, then checks again after
                // 200 ms instead of spinning.
                queue.addFirst(request)
                Thread.sleep(200)
                continue
            }
            DevUtil.d("VoiceManager", "上锁")
            completionLatch = CountDownLatch(1)
            playAsset(request.getKey())
            // Blocks until playback completes; if playAsset failed, it has already released the latch.
            completionLatch?.await()
            DevUtil.d("VoiceManager", "播放语音成功")
            request.callback()?.onSuccess()
            if (!request.isEnabled()) {
                continue
            }
            // After an enabled request plays, every queued request of the same type is removed and
            // reported as successful without being played.
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                if (element != null && request.type() == element.type()) {
                    DevUtil.d("VoiceManager", "移除相同类型的语音消息")
                    iterator.remove()
                    element.callback()?.onSuccess()
                }
            }
        }
    }

}
