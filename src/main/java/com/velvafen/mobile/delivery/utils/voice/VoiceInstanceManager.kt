/*
 * Plays one sound request at a time straight away, with no queue. playTask checks the sound
 * setting under the object lock. handleTask drops expired requests with a TIMEOUT error. Otherwise
 * the asset named by the request key is played on a shared MediaPlayer, whose reset cuts off any
 * sound still playing.
 */
package com.velvafen.mobile.delivery.utils.voice

import android.media.MediaPlayer
import app.notify.voice.order.SoundRequest
import app.settings.sound.SoundSettings
import com.velvafen.mobile.delivery.common.DadaApplication
import com.pelbeza.commons.tools.DevUtil
import kotlin.jvm.JvmStatic

object VoiceInstanceManager {
    
    val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer().apply {
            setOnCompletionListener {
                DevUtil.d("VoiceManager", "解锁")
            }
        }
    }

    @JvmStatic
    fun playTask(request : SoundRequest) {
        synchronized(this) {
            if (SoundSettings.shouldRemind(request.getVolumeType())) {
                handleTask(request)
            }
        }
    }
    
    fun playAsset(audioAssetPath: String) {
        val assets = DadaApplication.getInstance().assets
        // Opened outside the try, so an openFd failure propagates to handleTask and playTask
        // instead of being printed.
        val afd = assets.openFd(audioAssetPath)
        try {
            mediaPlayer.apply {
                reset()
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                prepare()
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closes the descriptor once prepare and start have returned or failed.
            afd.close()
        }
    }

    fun handleTask(request : SoundRequest) {
        if (!request.isValid()) {
            DevUtil.d("VoiceManager", "语音任务超时不在播放，丢弃")
            request.callback()?.onError(VoiceError.TIMEOUT)
            return
        }        
        playAsset(request.getKey())
        DevUtil.d("VoiceManager", "播放语音成功")
        // Reached as soon as start returns or playAsset has caught an error. It does not wait for
        // the sound to end.
        request.callback()?.onSuccess()
    }
}
