/*
 * Plays voice prompts one after another on a background worker. Callers add an AudioTask under the
 * object lock. The first enqueue while no worker is running starts run() on the cached pool. run()
 * polls tasks and plays each through the shared MediaPlayer. It then blocks on a fresh
 * CountDownLatch until completion, cancel or an error counts it down, and after that it invokes
 * the task's callback. Strings starting with "data:audio," are decoded from Base64 into a cache
 * file that is deleted afterwards. Any other string is opened as an asset path.
 */
package com.velvafen.mobile.delivery.utils.voice

import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Base64
import app.settings.sound.SoundSettings
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.pelbeza.commons.tools.DevUtil
import app.executor.TaskExecutor
import java.io.File
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

object VoiceCommonManager : Runnable {

    /**
     * True from the moment a worker is started until that worker finds the queue empty. It is read
     * and written under the object lock, so only one worker drains the queue at a time.
     */
    private var playing = false
    private val queue = LinkedList<AudioTask>()
    private val executor = Executors.newCachedThreadPool()
    /**
     * Set only for Base64 tasks. It lets cancel find the playing task and deleteTempFile find that
     * task's file.
     */
    private var currentTask: AudioTask? = null
    /**
     * Replaced with a new one-count latch for every task. Counting down a latch that is already at
     * zero has no further effect, so several unlock paths can fire for one task.
     */
    private var latch: CountDownLatch? = null
    val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer().apply {
            // This is the initial listener. playBase64Audio replaces it, and the replacement stays
            // in place for all later playbacks, asset ones included.
            setOnCompletionListener {
                DevUtil.d("VoiceManager", "解锁")
                latch?.countDown()
            }
        }
    }

    data class AudioTask(
        val audioData: String,
        val taskId: String,
        val onCompleteCallback: (() -> Unit)? = null,
        var tempFile: File? = null
    )

    @JvmStatic
    fun enqueue(audioData: String, volumeSettingType: VolumeSettingType) {
        /**
         * Delegates with a do-nothing callback and no task id.
         */
        enqueueWithCallback(audioData, volumeSettingType) { }
    }

    @JvmStatic
    fun enqueueWithCallback(
        audioData: String,
        volumeSettingType: VolumeSettingType,
        onCompleteCallback: (() -> Unit)?
    ) {
        // Drops the request without any feedback when the sound setting for this type says not to
        // remind. Empty data is dropped the same way.
        if (!SoundSettings.shouldRemind(volumeSettingType)) {
            return
        }
        if (TextUtils.isEmpty(audioData)) {
            return
        }
        synchronized(this) {
            val taskId = AudioTask(audioData, "", onCompleteCallback)
            queue.offer(taskId)
            DevUtil.d("VoiceManager", "插入播放队列")
            // Starts a worker only when none is running; otherwise the running worker picks the
            // task up from the queue.
            if (!playing) {
                playing = true
                executor.execute(this)
                DevUtil.d("VoiceManager", "启动播放任务")
            }
        }
    }

    @JvmStatic
    fun enqueueWithId(
        audioData: String,
        taskId: String,
        volumeSettingType: VolumeSettingType,
        onCompleteCallback: (() -> Unit)?
    ) {
        if (!SoundSettings.shouldRemind(volumeSettingType)) {
            return
        }
        if (TextUtils.isEmpty(audioData)) {
            return
        }
        synchronized(this) {
            // Same as enqueueWithCallback, except the caller's id is stored so cancel can target
            // this task later.
            val taskId = AudioTask(audioData, taskId, onCompleteCallback)
            queue.offer(taskId)
            DevUtil.d("VoiceManager", "插入播放队列")
            if (!playing) {
                playing = true
                executor.execute(this)
                DevUtil.d("VoiceManager", "启动播放任务")
            }
        }
    }


    // 手动中断当前播放
    @JvmStatic
    fun cancel(targetTaskId: String) {
        synchronized(this) {
            val currentId = currentTask?.taskId

            // 处理当前正在播放的任务
            if (currentId == targetTaskId) {
                try {
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                    deleteTempFile()
                    // The latch is counted down so the worker moves on; it runs the task's callback.
                    currentTask = null
                    DevUtil.d("VoiceManager", "任务 $targetTaskId 已被中断")
                    latch?.countDown()
                } catch (e: Exception) {
                    // Repeats the cleanup of the normal path so the worker is released even if
                    // stop or reset throws.
                    deleteTempFile()
                    currentTask = null
                    DevUtil.d("VoiceManager", "任务 $targetTaskId 已被中断")
                    latch?.countDown()
                    e.printStackTrace()
                }
            }
        }
    }

    // 播放状态检测
    @JvmStatic
    fun isBusy(): Boolean = synchronized(this) {
        // Any one of the three conditions means work is running or waiting.
        playing || queue.isNotEmpty() || currentTask != null
    }

    fun deleteTempFile() {
        // Reads currentTask at call time, so it has to run before currentTask is cleared. The
        // deletion itself runs on TaskExecutor.
        currentTask?.tempFile?.let {
            TaskExecutor.getInstance().execute(TempFileDeleter(it))
        }
    }

    fun playBase64Audio(base64Audio: String) {
        try {
            // Strips everything up to the first comma, so "data:audio,AAAA" becomes "AAAA". Other
            // input is decoded as is.
            val base64Data = if (base64Audio.startsWith("data:audio,")) {
                base64Audio.substring(base64Audio.indexOf(",") + 1)
            } else {
                base64Audio
            }

            val audioBytes = Base64.decode(base64Data, Base64.DEFAULT)

            // 创建缓存目录
            val cacheDir = DadaApplication.getInstance().cacheDir
            val audioDir = File(cacheDir, "voice_audio_cache").apply {
                if (!exists()) mkdirs()
            }
            // The random UUID in the prefix keeps names distinct, and createTempFile adds its own
            // characters before ".mp3".
            val tempFile = File.createTempFile("audio_${UUID.randomUUID()}", ".mp3", audioDir)
            tempFile.writeBytes(audioBytes)

            // 记录当前临时文件到当前任务
            currentTask?.tempFile = tempFile

            mediaPlayer.apply {
                reset()
                setDataSource(tempFile.absolutePath)
                // Unlike the initial listener, this one also deletes the task's file and clears
                // currentTask.
                setOnCompletionListener {
                    DevUtil.d("VoiceManager", "解锁")
                    latch?.countDown()
                    deleteTempFile()
                    currentTask = null  // 任务完成后清除记录
                }
                prepare()
                start()
            }
        } catch (e: Exception) {
            // On failure the latch is counted down so the worker does not block.
            latch?.countDown()
            deleteTempFile()
            currentTask = null
            e.printStackTrace()
        }
    }

    fun playAsset(audioAssetPath: String) {
        val assets = DadaApplication.getInstance().assets
        try {
            assets.openFd(audioAssetPath).use { afd ->
                mediaPlayer.apply {
                    reset()
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    prepare()
                    start()
                }
            }
        } catch (e: Exception) {
            // Unlocks the worker if the asset cannot be opened or played. No temp file or
            // currentTask is involved on this path.
            latch?.countDown()
            e.printStackTrace()
        }
    }

    /**
     * Queue reads here are under the lock that enqueue uses.
     */
    override fun run() {
        while (true) {
            // 先取出任务
            val task = synchronized(this) {
                // playing is cleared in the same lock as the empty poll, so an enqueue right after
                // this sees false and starts a new worker.
                queue.poll().also { if (it == null) playing = false }
            }
            if (task == null) {
                DevUtil.d("VoiceManager", "没有任务了关闭播放队列")
                break
            }

            val audioData = task.audioData
            // 创建新的 CountDownLatch 等待当前音频播放完成
            latch = CountDownLatch(1)
            // Only Base64 tasks are recorded as currentTask. Asset tasks leave it unset, so cancel
            // cannot match them.
            if (audioData.startsWith("data:audio,")) {
                currentTask = task  // 记录当前任务
                playBase64Audio(audioData)
            } else {
                playAsset(audioData)
            }
            DevUtil.d("VoiceManager", "上锁")
            // Blocks this pool thread until one of the unlock paths counts down. The callback
            // below runs on this thread, and it also runs after a cancel.
            latch?.await()  // 阻塞直到音频播放完成

            DevUtil.d("VoiceManager", "播放语音成功")
            task.onCompleteCallback?.invoke()
        }
    }
}
