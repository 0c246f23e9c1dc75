package app.voice

import android.os.Handler
import android.os.Looper
import app.util.offline.ReadyCallback
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager

/**
 * Lets a request wait until the voice prompt that is playing (or queued) has finished, so a new
 * prompt does not talk over it.
 */
object SpeechManager {
    private const val CHECK_INTERVAL_MS = 200L
    // A prompt that never reports its end must not hold the request back for good.
    private const val MAX_WAIT_MS = 5000L

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs [callback] on the main thread as soon as no prompt is busy, or after [MAX_WAIT_MS] at
     * the latest. [tag] names the waiter; it is not used to filter prompts.
     */
    @JvmStatic
    fun waitForSpeech(tag: Any?, callback: ReadyCallback?) {
        callback ?: return
        val start = System.currentTimeMillis()
        handler.post(object : Runnable {
            override fun run() {
                if (!VoiceCommonManager.isBusy() || System.currentTimeMillis() - start >= MAX_WAIT_MS) {
                    callback.onReady()
                } else {
                    handler.postDelayed(this, CHECK_INTERVAL_MS)
                }
            }
        })
    }
}
