/*
 * Plays prompt sounds through one shared SoundPool that the static block creates on the music
 * stream. Loading a resource fires the shared listener, which plays the sample once and then
 * unloads the sample that finished loading before it.
 */
package app.voice.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import app.settings.sound.SoundSettings;

import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 提示音播放
 * 采用 {@link SoundPool} 播放，资源加载完成后立即播放
 * <pre>
 *     loadSound() -> PlayOnLoadListener -> play()
 * </pre>
 *
 */
public final class VoiceSoundPlayer {

    public static final VoiceSoundPlayer INSTANCE = new VoiceSoundPlayer();

    /** SoundPool，media 中用于播放提示音的对象 */
    public static SoundPool soundPool;

    /**
     * 加载指定提示音资源，仅在该音量类型允许提醒时加载
     *
     * @param context Context
     * @param soundId 声音 ID
     * @param volumeType 音量设置类型
     */
    public static void loadSound(@Nullable Context context, int soundId, @NotNull VolumeSettingType volumeType) {
        // Nothing is loaded when the settings say this volume type should not remind, so nothing
        // will play.
        if (!SoundSettings.INSTANCE.shouldRemind(volumeType)) {
            return;
        }
        if (soundPool != null) {
            soundPool.load(context, soundId, 0);
        }
    }

    /** 初始化 SoundPool */
    static {
        // Only one stream is allowed at a time, so starting a new sound can stop one that is still
        // playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(PlayOnLoadListener.INSTANCE);
        }
    }

    public static final class PlayOnLoadListener implements SoundPool.OnLoadCompleteListener {

        public static final PlayOnLoadListener INSTANCE = new PlayOnLoadListener();

        /** 上一次加载的样本 ID，新样本加载完成后释放 */
        private int lastSampleId = 0;

        @Override
        public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // The earlier ID is unloaded only when it differs from the new one, so a load that
            // gets back the same ID does not unload the sample about to play.
            if (lastSampleId > 0 && lastSampleId != sampleId) {
                soundPool.unload(lastSampleId);
            }
            lastSampleId = sampleId;
            // Both volumes are 1.0, priority is 0, loop 0 means play once, and a rate of 1.0 is
            // normal speed.
            soundPool.play(sampleId, 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }
}
