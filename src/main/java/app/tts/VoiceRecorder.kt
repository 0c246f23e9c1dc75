/*
 * Records microphone audio into a WAV file in the app cache while a bottom dialog shows the task
 * details, then hands the file back or reports why it was dropped. startRecording takes the shared
 * recorder and starts it, sets the flags, names the file and asks showVoiceDialog to build the
 * dialog on the UI thread. Then an IO-thread loop writes a 44-byte header and the PCM data, and
 * rewrites the two size fields before delivering the file on the main thread. The companion fields
 * audioRecord, recording, handled and dialog are shared by both threads. A dialog action sets
 * handled, clears recording and deletes the file, so a result that arrives later is not passed to
 * onSuccess.
 */
package app.tts

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import app.dialog.callback2.OnSubmitListener
import app.core.click.ClickDebounceUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.VoiceArriveEvent
import com.velvafen.mobile.delivery.event.VoiceFetchEvent
import com.velvafen.mobile.delivery.pojo.VoiceBeforeRequestDialog
import com.velvafen.mobile.delivery.pojo.WeakTask
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.executor.TaskExecutor

/**
 * Holds no instance state; all recording and dialog state lives in the companion, so only one
 * recording session exists at a time.
 */
class VoiceRecorder {
    companion object {
        /**
         * The cached recorder handed out by getOrCreateAudioRecord; it is cleared both by
         * stopRecording and by the failed-initialization path in startRecording.
         */
        @Volatile
        private var audioRecord: AudioRecord? = null
        /**
         * Read by the IO-thread loop on every pass and cleared from the main thread by dialog
         * actions or from the loop itself when time runs out.
         */
        @Volatile
        private var recording = false
        // Set when the user ends the dialog, so the recorded file is not delivered
        @Volatile
        private var handled = false
        /**
         * The dialog built by showVoiceDialog, kept here so that dialog callbacks and the
         * subscriber can dismiss it and reset it to null.
         */
        private var dialog: MultiDialogView? = null


        /**
         * Deletes the file on a TaskExecutor thread; `this` in the lambda is the companion, so all
         * deletions are serialized on its monitor.
         */
        private fun scheduleFileDelete(file: File) {
            TaskExecutor.getInstance().execute(Runnable {
                synchronized(this) {
                    if (file.exists()) {
                        file.delete()
                    }
                }
            })
        }

        private fun stopRecording() {
            // A second call, or a call before any recording started, does nothing.
            if (audioRecord == null || !recording) return

            // Clearing the flag ends the read loop, which then stops and releases its own
            // recorder on the worker thread.
            recording = false
            // Dropping the cached reference means the next getOrCreateAudioRecord builds a fresh
            // recorder, while the running loop keeps its own local reference until its finally
            // block.
            audioRecord = null
        }

        /**
         * Patches the RIFF chunk size at byte 4 and the data size at byte 40 as little-endian
         * 32-bit values once the real PCM length is known; an IOException is printed and the file
         * keeps the header values.
         */
        private fun writeSizeFields(stream: FileOutputStream, totalAudioLen: Int) {
            try {
                val size = totalAudioLen
                val sizeBytes = byteArrayOf(
                    (size and 0xff).toByte(),
                    (size shr 8 and 0xff).toByte(),
                    (size shr 16 and 0xff).toByte(),
                    (size shr 24 and 0xff).toByte(),
                )
                // The RIFF size counts everything after its own 8 bytes: 44 - 8 = 36 header bytes
                // plus the data. For example, 2 s of audio is 64000 bytes, which gives 64036.
                val chunkSize = 36 + size
                val chunkSizeBytes = byteArrayOf(
                    (chunkSize and 0xff).toByte(),
                    (chunkSize shr 8 and 0xff).toByte(),
                    (chunkSize shr 16 and 0xff).toByte(),
                    (chunkSize shr 24 and 0xff).toByte(),
                )

                // 写入 ChunkSize (偏移地址 4)
                stream.channel.position(4L)
                stream.write(chunkSizeBytes)

                // 写入 Subchunk2Size (偏移地址 40)
                stream.channel.position(40L)
                stream.write(sizeBytes)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * Writes the standard 44-byte PCM WAV header. The data-size fields take bufferSize here
         * and are overwritten by writeSizeFields after the loop ends.
         */
        private fun writeWavHeader(stream: FileOutputStream, sampleRate: Int, bufferSize: Int) {
            val channels = 1 // 单声道
            val bitDepth = 16 // 16位

            // At 16000 Hz, 1 channel and 16 bits, this is 16000 * 1 * 16 / 8 = 32000 bytes per
            // second.
            val byteRate = sampleRate * channels * bitDepth / 8
            val chunkSize = 36 + bufferSize

            // Every multi-byte number is laid out least significant byte first, as RIFF requires.
            // The block-align value 2 equals channels * bitDepth / 8 = 1 * 16 / 8.
            val header = byteArrayOf(
                'R'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), 'F'.code.toByte(),
                (chunkSize and 0xff).toByte(), (chunkSize shr 8 and 0xff).toByte(),
                (chunkSize shr 16 and 0xff).toByte(), (chunkSize shr 24 and 0xff).toByte(),
                'W'.code.toByte(), 'A'.code.toByte(), 'V'.code.toByte(), 'E'.code.toByte(),
                'f'.code.toByte(), 'm'.code.toByte(), 't'.code.toByte(), ' '.code.toByte(),
                16, 0, 0, 0, // fmt chunk size
                1, 0, // format type (PCM)
                channels.toByte(), 0, // number of channels
                (sampleRate and 0xff).toByte(), (sampleRate shr 8 and 0xff).toByte(),
                (sampleRate shr 16 and 0xff).toByte(), (sampleRate shr 24 and 0xff).toByte(),
                (byteRate and 0xff).toByte(), (byteRate shr 8 and 0xff).toByte(),
                (byteRate shr 16 and 0xff).toByte(), (byteRate shr 24 and 0xff).toByte(),
                (2.toByte()), 0, // 字节块对齐
                16, 0, // 位深度
                'd'.code.toByte(), 'a'.code.toByte(), 't'.code.toByte(), 'a'.code.toByte(),
                (bufferSize and 0xff).toByte(), (bufferSize shr 8 and 0xff).toByte(),
                (bufferSize shr 16 and 0xff).toByte(), (bufferSize shr 24 and 0xff).toByte(),
            )
            stream.write(header)
        }

        /**
         * Builds the recorder only when none is cached, with the same rate, channel and format
         * values that startRecording uses for its buffer and header.
         */
        fun getOrCreateAudioRecord(): AudioRecord {
            if (audioRecord == null) {
                val sampleRate = 16000
                val channelConfig = AudioFormat.CHANNEL_IN_MONO
                val audioFormat = AudioFormat.ENCODING_PCM_16BIT
                // The platform minimum is raised to at least 2048 bytes, which is 1024 16-bit
                // samples or 64 ms of audio at 16 kHz.
                val minBufferSize = Math.max(
                    AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat),
                    2048
                )

                audioRecord = AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    channelConfig,
                    audioFormat,
                    minBufferSize
                )
            }
            // Only one AudioRecord is shared through the companion object. It is created lazily
            // and reused until stopRecording() clears it.
            return audioRecord!!
        }

