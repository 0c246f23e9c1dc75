package app.util3

import android.content.Context
import android.media.AudioManager

/**
 * Reads and sets the device's stream volumes. The plain getVolume, getCurrentVolume, getMaxVolume
 * and setVolume work on the media stream, which the app's prompt sounds play on.
 */
class VolumeController {

    open class VolumeInfo {

        private fun audio(context: Context): AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        private fun volume(context: Context, stream: Int): Int = audio(context).getStreamVolume(stream)

        private fun max(context: Context, stream: Int): Int = audio(context).getStreamMaxVolume(stream)

        private fun set(context: Context, stream: Int, value: Int) {
            audio(context).setStreamVolume(stream, value, 0)
        }

        fun getVolume(context: Context): Int = volume(context, AudioManager.STREAM_MUSIC)
        fun getCurrentVolume(context: Context): Int = volume(context, AudioManager.STREAM_MUSIC)
        fun getMaxVolume(context: Context): Int = max(context, AudioManager.STREAM_MUSIC)
        fun setVolume(context: Context, value: Int) = set(context, AudioManager.STREAM_MUSIC, value)

        fun getMediaVolume(context: Context): Int = volume(context, AudioManager.STREAM_MUSIC)
        fun getMusicVolume(context: Context): Int = volume(context, AudioManager.STREAM_MUSIC)
        fun getMediaMaxVolume(context: Context): Int = max(context, AudioManager.STREAM_MUSIC)
        fun getMusicMaxVolume(context: Context): Int = max(context, AudioManager.STREAM_MUSIC)
        fun getMaxMediaVolume(context: Context): Int = max(context, AudioManager.STREAM_MUSIC)
        fun getMaxMusicVolume(context: Context): Int = max(context, AudioManager.STREAM_MUSIC)
        fun setMediaVolume(context: Context, value: Int) = set(context, AudioManager.STREAM_MUSIC, value)

        fun getSystemVolume(context: Context): Int = volume(context, AudioManager.STREAM_SYSTEM)
        fun getSystemMaxVolume(context: Context): Int = max(context, AudioManager.STREAM_SYSTEM)
        fun getMaxSystemVolume(context: Context): Int = max(context, AudioManager.STREAM_SYSTEM)
        fun setSystemVolume(context: Context, value: Int) = set(context, AudioManager.STREAM_SYSTEM, value)

        fun getRingVolume(context: Context): Int = volume(context, AudioManager.STREAM_RING)
        fun getRingMaxVolume(context: Context): Int = max(context, AudioManager.STREAM_RING)
        fun getMaxRingVolume(context: Context): Int = max(context, AudioManager.STREAM_RING)

        fun getCallVolume(context: Context): Int = volume(context, AudioManager.STREAM_VOICE_CALL)
        fun getCallMaxVolume(context: Context): Int = max(context, AudioManager.STREAM_VOICE_CALL)
        fun getMaxCallVolume(context: Context): Int = max(context, AudioManager.STREAM_VOICE_CALL)

        fun getAlarmVolume(context: Context): Int = volume(context, AudioManager.STREAM_ALARM)
        fun getAlarmMaxVolume(context: Context): Int = max(context, AudioManager.STREAM_ALARM)
        fun getMaxAlarmVolume(context: Context): Int = max(context, AudioManager.STREAM_ALARM)

        fun getNotificationVolume(context: Context): Int = volume(context, AudioManager.STREAM_NOTIFICATION)
        fun getMaxNotificationVolume(context: Context): Int = max(context, AudioManager.STREAM_NOTIFICATION)
    }

    companion object : VolumeInfo() {
        @JvmField
        val INFO: VolumeInfo = this

        @JvmField
        val instance: VolumeInfo = this
    }
}