        fun currentDialog(): MultiDialogView? {
            return dialog
        }
        /**
         * Used both to register a newly built dialog and, with null, to forget it after a
         * dismissal.
         */
        fun setCurrentDialog(dd : MultiDialogView?) {
            dialog = dd
        }

        /**
         * Must be called with a live foreground activity. Without one, or if that activity is
         * finishing or destroyed, no dialog is shown and the recording still runs to its duration.
         */
        fun showVoiceDialog(
            beforeRequestDialog: VoiceBeforeRequestDialog?,
            voiceType: Int,
            audioFile: File,
            onError: (Throwable) -> Unit,
            message: String,
            task: WeakTask?
        ) {
            val activity = WeakReference(MultiDialogView.getTopActivity()).get()
            // Layout inflation and dialog creation have to run on the UI thread, so the whole
            // build is posted there even though startRecording may already be on it.
            activity?.takeIf { !it.isDestroyed && !it.isFinishing }?.runOnUiThread {
                // Types 1 and 2 share the pick layout and type 0 uses the accept layout. Any other
                // value gives a null custom view, and the later when block sets no text.
                val customView = when (voiceType) {
                    2 -> {
                        View.inflate(
                            activity,
                            com.velvafen.mobile.delivery.R.layout.dialog_voice_pick,
                            null
                        )
                    }
                    1 -> {
                        View.inflate(
                            activity,
                            com.velvafen.mobile.delivery.R.layout.dialog_voice_pick,
                            null
                        )
                    }
                    0 -> {
                        View.inflate(
                            activity,
                            com.velvafen.mobile.delivery.R.layout.dialog_voice_accept,
                            null
                        )
                    }

                    else -> null
                }
                // Type 0 gets a fully transparent scrim, and every other type gets 50% black
                // (alpha 0x80).
                setCurrentDialog(
                    MultiDialogView.Builder(activity)
                        .setStyle(MultiDialogView.Style.CustomBottom)  // 使用自定义样式
                        .setIconType(0)
                        .setTag("voiceAcceptDialog")  // 设置Tag
                        .setCustomView(customView)  // 设置自定义View
                        .setBackgroundColor(
                            if (voiceType == 0) Color.parseColor("#00FFFFFF")
                            else Color.parseColor("#80000000")
                        )  // 设置背景色
                        .setCancelListener(object : OnSubmitListener {
                            // Cancelling marks the session handled so that a finished file is not
                            // delivered, stops the read loop, deletes the file and reports the
                            // cancel through onError.
                            override fun onSubmit() {
                                handled = true
                                this@Companion.stopRecording()
                                scheduleFileDelete(audioFile)
                                onError(Throwable("用户取消录音"))
                                currentDialog()?.dismiss()
                                setCurrentDialog(null)
                            }
                        })
                        .create()
                        .setTouchOutsideCancel(true)  // 点击外部可以关闭
                )
                // Only the views of the layout inflated above are looked up, so each branch here
                // matches a branch of the inflation when.
                when (voiceType) {
                    0 -> {
                        val tvVoiceAcceptMsg =
                            customView?.findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_voice_accept_msg)
                        // FROM_HTML_MODE_COMPACT exists from API 24 (N); older devices use the
                        // one-argument fromHtml.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvVoiceAcceptMsg?.text =
                                Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            tvVoiceAcceptMsg?.text = Html.fromHtml(message)
                        }
                    }

                    1, 2 -> {
                        val tvVoiceArriveShopTitle =
                            customView?.findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_voice_arrive_shop_title)
                        val tvVoiceArriveShopSubTitle =
                            customView?.findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_voice_arrive_shop_sub_title)
                        val tvVoiceArriveShopAddress =
                            customView?.findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_voice_arrive_shop_address)
                        val tvVoiceArriveShopReplayTitle =
                            customView?.findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_voice_arrive_shop_replay_title)
                        val tvVoiceArriveShopSubmit =
                            customView?.findViewById<CommonButtonLinearLayout>(com.velvafen.mobile.delivery.R.id.tv_voice_arrive_shop_submit)
                        val tvReceiptNos = customView?.findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_voice_arrive_shop_sub_title_receipt_nos)
                        // Type 1 confirms arrival at the pickup point and type 2 confirms pickup.
                        // The two differ only in button text and style, the receipt line and which
                        // event is posted.
                        if (voiceType == 1) {
                            tvVoiceArriveShopSubmit?.setText(
                                beforeRequestDialog?.btnMsg ?: "确认到达取货点")
                            tvVoiceArriveShopSubmit?.setButtonStyle(1)
                            tvVoiceArriveShopSubmit?.setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(view: View) {
                                    // A repeat tap that the debounce helper reports as too fast is
                                    // ignored, so the event is posted and the file deleted only
                                    // once.
                                    if (ClickDebounceUtils.isFastClick(view)) {
                                        return
                                    }
                                    handled = true
                                    this@Companion.stopRecording()
                                    scheduleFileDelete(audioFile)
                                    onError(Throwable("用户手动操作"))
                                    val voiceArriveEvent = VoiceArriveEvent()
                                    // Voice control is switched off on the order before the order
                                    // is attached to the event, so subscribers receive it already
                                    // in manual mode.
                                    task?.order?.setVoiceControl(false)
                                    voiceArriveEvent.order = task?.order
                                    EventDispatcher.getDefault().post(voiceArriveEvent)
                                    currentDialog()?.dismiss()
                                    setCurrentDialog(null)
                                }
                            })
                        } else if (voiceType == 2) {
                            // The receipt line is hidden when the description is null or empty and
                            // shown with its text otherwise.
                            if (beforeRequestDialog?.receiptDesc.isNullOrEmpty()) {
                                tvReceiptNos?.visibility = View.GONE
                            } else {
                                tvReceiptNos?.visibility = View.VISIBLE
                                tvReceiptNos?.text =
                                    beforeRequestDialog?.receiptDesc
                            }
                            tvVoiceArriveShopSubmit?.setText(beforeRequestDialog?.btnMsg ?: "确认取货")
                            tvVoiceArriveShopSubmit?.setButtonStyle(8)
                            tvVoiceArriveShopSubmit?.setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(view: View) {
                                    if (ClickDebounceUtils.isFastClick(view)) {
                                        return
                                    }
                                    handled = true
                                    this@Companion.stopRecording()
                                    scheduleFileDelete(audioFile)
                                    onError(Throwable("用户手动操作"))
                                    val voiceFetchEvent = VoiceFetchEvent()
                                    task?.order?.setVoiceControl(false)
                                    voiceFetchEvent.order = task?.order
                                    EventDispatcher.getDefault().post(voiceFetchEvent)
                                    currentDialog()?.dismiss()
                                    setCurrentDialog(null)
                                }
                            })
                        }
                        // Null fields from beforeRequestDialog become empty strings, so the text
                        // views are cleared rather than left with layout defaults.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvVoiceArriveShopTitle?.text = Html.fromHtml(
                                beforeRequestDialog?.title ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        } else {
                            tvVoiceArriveShopTitle?.text =
                                Html.fromHtml(beforeRequestDialog?.title ?: "")
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvVoiceArriveShopSubTitle?.text = Html.fromHtml(
                                beforeRequestDialog?.contentTitle ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        } else {
                            tvVoiceArriveShopSubTitle?.text =
                                Html.fromHtml(beforeRequestDialog?.contentTitle ?: "")
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvVoiceArriveShopAddress?.text = Html.fromHtml(
                                beforeRequestDialog?.contentDetail ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        } else {
                            tvVoiceArriveShopAddress?.text =
                                Html.fromHtml(beforeRequestDialog?.contentDetail ?: "")
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvVoiceArriveShopReplayTitle?.text = Html.fromHtml(
                                beforeRequestDialog?.voiceGuideMsg ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        } else {
                            tvVoiceArriveShopReplayTitle?.text =
                                Html.fromHtml(beforeRequestDialog?.voiceGuideMsg ?: "")
                        }
                    }
                }
                // Shown only after all text and listeners are in place; for an unknown voiceType
                // this shows a dialog with no custom view.
                currentDialog()?.show()
            }
        }

        /**
         * The subscription is not kept, so a session can be ended only through the recording flag
         * and not by disposal.
         */
        @SuppressLint("CheckResult")
        fun startRecording(
            durationMillis: Long,
            message: String,
            beforeRequestDialog: VoiceBeforeRequestDialog?,
            onSuccess: (File) -> Unit,
            onError: (Throwable) -> Unit,
            voiceType: Int,
            task: WeakTask?
        ) {
            val sampleRate = 16000
            val channelConfig = AudioFormat.CHANNEL_IN_MONO
            val audioFormat = AudioFormat.ENCODING_PCM_16BIT
            // Computed the same way as in getOrCreateAudioRecord, so each read asks for exactly
            // the recorder's own buffer size.
            val minBufferSize = Math.max(
                AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat),
                2048
            )

            val buffer = ByteArray(minBufferSize)
            // The returned instance is captured locally, so the loop and its finally block keep
            // working on it after stopRecording clears the shared field.
            val audioRecord = getOrCreateAudioRecord()

            // If the recorder failed to initialize, this returns before the dialog is shown and
            // before `recording` is set. The unusable instance is released and not cached.
            if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release()
                this.audioRecord = null
                onError(Throwable("AudioRecord状态异常"))
                return
            }

            // Recording starts before the dialog appears, and handled is reset here so that a flag
            // left by an earlier session cannot suppress this result.
            audioRecord.startRecording()
            recording = true
            handled = false

            val application = DadaApplication.getInstance()
            val cacheDir: File = application.cacheDir
            val audioCacheDir = File(cacheDir, "voice_audio_cache")

            if (!audioCacheDir.exists()) {
                audioCacheDir.mkdirs()
            }

            // The millisecond timestamp names each file, all inside the voice_audio_cache folder
            // under the app cache directory.
            val fileName = "${System.currentTimeMillis()}.wav"
            val audioFile = File(audioCacheDir, fileName)
            // The dialog gets the same file and onError as the loop, so any dialog action can
            // delete the file and report its own reason.
            showVoiceDialog(beforeRequestDialog, voiceType, audioFile, onError, message, task)

            // The emitter produces one file and then completes, or fails with an IOException.
            // Subscribing on the IO scheduler keeps the blocking reads off the main thread.
            Observable.create<File> { emitter ->
                try {
                    // The stream is closed by use once the sizes have been patched and the file
                    // has been emitted.
                    FileOutputStream(audioFile).use { stream ->
                        writeWavHeader(stream, sampleRate, minBufferSize)

                        val startTime = System.currentTimeMillis()
                        var totalAudioLen = 0

                        // This loop exits when `recording` is cleared, either from a dialog action
                        // on the main thread or by the duration check below. The flag is volatile,
                        // so the read loop sees a cross-thread stop after the current read.
                        while (recording) {
                            // read blocks until data is ready. Non-positive results are not
                            // written, so errors from the recorder only add loop passes until the
                            // flag or the time check ends the loop.
                            val readSize = audioRecord.read(buffer, 0, buffer.size)
                            if (readSize > 0) {
                                stream.write(buffer, 0, readSize)
                                totalAudioLen += readSize
                            }
                            // Time is checked after each read, so a session can run past
                            // durationMillis by up to one buffer, which is about 64 ms for a
                            // 2048-byte buffer.
                            if (System.currentTimeMillis() - startTime >= durationMillis) {
                                stopRecording()
                                break
                            }
                        }
                        // The sizes are patched even after a cancel, because the loop cannot tell
                        // why the flag was cleared; handled decides later whether the file is
                        // used.
                        writeSizeFields(stream, totalAudioLen)
                        emitter.onNext(audioFile)
                        emitter.onComplete()
                    }
                } catch (e: IOException) {
                    emitter.onError(e)
                } finally {
                    // The local recorder is stopped and released here whether the loop ended
                    // normally or with an exception.
                    audioRecord.stop()
                    audioRecord.release()
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { file ->
                        if (!handled) {
                            // The dialog is dismissed only if it is still showing, since a dialog
                            // action may already have closed it.
                            currentDialog()?.takeIf { it.isShowing }?.dismiss()
                            // onSuccess runs only when no dialog action has claimed the session.
                            onSuccess(file)
                        }
                    },
                    { error ->
                        currentDialog()?.takeIf { it.isShowing }?.dismiss()
                        // IO errors reach onError even after a dialog action, because this branch
                        // does not check handled.
                        onError(error)
                    }
                )
        }
    }
}
